/*
 * Shows and edits the user's alert settings. On creation it fetches them from the server and shows
 * them in five switches and a speed-limit value. Each switch change or speed pick posts the whole
 * set back. Both network calls run through Retrofit's enqueue and, on success, pass the returned
 * data to setValueOnViews, so after each successful call the screen and the five boolean fields
 * reflect what the server returned. onClick compares each switch against those fields to decide
 * whether to send an update, and the speed-limit row is visible only while the over-speed switch
 * is checked.
 */
package com.talvania.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.talvania.FleetProAdminApplication;
import com.talvania.R;
import com.talvania.adapter.SpeedLimitArrayAdapter;
import com.talvania.model.ManageAlertResponseModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates Manage Alert Fragment and all its methods
 */
public class ManageAlertFragment extends Fragment implements View.OnClickListener {
    /**
     * Loading indicator shown by Utils.showLoading before each request and hidden again in every
     * branch of both callbacks, including onFailure.
     */
    private ImageView loading;
    /**
     * Row containers; of these, only speedLimitLayout changes in code, becoming visible while the
     * over-speed switch is checked and gone otherwise.
     */
    RelativeLayout overSpeedAlertContainer, vehicleIdleAlertContainer, geofenceAlertContainer, tamperingAlertAlertContainer, aCAlertContainer,
            tripOffLimitContainer, sirenAlertContainer, missedCallAlertContainer, speedLimitLayout;
    /**
     * Labels that receive the app-wide typeface in setFonts; txtSpeedLimitValue also holds the
     * speed limit that is sent to the server, and it anchors the speed popup.
     */
    TextView txtOverSpeedAlert, txtVehicleIdleAlert, txtGeofenceAlert, txtTamperingAlertAlert, txtACAlert, txtSirenAlert,
            txtMissedCallAlert, txtTripOffLimit , txtSpeedLimitValue, txtSpeedLimit, txtSpeedLimitKM;

    /**
     * Tapping this row opens the speed-limit popup; setValueOnViews enables it and makes it
     * clickable only when the server reports the over-speed alert as on.
     */
    LinearLayout setSpeedLimitLayout;
    ImageView dropdownOverSpeedAlertValue;

    /**
     * The five alert toggles; each is read as "1" when checked and "0" otherwise when an update
     * request is built.
     */
    SwitchCompat switchOverSpeedAlert, switchVehicleIdleAlert, switchGeofenceAlert, switchTamperingAlertAlert, switchACAlert;

