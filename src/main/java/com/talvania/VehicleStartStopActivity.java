/*
 * Lets a user switch a tracked vehicle's ignition relay on or off, or ask for its location. It
 * does this by opening the phone's SMS composer with a device command addressed to the vehicle's
 * SIM. onCreate copies the SIM number and three command strings from the vehicle passed in the
 * launching intent. It also shows a car or motorcycle image that matches the ignition state last
 * saved for that vehicle. Tapping the ignition icon opens a bottom sheet of three options; on and
 * off first play a four-frame image animation driven by a Timer. sendTextMessage then uses the
 * cached commands, or, when the number or the chosen command is empty, fetches them through
 * getDeviceCommand before composing the SMS.
 */
package com.talvania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.DialogAdapter;
import com.talvania.model.GetDeviceCommand;
import com.talvania.model.InnerDataModel;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the vehicle's command data and UI state in fields shared by the dialog listeners, the
 * timer tasks and the network callback. Clicks and posted frames run on the UI thread, while timer
 * ticks arrive on the Timer's own thread.
 */
public class VehicleStartStopActivity extends AppCompatActivity implements View.OnClickListener {

    public InnerDataModel data;
    public AlertDialog ignitionAlertDialog;
    public Context mContext;
    /**
     * Destination number and the three command texts. They are seeded from the intent in onCreate
     * and overwritten with server values when getDeviceCommand succeeds, so later taps reuse those
     * values.
     */
    public String simNo;
    public String ignition_on_text;
    public String ignition_off_text;
    public String ignition_location_text;
    public String distance;
    /**
     * Drives the current frame animation. Each run replaces it with a new Timer, and onDestroy
     * cancels whichever one is current.
     */
    Timer timer = new Timer();
    RequestOptions requestOptions;
    String user_id, company_id, access_token;
    /**
     * Frame counter for the running animation. It is read on the timer thread and advanced on the
     * UI thread; values 0 to 3 pick an image and 4 sends the command.
     */
    int i = 0;
    private ImageView ivIgnition, loading;
    private List<String> ignitionOptions;
    private int ignition_Vehicle;
    private String vehicleId;
    private ImageView imgCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_start_stop);
        mContext = VehicleStartStopActivity.this;
        requestOptions = new RequestOptions();

        // The launching intent must carry a serialized InnerDataModel under "VehicleModel";
        // without it data is null and the next line throws.
        data = (InnerDataModel) getIntent().getSerializableExtra("VehicleModel");
        vehicleId = data.getId();
        simNo = data.getSim_number();
        ignition_on_text = data.getRelay_on_command();
        ignition_off_text = data.getRelay_off_command();
        ignition_location_text = data.getVts_command();

        loading = findViewById(R.id.loading);
        imgCar = findViewById(R.id.imgCar);
        // Loads the animated loading graphic into its view once and hides it; getDeviceCommand
        // shows it again around its server request.
        Glide.with(mContext).load(R.drawable.fleetpro).into(loading);
        Utils.hideLoading(mContext, loading);
        
        requestOptions.placeholder(R.drawable.users_new);
        requestOptions.error(R.drawable.users_new);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // Last known ignition state of this vehicle: 0 = off, otherwise on
        ignition_Vehicle = AppSharePrefs.getInstance().readIntegerFromSPrefs(mContext, data.getId());

        // Picks the resting frame: frame 1 when the saved state is 0 and frame 4 otherwise. These
        // match the last frames the off and on animations leave on screen. A vehicle_type of
        // "motorcycle", in any letter case, selects bike images; every other type selects car
        // images.
        if (ignition_Vehicle == 0) {
            if (!"motorcycle".equalsIgnoreCase(data.vehicle_type)) {
                imgCar.setBackground(getResources().getDrawable(R.drawable.im_car_vehicle_1));
            } else {
                imgCar.setBackground(getResources().getDrawable(R.drawable.im_bike_vehicle_1));
            }
        } else {
            if (!"motorcycle".equalsIgnoreCase(data.vehicle_type)) {
                imgCar.setBackground(getResources().getDrawable(R.drawable.im_car_vehicle_4));
            } else {
                imgCar.setBackground(getResources().getDrawable(R.drawable.im_bike_vehicle_4));
            }
        }

        ivIgnition = findViewById(R.id.ivIgnition);
        ivIgnition.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the ignition icon is registered with this listener in onCreate.
        if (id == R.id.ivIgnition) {
            showOptionDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow closes the screen; other items fall through to the default handling.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the current animation so no further tick changes frames or sends a command after
        // the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Builds the three-option sheet and its listeners. The order added here is the list order, but
     * the handler matches taps by label text, not by position.
     */
    public void showOptionDialog() {

        ignitionOptions = new ArrayList<>();
        ignitionOptions.add(getString(R.string.IgnitionOn));
        ignitionOptions.add(getString(R.string.IgnitionOff));
        ignitionOptions.add(getString(R.string.SendLocation));

        ignition_Vehicle = AppSharePrefs.getInstance().readIntegerFromSPrefs(mContext, "ignition_car_bike");

        AdapterView.OnItemClickListener items = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                TextView textView = view.findViewById(R.id.text_view);
                textView.setTextColor(getResources().getColor(R.color.bluelayout));

                // Dispatches on the visible label, compared case-insensitively with the string
                // resources, so the three labels must stay distinct.
                String optionName = textView.getText().toString();
                if (optionName.equalsIgnoreCase(getString(R.string.SendLocation))) {
                    // Location needs no animation and is sent at once.
                    sendTextMessage(optionName);
                } else if (optionName.equalsIgnoreCase(getString(R.string.IgnitionOn))) {

                    // Animate the vehicle frames every 2 seconds, then send the command
                    if ("motorcycle".equalsIgnoreCase(data.vehicle_type)) {
                        // A cancelled java.util.Timer rejects new tasks, so any run still in progress
                        // is stopped, a fresh Timer is made, and the frame counter restarts at 0.
                        timer.cancel();
                        // Ticks fire at 0, 2, 4, 6 and 8 seconds. i = 0 closes the sheet and shows
                        // bike frame 1, and i = 1 to 3 show frames 2 to 4. At i = 4, 8 seconds
                        // after the tap, the timer is cancelled and the on command is sent.
                        timer = new Timer();
                        i = 0;
                        // Captures this run's Timer so posted frames can tell whether a newer run
                        // has replaced it.
                        final Timer runTimer = timer;
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                // Checked on the timer thread; once the UI steps have advanced i
                                // past 4, the next tick cancels this task.
                                if (i <= 4) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A frame posted by a Timer that has since been
                                            // replaced is dropped. It then neither changes the
                                            // image nor advances the counter the new run restarted
                                            // at 0.
                                            if (runTimer != timer) return;
                                            switch (i) {

                                                case 0:
                                                    // The sheet closes on the first frame, so
                                                    // ignitionAlertDialog must already have been
                                                    // assigned by openDialogSheet.
                                                    ignitionAlertDialog.dismiss();
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_1);
                                                    break;

                                                case 1:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_2);
                                                    break;

                                                case 2:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_3);
                                                    break;

                                                case 3:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_4);
                                                    break;

                                                case 4:
                                                    // Cancelling before sending stops further ticks, so
                                                    // the command is sent once per run.
                                                    timer.cancel();
                                                    sendTextMessage(optionName);
                                                    break;

                                            }

                                            i++;
                                        }
                                    });
                                } else {
                                    cancel();
                                }
                            }
                        }, 0, 2000);

                    } else {
                        // Same five-step sequence as the motorcycle branch, using car frames 1 to
                        // 4.
                        timer.cancel();
                        timer = new Timer();
                        i = 0;
                        final Timer runTimer = timer;

                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                if (i <= 4) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (runTimer != timer) return;
                                            switch (i) {

                                                case 0:
                                                    ignitionAlertDialog.dismiss();
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_1);
                                                    break;

                                                case 1:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_2);
                                                    break;

                                                case 2:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_3);
                                                    break;

                                                case 3:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_4);
                                                    break;

                                                case 4:
                                                    timer.cancel();
                                                    sendTextMessage(optionName);
                                                    break;

                                            }
                                            i++;
                                        }
                                    });
                                } else {
                                    cancel();
                                }
                            }
                        }, 0, 2000);

                    }
                } else {

                    // Turning off plays the frames in reverse, 4 down to 1. It ends on the image
                    // onCreate shows for a saved state of 0, then sends the off command at the
                    // fifth tick.
                    if ("motorcycle".equalsIgnoreCase(data.vehicle_type)) {
                        timer.cancel();
                        timer = new Timer();
                        i = 0;
                        final Timer runTimer = timer;

                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                if (i <= 4) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (runTimer != timer) return;
                                            switch (i) {

                                                case 0:
                                                    ignitionAlertDialog.dismiss();
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_4);
                                                    break;

                                                case 1:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_3);
                                                    break;

                                                case 2:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_2);
                                                    break;

                                                case 3:
                                                    imgCar.setBackgroundResource(R.drawable.im_bike_vehicle_1);
                                                    break;

                                                case 4:
                                                    timer.cancel();
                                                    sendTextMessage(optionName);
                                                    break;

                                            }

                                            i++;

                                        }
                                    });

                                } else {
                                    cancel();
                                }
                            }
                        }, 0, 2000);

                    } else {

                        // Car version of the reverse sequence, with the same 2-second steps and
                        // send at the fifth tick.
                        timer.cancel();
                        timer = new Timer();
                        i = 0;
                        final Timer runTimer = timer;

                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {

                                if (i <= 4) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (runTimer != timer) return;
                                            switch (i) {

                                                case 0:
                                                    ignitionAlertDialog.dismiss();
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_4);
                                                    break;

                                                case 1:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_3);
                                                    break;

                                                case 2:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_2);
                                                    break;

                                                case 3:
                                                    imgCar.setBackgroundResource(R.drawable.im_car_vehicle_1);
                                                    break;

                                                case 4:
                                                    timer.cancel();
                                                    sendTextMessage(optionName);
                                                    break;

                                            }
                                            i++;
                                        }
                                    });
                                } else {
                                    cancel();
                                }
                            }
                        }, 0, 2000);
                    }
                }

            }
        };

        // Closes the sheet without acting; no timer is started on this path.
        View.OnClickListener cancellistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignitionAlertDialog.dismiss();
            }
        };

        DialogAdapter adapter = new DialogAdapter(mContext, ignitionOptions);
        // Passes null as the cancel listener, so closing the sheet by back press or an outside tap
        // triggers nothing extra.
        openDialogSheet(mContext, adapter, items, null, cancellistener);
    }

    /**
     * Chooses the command for the option. If both the number and that option's text are non-empty,
     * it composes the SMS directly; otherwise it asks the server, which composes it asynchronously
     * on success.
     */
    public void sendTextMessage(String optionName) {

        if (optionName.equalsIgnoreCase(getString(R.string.IgnitionOn))) {
            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_on_text)) {
                sendSms(simNo, ignition_on_text);
            } else {
                getDeviceCommand(optionName);
            }

            // The state is saved as 1 immediately, whether the SMS was composed or only requested
            // from the server, and before the user sends it; onCreate reads it on the next visit.
            AppSharePrefs.getInstance().writeIntegerInSPrefs(mContext, data.getId(), 1);
        } else if (optionName.equalsIgnoreCase(getString(R.string.IgnitionOff))) {

            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_off_text)) {
                sendSms(simNo, ignition_off_text);
            } else {
                getDeviceCommand(optionName);
            }

            // Saved as 0 for off on the same terms; location requests leave the saved state
            // unchanged.
            AppSharePrefs.getInstance().writeIntegerInSPrefs(mContext, data.getId(), 0);

        } else if (optionName.equalsIgnoreCase(getString(R.string.SendLocation))) {

            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_location_text)) {
                sendSms(simNo, ignition_location_text);
            } else {
                getDeviceCommand(optionName);
            }
        }

        // On the animated paths the sheet was already closed at the first frame; here it closes
        // the sheet for the location option.
        ignitionAlertDialog.dismiss();

    }

    /**
     * Opens a messaging app's compose screen addressed to the number with the command prefilled;
     * nothing is sent until the user confirms there. startActivity throws
     * ActivityNotFoundException if no installed app handles the smsto scheme.
     */
    public void sendSms(String toPhoneNumber, String smsMessage) {

        String uri = "smsto:" + toPhoneNumber;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        intent.putExtra("sms_body", smsMessage);
        intent.putExtra("compose_mode", true);
        startActivity(intent);
    }

    /**
     * Fetches this vehicle's destination number and commands, caches them in the fields and
     * composes the SMS for optionName. Without a connection it only shows an alert and sends
     * nothing.
     */
    private void getDeviceCommand(final String optionName) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());

        } else {

            GetDeviceCommand getDeviceCommand = new GetDeviceCommand();
            getDeviceCommand.setVehicle_id(vehicleId);

            Call<GetDeviceCommand.GetDeviceCommandResponse> call = ApiInterfaceClass.callApiInterface(VehicleStartStopActivity.this)
                    .getDeviceCommand(getDeviceCommand);
            // The loading view stays visible until one of the callbacks hides it.
            Utils.showLoading(mContext, loading);
            call.enqueue(new Callback<GetDeviceCommand.GetDeviceCommandResponse>() {
                @Override
                public void onResponse(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Response<GetDeviceCommand.GetDeviceCommandResponse> response) {
                    try {
                        // Success needs HTTP 200 and a success field equal to "true", ignoring
                        // case. A 200 whose body or success field is null throws here and is
                        // caught below.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {

                            GetDeviceCommand.Data data = response.body().getData();

                            if (data != null) {
                                // The server's send_to number replaces the SIM number, and all
                                // three commands are replaced even though only one is sent. Later
                                // taps skip the request as long as the number and the chosen
                                // command are non-empty.
                                simNo = data.getSend_to();
                                ignition_on_text = data.getRelay_on_command();
                                ignition_off_text = data.getRelay_off_command();
                                ignition_location_text = data.getVts_command();

                                if (optionName.equalsIgnoreCase(getString(R.string.IgnitionOn))) {
                                    sendSms(simNo, ignition_on_text);
                                } else if (optionName.equalsIgnoreCase(getString(R.string.IgnitionOff))) {
                                    sendSms(simNo, ignition_off_text);
                                } else if (optionName.equalsIgnoreCase(getString(R.string.SendLocation))) {
                                    sendSms(simNo, ignition_location_text);
                                }
                            }

                        } else if (response.body() != null || response.code() == 500) {

                            // Reached when a body exists or the code is 500. Retrofit gives no
                            // body for non-2xx codes, so a 500 is matched by its code alone. A 200
                            // with success "false" and the message "Invalid Token" shows the
                            // session-expired dialog.
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());

                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());

                            } else {
                                // Any other reply with a body shows the server's own message.
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }

                        } else {
                            // No body and no 500, such as other non-2xx codes, shows a generic
                            // toast.
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // Exceptions are printed and swallowed, so the user sees no message in
                        // that case.
                        e.printStackTrace();
                    }

                    // Placed after the try so the loading view is hidden whether or not the
                    // handling threw.
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Throwable t) {
                    // Transport failures hide the loading view, log the message and pass the error
                    // to Utils.handleNetworkError.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }

    /**
     * Builds the bottom-anchored list dialog and stores it in ignitionAlertDialog. The item
     * handler, cancel button, first animation frame and sendTextMessage all dismiss that field, so
     * this must run before any of them.
     */
    public void openDialogSheet(final Context context,
                                BaseAdapter adapter,
                                AdapterView.OnItemClickListener itemsOnClick,
                                DialogInterface.OnCancelListener onCancelListener,
                                View.OnClickListener cancellistener) {

        final View sheetView = LayoutInflater.from(context).inflate(R.layout.ignition_dialog_list, null);
        ListView listview = sheetView.findViewById(R.id.list);
        TextView tvTitle = sheetView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = sheetView.findViewById(R.id.tvSubTitle);
        TextView tv_cancel = sheetView.findViewById(R.id.id_cancel_text);

        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tv_cancel.setTypeface(FleetProAdminApplication.fontTypeFace);

        listview.setAdapter(adapter);
        // Single-choice mode keeps one row marked as selected; the item handler separately
        // recolors the tapped label.
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setOnItemClickListener(itemsOnClick);
        tv_cancel.setOnClickListener(cancellistener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(sheetView);

        ignitionAlertDialog = builder.create();
        ignitionAlertDialog.setOnCancelListener(onCancelListener);

        // Display bottom sheet
        Window window = ignitionAlertDialog.getWindow();
        // The window exists once create() has run; its animation and bottom gravity are set before
        // show() so they apply to the first display.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.PauseDialogAnimation;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        ignitionAlertDialog.show();
    }

}
