/*
 * Lets a user create, edit or view a vehicle group, then saves it with one of two API calls.
 * onCreate reads the mode and, for edit or view, copies the passed group into selectedGeofences,
 * selectedVehicles and groupVehicleIds. The two lists are shared with their adapters and handed to
 * the picker screens; onActivityResult merges each picker's answer back into the same list
 * instances. submit checks the title and geofences, turns both lists into id lists and sends an
 * add or update request, whose reply goes to onSaved or showError.
 */
package com.talvania;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvania.adapter.GeofenceDraggableListAdapter;
import com.talvania.model.AddGeofenceGroup;
import com.talvania.model.GetGeofenceGroupList;
import com.talvania.model.GetVehicleGroupList;
import com.talvania.model.UpdateGeofenceGroup;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds, edits or shows a vehicle group: a title, a description, the geofences the group shares and
 * its vehicles. The "OperationType" extra picks the mode ("Add", "Edit" or "View"); edit and view
 * also need the group as a GetVehicleGroupList.Rows in "groupModel". A saved group finishes with
 * result code 1 and the "OperationType" extra, which FragmentGroupMgmt uses to reload its list.
 */
public class AddGroupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult applies an answer only when the
     * request code and the matching result code below both agree.
     */
    private static final int REQUEST_SELECT_GEOFENCE = 1;
    private static final int REQUEST_SELECT_VEHICLE = 2;
    /**
     * Result codes the two selection screens answer with.
     */
    private static final int RESULT_GEOFENCE_SELECTED = 1;
    private static final int RESULT_VEHICLE_SELECTED = 2;

    /**
     * Set to this activity in onCreate; the network callbacks use it for dialogs, toasts and the
     * loading spinner.
     */
    private Context mContext;
    /**
     * Spinner shown by Utils.showLoading before each request and hidden again in both the response
     * and the failure callback.
     */
    private ImageView loading;
    private EditText edGroupTitle;
    private EditText edGroupDescription;
    private TextView tvSelectGeofence;
    private TextView tvSelectVehicle;
    private TextView tvSubmit;
    /**
     * Set to "Add" when the extra is missing or empty, compared ignoring case everywhere, and
     * passed back unchanged in the result intent.
     */
    private String operationType;
    /**
     * Null in Add mode or when the extra is absent; submit takes the update path only when this is
     * non-null, so an "Edit" without a group sends an add request.
     */
    private GetVehicleGroupList.Rows groupModel;

    /**
     * The chosen geofences and vehicles. Each list instance also backs its adapter, which removes
     * rows from it directly.
     */
    private final ArrayList<GetGeofenceGroupList.Data> selectedGeofences = new ArrayList<>();
    private final ArrayList<GetGeofenceGroupList.Data> selectedVehicles = new ArrayList<>();
    /**
     * Lower-cased ids of the vehicles the group had when the screen opened. The vehicle picker
     * lists only vehicles outside any geofence, so these are kept when it answers.
     */
    private final Set<String> groupVehicleIds = new HashSet<>();
    /**
     * Both are built in onCreate after setGroupValues has filled the lists, so they start out
     * showing the group's items; both report through listHandler.
     */
    private GeofenceDraggableListAdapter geofenceAdapter;
    private GeofenceDraggableListAdapter vehicleAdapter;

    /**
     * The adapters have already changed their lists when they report a removal; the lists only
     * have to be redrawn.
     */
    private final Handler listHandler = new Handler(Looper.getMainLooper()) {
        // The message contents are not read, and both lists are redrawn whichever adapter sent it.
        @Override
        public void handleMessage(Message msg) {
            geofenceAdapter.notifyDataSetChanged();
            vehicleAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar, so this must
        // come before the calls below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        loading = (ImageView) findViewById(R.id.loading);
        // Prepares the spinner before any request can show it.
        Utils.initLoading(mContext, loading);

        edGroupTitle = (EditText) findViewById(R.id.edGroupTitle);
        edGroupTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        edGroupDescription = (EditText) findViewById(R.id.edGroupDescription);
        edGroupDescription.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectGeofence = (TextView) findViewById(R.id.tvSelectGeofence);
        tvSelectGeofence.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectGeofence.setOnClickListener(this);
        tvSelectVehicle = (TextView) findViewById(R.id.tvSelectVehicle);
        tvSelectVehicle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSelectVehicle.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setOnClickListener(this);

        // A missing extra falls through to the "Add" default below.
        operationType = getIntent().getStringExtra("OperationType");
        if (TextUtils.isEmpty(operationType)) {
            operationType = "Add";
        }

        // Edit and View share the prefill; if "groupModel" is absent the form stays empty, but the
        // chosen mode still applies.
        if ("Edit".equalsIgnoreCase(operationType) || "View".equalsIgnoreCase(operationType)) {
            groupModel = (GetVehicleGroupList.Rows) getIntent().getSerializableExtra("groupModel");
            if (groupModel != null) {
                setGroupValues(groupModel);
            }
        }

        // View disables every input and hides submit, so neither the pickers nor submit can be
        // reached; Edit only relabels the button.
        if ("View".equalsIgnoreCase(operationType)) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.ViewGroup)));
            edGroupTitle.setEnabled(false);
            edGroupDescription.setEnabled(false);
            tvSelectGeofence.setEnabled(false);
            tvSelectVehicle.setEnabled(false);
            tvSubmit.setVisibility(View.GONE);
        } else if ("Edit".equalsIgnoreCase(operationType)) {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.EditGroup)));
            tvSubmit.setText(getResources().getString(R.string.Update));
        } else {
            getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddGroup)));
            tvSubmit.setText(getResources().getString(R.string.Submit));
        }

        // In "View" mode the adapters hide their remove and drag icons.
        geofenceAdapter = new GeofenceDraggableListAdapter(mContext, selectedGeofences, listHandler, operationType);
        ((ListView) findViewById(R.id.lvGeofences)).setAdapter(geofenceAdapter);
        // A separate adapter over selectedVehicles, so each list redraws on its own; both get
        // operationType.
        vehicleAdapter = new GeofenceDraggableListAdapter(mContext, selectedVehicles, listHandler, operationType);
        ((ListView) findViewById(R.id.lvVehicles)).setAdapter(vehicleAdapter);
    }

    /**
     * Fills the form from the list row. Geofences and vehicles become the id-and-name items the
     * selection screens take and return.
     */
    private void setGroupValues(GetVehicleGroupList.Rows group) {
        // Runs before the adapters exist, so filling the lists needs no notifyDataSetChanged.
        edGroupTitle.setText(group.getGroup_title());
        edGroupDescription.setText(group.getGroup_description());
        if (group.getGeofences() != null) {
            for (GetVehicleGroupList.Geofence geofence : group.getGeofences()) {
                // A null geofence list on the row is skipped and leaves selectedGeofences empty.
                selectedGeofences.add(newItem(geofence.getId(), geofence.getGeofence_title()));
            }
        }
        if (group.getVehicles() != null) {
            for (GetVehicleGroupList.Vehicles vehicle : group.getVehicles()) {
                selectedVehicles.add(newItem(vehicle.getId(), vehicle.getVehicle_name()));
                // Lower-casing matches the lookup in onActivityResult, which makes the check
                // ignore case; a vehicle with a null id is still listed but is not recorded here.
                if (vehicle.getId() != null) {
                    groupVehicleIds.add(vehicle.getId().toLowerCase());
                }
            }
        }
    }

    private static GetGeofenceGroupList.Data newItem(String id, String name) {
        // Data is an inner class, so an outer GetGeofenceGroupList instance is created only to
        // construct it.
        GetGeofenceGroupList.Data data = new GetGeofenceGroupList().new Data();
        data.setId(id);
        data.setItemName(name);
        return data;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up hides the keyboard and finishes with no result, so the caller does not reload.
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvSelectGeofence) {
            Intent intent = new Intent(mContext, MultipleGeofenceSelectionActivity.class);
            // Hands the current choice over so the picker opens with it already selected.
            intent.putExtra("selectedGeofence", selectedGeofences);
            startActivityForResult(intent, REQUEST_SELECT_GEOFENCE);
        } else if (id == R.id.tvSelectVehicle) {
            Intent intent = new Intent(mContext, AddGeofenceVehicleSelectionActivity.class);
            intent.putExtra("SelectedVehicles", selectedVehicles);
            startActivityForResult(intent, REQUEST_SELECT_VEHICLE);
        } else if (id == R.id.tvSubmit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving a picker with back gives no data, and the current choice stays as it is.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_GEOFENCE && resultCode == RESULT_GEOFENCE_SELECTED) {
            // A null list in the answer leaves selectedGeofences untouched.
            ArrayList<GetGeofenceGroupList.Data> chosen = (ArrayList<GetGeofenceGroupList.Data>) data.getSerializableExtra("selectedGeofence");
            if (chosen != null) {
                // The geofence picker lists every geofence, so its answer is the whole choice.
                selectedGeofences.clear();
                // The list is cleared and refilled instead of replaced because geofenceAdapter
                // holds this same instance.
                selectedGeofences.addAll(chosen);
                geofenceAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_SELECT_VEHICLE && resultCode == RESULT_VEHICLE_SELECTED) {
            ArrayList<GetGeofenceGroupList.Data> chosen = (ArrayList<GetGeofenceGroupList.Data>) data.getSerializableExtra("SelectedVehicles");
            if (chosen != null) {
                // The group's own vehicles are not offered by the picker, so they stay until
                // removed with their cross; the picker's answer decides the rest.
                ArrayList<GetGeofenceGroupList.Data> merged = new ArrayList<>();
                for (GetGeofenceGroupList.Data vehicle : selectedVehicles) {
                    String vehicleId = vehicle.getId() == null ? "" : vehicle.getId().toLowerCase();
                    if (groupVehicleIds.contains(vehicleId) || indexOfId(chosen, vehicle.getId()) >= 0) {
                        merged.add(vehicle);
                    }
                }
                for (GetGeofenceGroupList.Data vehicle : chosen) {
                    // A vehicle that is already merged is not added again, so duplicates in the
                    // answer appear once.
                    if (indexOfId(merged, vehicle.getId()) < 0) {
                        merged.add(vehicle);
                    }
                }
                // Refilled in place for the same reason as selectedGeofences, since vehicleAdapter
                // shares the instance.
                selectedVehicles.clear();
                selectedVehicles.addAll(merged);
                vehicleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ids are compared ignoring case, as on the selection screens.
     */
    private static int indexOfId(ArrayList<GetGeofenceGroupList.Data> items, String id) {
        // Linear scan that returns the first match; items with a null id are skipped, and a null
        // id argument matches nothing because equalsIgnoreCase(null) is false.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() != null && items.get(i).getId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps list order, and null ids are passed through as null.
     */
    private static ArrayList<String> ids(ArrayList<GetGeofenceGroupList.Data> items) {
        ArrayList<String> ids = new ArrayList<>();
        for (GetGeofenceGroupList.Data item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    private void submit() {
        // Both values are trimmed, so a title of only spaces counts as empty; the description may
        // be empty.
        String title = edGroupTitle.getText().toString().trim();
        String description = edGroupDescription.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.EnterGroupTitle)).toString());
            return;
        }
        // At least one geofence is required; the vehicle list may be empty.
        if (selectedGeofences.isEmpty()) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.SelectAtLeastGeoFence)).toString());
            return;
        }
        // The update needs the group's id, which only groupModel supplies.
        if ("Edit".equalsIgnoreCase(operationType) && groupModel != null) {
            UpdateGeofenceGroup updateGroup = new UpdateGeofenceGroup();
            updateGroup.setId(groupModel.getId());
            updateGroup.setGroup_title(title);
            updateGroup.setGroup_description(description);
            updateGroup.setGeofence_ids(ids(selectedGeofences));
            updateGroup.setVehicle_ids(ids(selectedVehicles));
            updateGroup(updateGroup);
        } else {
            AddGeofenceGroup addGroup = new AddGeofenceGroup();
            addGroup.setGroup_title(title);
            addGroup.setGroup_description(description);
            addGroup.setGeofence_ids(ids(selectedGeofences));
            addGroup.setVehicle_ids(ids(selectedVehicles));
            addGroup(addGroup);
        }
    }

    private void addGroup(AddGeofenceGroup addGroup) {
        // Connectivity is checked before the spinner is shown, so being offline leaves no spinner
        // running.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<AddGeofenceGroup.AddGeofenceGroupResponse> call = ApiInterfaceClass.callApiInterface(mContext).addGeofenceGroup(addGroup);
        call.enqueue(new Callback<AddGeofenceGroup.AddGeofenceGroupResponse>() {
            @Override
            public void onResponse(Call<AddGeofenceGroup.AddGeofenceGroupResponse> call, Response<AddGeofenceGroup.AddGeofenceGroupResponse> response) {
                // Success needs code 200 and a success flag of "true" in any case. Other replies
                // that have a body go to showError, and a missing body gives a generic toast; the
                // spinner is hidden after each of the three branches.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    onSaved(response.body().getMessage());
                } else if (response.body() != null) {
                    showError(response.code(), response.body().getSuccess(), response.body().getMessage());
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddGeofenceGroup.AddGeofenceGroupResponse> call, Throwable t) {
                // Transport errors (no connection, timeout, unreadable reply) arrive here instead
                // of onResponse.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Same flow as addGroup, but with the update request and its response type.
     */
    private void updateGroup(UpdateGeofenceGroup updateGroup) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        Utils.showLoading(mContext, loading);
        Call<UpdateGeofenceGroup.AddGeofenceGroupResponse> call = ApiInterfaceClass.callApiInterface(mContext).updateGeofenceGroup(updateGroup);
        call.enqueue(new Callback<UpdateGeofenceGroup.AddGeofenceGroupResponse>() {
            @Override
            public void onResponse(Call<UpdateGeofenceGroup.AddGeofenceGroupResponse> call, Response<UpdateGeofenceGroup.AddGeofenceGroupResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    onSaved(response.body().getMessage());
                } else if (response.body() != null) {
                    showError(response.code(), response.body().getSuccess(), response.body().getMessage());
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<UpdateGeofenceGroup.AddGeofenceGroupResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Result code 1 with "OperationType" makes FragmentGroupMgmt reload: "Add" scrolls to the top,
     * "Edit" keeps the position.
     */
    private void onSaved(String message) {
        // The server's message is both logged and shown to the user.
        Log.i("TAG", "onResponse: " + message);
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.putExtra("OperationType", operationType);
        // The result is set before finish() so that it reaches the caller.
        setResult(1, intent);
        finish();
    }

    /**
     * A 200 answer with success "false" and "Invalid Token" means the session has ended.
     */
    private void showError(int code, String success, String message) {
        // The session check comes first, then code 500; any other reply shows the server's own
        // message.
        if (code == 200 && "false".equalsIgnoreCase(success) && "Invalid Token".equalsIgnoreCase(message)) {
            Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
        } else if (code == 500) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
        } else {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(message).toString());
        }
    }

    /**
     * Hides the soft keyboard for whatever view has focus, using that view's window token.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when nothing has focus; the catch keeps finish() reachable.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