    /**
     * Alert states last received from the server, set only in setValueOnViews; onClick compares
     * the switches against them to skip requests that would change nothing.
     */
    boolean overSpeedAlert, vehicleIdleAlert, geofenceAlert, tamperingAlertAlert, aCAlert;
    /**
     * Host activity captured in onCreateView; it is the context for dialogs, toasts, the network
     * check and the API client, and stays null until then.
     */
    private Activity mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_alerts, container, false);
        setHasOptionsMenu(true);
        mContext = getActivity();
        // Views must be bound before setFonts and setListeners run, because both dereference the
        // fields that initViews fills; the fetch comes last so its callbacks have views to write
        // into.
        initViews(view);
        setFonts();
        setListeners();
        // Prepares the loading indicator before getManageAlertValues shows it.
        Utils.initLoading(mContext,loading);
        getManageAlertValues();
        return view;
    }

    /**
     * methode to initialize view
     */
    private void initViews(View view) {
        loading = view.findViewById(R.id.loading);
        overSpeedAlertContainer = view.findViewById(R.id.overSpeedAlertContainer);
        speedLimitLayout = view.findViewById(R.id.speedLimitLayout);
        vehicleIdleAlertContainer = view.findViewById(R.id.vehicleIdleAlertContainer);
        geofenceAlertContainer = view.findViewById(R.id.geofenceAlertContainer);
        tamperingAlertAlertContainer = view.findViewById(R.id.tamperingAlertAlertContainer);
        aCAlertContainer = view.findViewById(R.id.aCAlertContainer);
        tripOffLimitContainer = view.findViewById(R.id.tripOffLimitContainer);
        sirenAlertContainer = view.findViewById(R.id.sirenAlertContainer);
        missedCallAlertContainer = view.findViewById(R.id.missedCallAlertContainer);

        txtOverSpeedAlert = view.findViewById(R.id.txtOverSpeedAlert);
        txtSpeedLimit = view.findViewById(R.id.txtSpeedLimit);
        txtSpeedLimitValue = view.findViewById(R.id.txtSpeedLimitValue);
        txtSpeedLimitKM = view.findViewById(R.id.txtSpeedLimitKM);
        txtVehicleIdleAlert = view.findViewById(R.id.txtVehicleIdleAlert);
        txtGeofenceAlert = view.findViewById(R.id.txtGeofenceAlert);
        txtTamperingAlertAlert = view.findViewById(R.id.txtTamperingAlertAlert);
        txtACAlert = view.findViewById(R.id.txtACAlert);
        txtTripOffLimit = view.findViewById(R.id.txtTripOffLimit);
        txtSirenAlert = view.findViewById(R.id.txtSirenAlert);
        txtMissedCallAlert = view.findViewById(R.id.txtMissedCallAlert);
        setSpeedLimitLayout = view.findViewById(R.id.setSpeedLimitLayout);
        dropdownOverSpeedAlertValue = view.findViewById(R.id.dropdownOverSpeedAlertValue);

        switchOverSpeedAlert = view.findViewById(R.id.switchOverSpeedAlert);
        switchVehicleIdleAlert = view.findViewById(R.id.switchVehicleIdleAlert);
        switchGeofenceAlert = view.findViewById(R.id.switchGeofenceAlert);
        switchTamperingAlertAlert = view.findViewById(R.id.switchTamperingAlertAlert);
        switchACAlert = view.findViewById(R.id.switchACAlert);

    }

    private void updateManageAlertData() {
        // Every update carries all five flags plus the displayed speed limit, not just the value
        // that changed. The inner Data class needs an enclosing model instance, hence
        // responseModel.new Data().
        ManageAlertResponseModel responseModel = new ManageAlertResponseModel();
        ManageAlertResponseModel.Data data = responseModel.new Data();
        data.setSpeed_alert(switchOverSpeedAlert.isChecked() ? "1" : "0");
        data.setVehicle_idle_alert(switchVehicleIdleAlert.isChecked() ? "1" : "0");
        data.setGeo_alert(switchGeofenceAlert.isChecked() ? "1" : "0");
        data.setTempering_alert(switchTamperingAlertAlert.isChecked() ? "1" : "0");
        data.setAc_alert(switchACAlert.isChecked() ? "1" : "0");
        data.setSpeed_limit(txtSpeedLimitValue.getText().toString());
        updateManageAlertValues(data);
    }

    /**
     * methode to set the values in views
     */
    private void setValueOnViews(ManageAlertResponseModel.Data data) {
        // A flag is on only when the server value equals "1", ignoring case; any other value, such
        // as "0", turns it off. These fields become the baseline that onClick compares against.
        overSpeedAlert = (data.getSpeed_alert().equalsIgnoreCase("1")) ? true : false;
        vehicleIdleAlert = (data.getVehicle_idle_alert().equalsIgnoreCase("1")) ? true : false;
        geofenceAlert = (data.getGeo_alert().equalsIgnoreCase("1")) ? true : false;
        tamperingAlertAlert = (data.getTempering_alert().equalsIgnoreCase("1")) ? true : false;
        aCAlert = (data.getAc_alert().equalsIgnoreCase("1")) ? true : false;
        txtSpeedLimitValue.setText(data.getSpeed_limit());

        // Setting the checked state from code does not invoke the click listeners registered in
        // setListeners, so this refresh sends no update of its own.
        switchOverSpeedAlert.setChecked(overSpeedAlert);
        switchVehicleIdleAlert.setChecked(vehicleIdleAlert);
        switchGeofenceAlert.setChecked(geofenceAlert);
        switchTamperingAlertAlert.setChecked(tamperingAlertAlert);
        switchACAlert.setChecked(aCAlert);

        // The speed-limit row accepts taps only when the server-confirmed over-speed alert is on.
        setSpeedLimitLayout.setEnabled(overSpeedAlert);
        setSpeedLimitLayout.setClickable(overSpeedAlert);

        // Visibility follows the over-speed switch, which was just set to overSpeedAlert.
        showHideSpeedAlertValueLayout();
    }

    /**
     * methode to set Fonts
     */
    private void setFonts() {
        txtOverSpeedAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtSpeedLimit.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtSpeedLimitKM.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtVehicleIdleAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtGeofenceAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtTamperingAlertAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtACAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtTripOffLimit.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtSirenAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtMissedCallAlert.setTypeface(FleetProAdminApplication.fontTypeFace);
        txtSpeedLimitValue.setTypeface(FleetProAdminApplication.fontTypeFace);
    }

    /**
     * methode to add listeners to views
     */
    private void setListeners() {
        // Every registered view routes to onClick, which dispatches on the view id.
        overSpeedAlertContainer.setOnClickListener(this);
        setSpeedLimitLayout.setOnClickListener(this);
        switchOverSpeedAlert.setOnClickListener(this);
        switchVehicleIdleAlert.setOnClickListener(this);
        switchGeofenceAlert.setOnClickListener(this);
        switchTamperingAlertAlert.setOnClickListener(this);
        switchACAlert.setOnClickListener(this);
    }

    /**
     * Creates Setspeedlimit in pop up list view
     */
    private void setSpeedLimitPopUp() {
        List<String> speed = new ArrayList<>();
        // Builds the choices 30, 40, 50, 60 and 70: the loop starts at 30 and adds 10 while the
        // value is at most 70, giving five strings.
        for (int i = 30; i <= 70; i = i + 10) {
            speed.add(String.valueOf(i));
        }

        SpeedLimitArrayAdapter speedWithCategoryId = new SpeedLimitArrayAdapter(mContext, R.layout.spinner_row, speed);
        ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setAnchorView(txtSpeedLimitValue);
        popupWindow.setDropDownGravity(Gravity.LEFT);
        popupWindow.setAdapter(speedWithCategoryId);
        // ListPopupWindow takes its width in pixels, so the popup is 200 px wide whatever the
        // screen density.
        popupWindow.setWidth(200);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from. The label is set
                // before updateManageAlertData runs because that method reads the speed limit from
                // it.
                txtSpeedLimitValue.setText(speed.get(position));
                popupWindow.dismiss();
                updateManageAlertData();
            }
        });
        popupWindow.show();
    }

    /**
     * methode to update visibility of show hide speed alert value layout
     */
    private void showHideSpeedAlertValueLayout() {
        // A missing switch counts as unchecked and hides the row.
        if (switchOverSpeedAlert!=null && switchOverSpeedAlert.isChecked())
            speedLimitLayout.setVisibility(View.VISIBLE);
        else
            speedLimitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A CompoundButton toggles before its click listener runs, so isChecked() in these cases
        // already gives the new state.
        switch (v.getId()) {
            case R.id.setSpeedLimitLayout:
                setSpeedLimitPopUp();
                break;

            case R.id.switchOverSpeedAlert:
                // (!isChecked()) == overSpeedAlert holds exactly when the new state differs from
                // the server's. For example, if the stored value is true and the user turns the
                // switch off, !false == true, so an update is sent. The if guards only the next
                // call; the row visibility is refreshed either way.
                if (!switchOverSpeedAlert.isChecked() == overSpeedAlert)
                updateManageAlertData();
                showHideSpeedAlertValueLayout();
                break;

            case R.id.switchVehicleIdleAlert:
                // Same rule for the idle switch: a request goes out only when the new state
                // differs from vehicleIdleAlert.
                if (!switchVehicleIdleAlert.isChecked() == vehicleIdleAlert)
                updateManageAlertData();
                break;

            case R.id.switchGeofenceAlert:
                // Same rule, compared against geofenceAlert.
                if (!switchGeofenceAlert.isChecked() == geofenceAlert)
                updateManageAlertData();
                break;

            case R.id.switchTamperingAlertAlert:
                // Same rule, compared against tamperingAlertAlert.
                if (!switchTamperingAlertAlert.isChecked() == tamperingAlertAlert)
                updateManageAlertData();
                break;

            case R.id.switchACAlert:
                // Same rule, compared against aCAlert.
                if (!switchACAlert.isChecked() == aCAlert)
                updateManageAlertData();
                break;
        }
    }

    /**
     * method to get manage alert values
     */
    private void getManageAlertValues() {

        // Without connectivity a dialog is shown, and neither a request nor the loader is started.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks
            // on the main thread, so they can update views directly.
            ApiInterfaceClass.callApiInterface(mContext).getAlertSetting().enqueue(new Callback<ManageAlertResponseModel>() {
                @Override
                public void onResponse(Call<ManageAlertResponseModel> call, Response<ManageAlertResponseModel> response) {
                    Log.i("TAG", "onResponse: " + response);
                    // Success needs HTTP 200 and a success field equal to "true", ignoring case;
                    // the returned data then replaces both the screen state and the stored flags.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        ManageAlertResponseModel responseModel;
                        responseModel = response.body();
                        Utils.hideLoading(mContext, loading);
                        ManageAlertResponseModel.Data data = responseModel.getData();
                        setValueOnViews(data);

                    } else if (response.body() != null || response.code() == 500) {
                        // Checked in order: an "Invalid Token" message on a 200 reply triggers the
                        // session-expired dialog, a 500 shows the server-error text, and any other
                        // reply shows the message from its body.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                        Utils.hideLoading(mContext, loading);
                    } else {
                        // Reached only when the body is null and the code is not 500.
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        Utils.hideLoading(mContext, loading);
                    }
                }

                @Override
                public void onFailure(Call<ManageAlertResponseModel> call, Throwable t) {
                    // A call that got no HTTP reply at all ends here; the loader is hidden before
                    // Utils.handleNetworkError deals with the throwable.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * method to call Manage alert Api
     */
    private void updateManageAlertValues(ManageAlertResponseModel.Data data) {
        // Same connectivity guard as the fetch; when it trips, the switch keeps its new position
        // and the stored flags are left unchanged.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            Utils.showLoading(mContext, loading);
            // Posts the full settings set. The reply is handled in the same order as in the fetch.
            ApiInterfaceClass.callApiInterface(mContext).updateAlertSetting(data).enqueue(new Callback<ManageAlertResponseModel>() {
                @Override
                public void onResponse(Call<ManageAlertResponseModel> call, Response<ManageAlertResponseModel> response) {
                    Log.i("TAG", "onResponse: " + response);
                    // The stored flags change only in this success branch, through setValueOnViews
                    // with the data the server returns; on every error path they keep their
                    // earlier values.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                        ManageAlertResponseModel responseModel;
                        responseModel = response.body();
                        Utils.hideLoading(mContext, loading);
                        ManageAlertResponseModel.Data data = responseModel.getData();
                        setValueOnViews(data);

                    } else if (response.body() != null || response.code() == 500) {
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                        } else if (response.code() == 500) {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                        } else {
                            Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                        }
                        Utils.hideLoading(mContext, loading);
                    } else {
                        // Reached only when the body is null and the code is not 500.
                        Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        Utils.hideLoading(mContext, loading);
                    }
                }

                @Override
                public void onFailure(Call<ManageAlertResponseModel> call, Throwable t) {
                    // The loader is hidden first, then the failure is passed to
                    // Utils.handleNetworkError.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }
}
