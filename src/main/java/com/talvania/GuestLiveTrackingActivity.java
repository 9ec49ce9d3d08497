/*
 * Shows one vehicle's current trip on a Google map and keeps it live. getCurrentTripData loads the
 * whole trip over Retrofit, rebuilds trackingModelList and route, fills the status panel through
 * setData and draws the polyline and markers in drawRoute. It runs at start, on a 20-second timer,
 * on refresh and when a new trip id arrives. Socket messages reach socketCallBack, which appends
 * one point to both lists and animates the vehicle marker through drawRouteSocket, setAnimation
 * and animateMarkerNew, with currentPt walking forward through route. The ignition button opens a
 * bottom sheet whose choice becomes an SMS command, using a number and texts fetched once from the
 * server and then cached in fields.
 */
package com.talvania;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvania.adapter.DialogAdapter;
import com.talvania.model.GetDeviceCommand;
import com.talvania.model.GetGuestTrip;
import com.talvania.model.LocationModel;
import com.talvania.socket.SocketCallback;
import com.talvania.socket.SocketConnection;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.MyLocation;
import com.talvania.utility.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the map-ready callback, the socket listener and the click handler for the refresh
 * button, the ignition button and the search field. One instance therefore owns the map, the
 * socket callback registration and the refresh timer for its lifetime.
 */
public class GuestLiveTrackingActivity extends AppCompatActivity implements OnMapReadyCallback,
        SocketCallback, View.OnClickListener{
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed, including the
     * socket singleton, shared preferences and the network receiver's checks.
     */
    public Context mContext;
    private ImageView loading;
    private ImageView ivSattaliteVeiw;
    RecyclerView recyclerViewHorizontalList;
    private LinearLayout lLayout11;
    private ImageView ivIgnition;
    public TextView tvUpdateDate,tvDeviceBattery,tvVehicleBattery,tvVehicleBatteryValue,tvDeviceBatteryValue;
    public TextView tvMoveState, tvParkedState, tvIdlingState, tvNonReportingState;
    public TextView tvDistance;
    public TextView tvSpeed;
    public TextView tvSummary;
    public TextView tvInfo;
    public TextView tvNavigation;
    private TextView tvAddress;
    public TextView tvLastVehicleStatus,tvAcOnOff;
    private ImageView ivCurrentLocation;
    /**
     * True while the map shows the normal type. The satellite button flips it and switches between
     * hybrid and normal, so it starts true to match the map's default normal type.
     */
    public boolean mayType = true;
    View mapView;
    EditText etSearchVehicle;
    private MyLocation myLocation;
    /**
     * Device position read by getLocation on every onResume. It stays 0.0, 0.0 when no location is
     * available, and both the current-location button and commonCodeForMap centre on it.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    private GoogleMap googleMap;
    public TextView tvVehicleNumber;
    /**
     * Trip points in arrival order, so the last element is the vehicle's newest position and the
     * first is where the start marker goes. A full reload replaces the list; each socket update on
     * the same trip appends one point.
     */
    public List<LatLng> route = new ArrayList<>();
    /**
     * Kept index-aligned with route: both are rebuilt from the same tracking array on reload, and
     * each socket update appends to both. So the last entry's bearing belongs to route's last
     * point and is used to rotate the vehicle marker.
     */
    public CopyOnWriteArrayList<GetGuestTrip.Tracking> trackingModelList = new CopyOnWriteArrayList<>();
    private String vehicleStatus,companyId, userId, accessToken, vehicleId,vehicleType,registrationNumber;
    private Polyline polyline;
    /**
     * The single marker for the vehicle; the draw methods remove it before adding a new one.
     * socketCallBack ignores updates while it is null, so live updates start only after the first
     * successful drawRoute.
     */
    private Marker vehicleMarker;
    private ImageView ivUpDown;
    private ImageView ivRefresh;
    private LinearLayout llStatusBar;
    TextView noDataFound;
    /**
     * True while the detail rows and address are shown; ivUpDown toggles it.
     */
    boolean isUp = true;
    /**
     * Posts drawing and marker-animation steps to the main thread. onBackPressed removes every
     * callback queued on it, which also stops any running animation chain.
     */
    Handler handler = new Handler();
    /**
     * Rounds to at most two decimals. Locale.US fixes the dot separator so the output parses back
     * with Double.valueOf. For example, 12.3456 becomes "12.35" and 10.0 becomes "10", later shown
     * as "12.35 KM" and "10.0 KM".
     */
    DecimalFormat newFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Last distance text applied to the panel. setData sets it to "0" when the server sends none,
     * and UpdateDatabySocket falls back to it when a socket message has no distance.
     */
    public String distance;
    Timer timer;

    /**
     * Receives the timer's empty messages on the main thread and reloads the trip for the current
     * vehicleId; returning true marks the message handled.
     */
    Handler handlerRepeat = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            getCurrentTripData(vehicleId);
            return true;
        }
    });

    /**
     * Sets up the toolbar, the network receiver, the map and the socket, then starts the first
     * trip load and the repeating timer. init must run before etSearchVehicle is used. The map
     * arrives only later in onMapReady, so each draw path checks googleMap or waits for a marker
     * that was made on a ready map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_live_tracking);
        mContext = this;
        handler = new Handler();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Utils.actionBarTitle(this,getResources().getString(R.string.liveTracking)));
        networkChangeReceiver = new NetworkChangeReceiver();
        // The filter uses the custom action "NetworkStateChange", not a system connectivity
        // action, so NetworkChangeReceiver fires only when that action is broadcast; onDestroy
        // unregisters it.
        registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));

        mayType = true;
        // Vehicle id from the launching intent. It is sent with every trip and command request,
        // and compared with vehicle_id in each socket message to drop other vehicles' updates.
        vehicleId =  getIntent().getStringExtra("vehicleId");
        userId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // getMapAsync returns at once and delivers the map later to onMapReady, so googleMap may
        // still be null while the first trip request is in flight.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapView = fragment.getView();
        fragment.getMapAsync(this);
        // Registers this activity before the socket connects so position messages reach
        // socketCallBack.
        SocketConnection.getInstance().setCallback(this);
        Utils.applyTypeFaceRegular(noDataFound,mContext);
        loading = (ImageView) findViewById(R.id.loading);
        // The loading image shows this drawable; Utils.showLoading and hideLoading toggle it
        // around each request.
        Glide.with(mContext).load(R.drawable.fleetpro).into(loading);
        init();
        // Possible only after init has bound the field; tapping this field closes the screen.
        etSearchVehicle.setText(vehicleId);

        // Socket setup runs on a worker thread. Any existing connection is closed first, so the
        // new one is made with this context and the multi-vehicle handlers registered. The order
        // is context, socket, register, connect, the same sequence NetworkChangeReceiver uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SocketConnection.getInstance().isConnected())
                    SocketConnection.getInstance().disconnectFromSocket();

                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                SocketConnection.getInstance().connectToSocket();
            }
        }).start();
        // Reloads the full trip every 20 s, the first time after 20 s. The Timer runs on a
        // background thread, so it only posts a message; handlerRepeat then runs
        // getCurrentTripData on the main thread. The timer is cancelled on back, on the home
        // button and when the screen is destroyed.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handlerRepeat.sendEmptyMessage(0);
            }
        }, 20*1000, 20*1000);
        // Loads the trip at once instead of waiting for the first timer tick.
        getCurrentTripData(vehicleId);
    }

    /**
     * Binds the panel views, applies the shared typeface and wires the buttons. Must run after
     * setContentView and before anything writes to these views.
     */
    public void init() {
        ivUpDown = (ImageView) findViewById(R.id.ivUpDown);
        lLayout11 = (LinearLayout)findViewById(R.id.lLayout11);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        etSearchVehicle = (EditText) findViewById(R.id.etSearchVehicle);
        tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);

        // Collapses or expands the detail rows and the address, and swaps the arrow to show the
        // opposite action.
        ivUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUp) {
                    isUp = false;
                    ivUpDown.setImageResource(R.drawable.up_arrow);
                    lLayout11.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                } else {
                    isUp = true;
                    ivUpDown.setImageResource(R.drawable.down_arrow);
                    lLayout11.setVisibility(View.VISIBLE);
                    tvAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        tvLastVehicleStatus = (TextView) findViewById(R.id.tvLastVehicleStatus);
        tvLastVehicleStatus.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvUpdateDate = (TextView) findViewById(R.id.tvUpdateDate);
        tvUpdateDate.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvMoveState = (TextView) findViewById(R.id.tvMoveState);
        tvMoveState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvParkedState = (TextView) findViewById(R.id.tvParkedState);
        tvParkedState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvIdlingState = (TextView) findViewById(R.id.tvIdlingState);
        tvIdlingState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvNonReportingState = (TextView) findViewById(R.id.tvNonReportingState);
        tvNonReportingState.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvSpeed.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAcOnOff = (TextView) findViewById(R.id.tvAcOnOff);
        tvAcOnOff.setTypeface(FleetProAdminApplication.fontTypeFace);
        ivSattaliteVeiw = (ImageView) findViewById(R.id.ivSattaliteVeiw);
        ivCurrentLocation = (ImageView) findViewById(R.id.ivCurrentLocation);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(this);
        ivIgnition = (ImageView) findViewById(R.id.ivIgnition);
        ivIgnition.setOnClickListener(this);

        etSearchVehicle.setOnClickListener(this);
        llStatusBar = (LinearLayout) findViewById(R.id.llStatusBar);
        tvVehicleBattery = (TextView) findViewById(R.id.tvVehicleBattery);
        tvVehicleBattery.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleBatteryValue = (TextView) findViewById(R.id.tvVehicleBatteryValue);
        tvVehicleBatteryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDeviceBattery = (TextView) findViewById(R.id.tvDeviceBattery);
        tvDeviceBattery.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDeviceBatteryValue = (TextView) findViewById(R.id.tvDeviceBatteryValue);
        tvDeviceBatteryValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDistance=(TextView)findViewById(R.id.tvDistance);
        tvDistance.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleNumber =(TextView) findViewById(R.id.tvVehicleNumber);
        tvVehicleNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleNumber.setText(registrationNumber);

        // Switches between the hybrid and normal map types; the icon shows the type a tap would
        // switch to.
        ivSattaliteVeiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mayType) {
                    mayType = false;
                    ivSattaliteVeiw.setImageResource(R.drawable.ic_normal_map);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    mayType = true;
                    ivSattaliteVeiw.setImageResource(R.drawable.ic_satellite);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        // Drops a titled marker at the device position from the last onResume and animates the
        // camera there. Each tap adds another marker, which stays until googleMap.clear runs.
        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LatLng latLng = new LatLng(lat, lng);
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("Your Location")
                        .visible(true)).showInfoWindow();

                CameraPosition cp = new CameraPosition.Builder().target((latLng)).zoom(Constant.DEFAULT_ZOOM).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
            }

        });
    }
    /**
     * The search field closes this screen, refresh reloads the whole trip, and the ignition button
     * opens the command sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etSearchVehicle:
                finish();
                break;
            case R.id.ivRefresh:
                getCurrentTripData(vehicleId);
                break;
            case R.id.ivIgnition:
                showOptionDialog();
                break;
        }    }
    /**
     * Option labels in the order the dialog shows them; sendTextMessage matches the tapped text
     * against the same string resources.
     */
    private List<String> ignitionOptions;
    public AlertDialog ignitionAlertDialog;
    /**
     * SMS target number and the three command texts. They are empty until getDeviceCommand
     * succeeds once, then reused so later commands skip the network request.
     */
    public String simNo,ignition_on_text,ignition_off_text,ignition_location_text;
    /**
     * Builds a fresh three-option list each time and opens it as a bottom sheet. A row tap reads
     * that row's label and hands it to sendTextMessage. The cancel text only dismisses the dialog,
     * and no cancel listener is set.
     */
    public void showOptionDialog(){
        ignitionOptions = new ArrayList<>();
        ignitionOptions.add(getString(R.string.IgnitionOn));
        ignitionOptions.add(getString(R.string.IgnitionOff));
        ignitionOptions.add(getString(R.string.SendLocation));
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row view's text_view holds the label; it is recoloured to mark the choice
                // before the dialog closes.
                TextView rbText = (TextView)   view.findViewById(R.id.text_view);
                rbText.setTextColor(getResources().getColor(R.color.bluelayout));
                String option = rbText.getText().toString();
                sendTextMessage(option);
            }
        };
        View.OnClickListener dis = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ignitionAlertDialog.dismiss();
            }
        };
        DialogAdapter ignitionAdapter = new DialogAdapter(mContext, ignitionOptions);
        openDialogSheet(mContext,ignitionAdapter,listener,null,dis);
    }

    /**
     * Sends the command SMS directly when the number and matching text are cached, otherwise
     * fetches them first. For example, a first tap on Ignition On with simNo empty calls
     * getDeviceCommand, whose success caches all three texts and sends the on text. A later
     * Ignition Off then goes straight to sendSms. A label matching none of the three sends
     * nothing.
     */
    public void sendTextMessage(String option){
        if (option.equalsIgnoreCase(getString(R.string.IgnitionOn))) {
            if (TextUtils.isEmpty(simNo)||TextUtils.isEmpty(ignition_on_text))
                getDeviceCommand(option);
            else
                sendSms(simNo,ignition_on_text);
        }else if (option.equalsIgnoreCase(getString(R.string.IgnitionOff))) {
            if (TextUtils.isEmpty(simNo)||TextUtils.isEmpty(ignition_off_text))
                getDeviceCommand(option);
            else
                sendSms(simNo,ignition_off_text);
        }else if (option.equalsIgnoreCase(getString(R.string.SendLocation))) {
            if (TextUtils.isEmpty(simNo)||TextUtils.isEmpty(ignition_location_text))
                getDeviceCommand(option);
            else
                sendSms(simNo,ignition_location_text);
        }
        // Dismisses in every case, before any command request has answered.
        ignitionAlertDialog.dismiss();
    }
    /**
     * Opens the SMS composer for the number with the body prefilled, through the smsto URI and the
     * sms_body extra. startActivity needs an installed app that handles ACTION_SENDTO.
     */
    public void sendSms(String to,String body) {
        String uri = "smsto:" + to;
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(uri));
        intent.putExtra("sms_body", body);
        intent.putExtra("compose_mode", true); // Open SMS chatbox to send immediately
        startActivity(intent);
    }

    /**
     * Inflates the list layout, attaches the adapter and listeners, and stores the dialog in
     * ignitionAlertDialog, which the row and cancel handlers later dismiss. sendTextMessage
     * therefore relies on this having run first.
     */
    public void openDialogSheet(Context context, BaseAdapter itemsAdapter, final AdapterView.OnItemClickListener onItemClickListener,
                                final DialogInterface.OnCancelListener cancelListener, final View.OnClickListener negativeOnClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ignition_dialog_list, null);
        ListView lvItems = (ListView) view.findViewById(R.id.list);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        TextView tvCancel = (TextView) view.findViewById(R.id.id_cancel_text);
        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);
        lvItems.setAdapter(itemsAdapter);
        lvItems.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lvItems.setOnItemClickListener(onItemClickListener);
        tvCancel.setOnClickListener(negativeOnClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        ignitionAlertDialog = builder.create();

        ignitionAlertDialog.setOnCancelListener(cancelListener);

        // Window attributes are changed before show, so the sheet opens at the bottom with the
        // PauseDialogAnimation style.
        Window window = ignitionAlertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.windowAnimations = R.style.PauseDialogAnimation;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        ignitionAlertDialog.show();
    }

    /**
     * Requests the SIM number and command texts for this vehicle and, on success, caches them and
     * sends the SMS for option. The loading image is shown before enqueueing and hidden in both
     * callbacks.
     */
    private void getDeviceCommand(String option) {
        if (CheckNet.IsInternet(mContext)) {
            GetDeviceCommand getDeviceCommand = new GetDeviceCommand();
            getDeviceCommand.setVehicle_id(vehicleId);
            Call<GetDeviceCommand.GetDeviceCommandResponse> systemResponseCall = ApiInterfaceClass.callApiInterface(this).getDeviceCommand(
                    getDeviceCommand);
            Utils.showLoading(mContext, loading);
            systemResponseCall.enqueue(new Callback<GetDeviceCommand.GetDeviceCommandResponse>() {
                @Override
                public void onResponse(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Response<GetDeviceCommand.GetDeviceCommandResponse> response) {
                    try {
                        // success is a string, compared with "true" ignoring case. A null body on
                        // code 200 throws here and is caught below, which skips straight to hiding
                        // the loader.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetDeviceCommand.Data deviceCommand = response.body().getData();
                            if(deviceCommand!=null){
                                simNo=deviceCommand.getSend_to();
                                ignition_on_text=deviceCommand.getRelay_on_command();
                                ignition_off_text=deviceCommand.getRelay_off_command();
                                ignition_location_text=deviceCommand.getVts_command();
                                if (option.equalsIgnoreCase(getString(R.string.IgnitionOn)))
                                    sendSms(simNo,ignition_on_text);
                                else if (option.equalsIgnoreCase(getString(R.string.IgnitionOff)))
                                    sendSms(simNo,ignition_off_text);
                                else if (option.equalsIgnoreCase(getString(R.string.SendLocation)))
                                    sendSms(simNo,ignition_location_text);
                            }
                        } else if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") &&
                                    response.body().getMessage().equalsIgnoreCase("Invalid Token"))
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            else if (response.code() == 500)
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            else
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());

                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so the loader hides even when parsing throws.
                    Utils.hideLoading(mContext,loading);

                }

                @Override
                public void onFailure(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Throwable t) {
                    // Transport failures such as timeouts land here rather than in onResponse.
                    Utils.hideLoading(mContext,loading); Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else {
            // Without connectivity no request is made and only an alert is shown.
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    /**
     * Loads the full trip and redraws it. Called from onCreate, each timer tick, the refresh
     * button and socketCallBack when the trip id changes. Each call is a separate asynchronous
     * request, so overlapping calls can finish in either order.
     */
    private void getCurrentTripData(String vehicleId) {
        if (CheckNet.IsInternet(mContext)) {
            GetGuestTrip getCurrentTrip = new GetGuestTrip();
            getCurrentTrip.setVehicle_id(vehicleId);
            Call<GetGuestTrip.GetCurrentTripResponse> getCurrentTripResponseCall = ApiInterfaceClass.callApiInterface(this).getGuestCurrentTrip(
                    getCurrentTrip);
            Utils.showLoading(mContext, loading);
            getCurrentTripResponseCall.enqueue(new Callback<GetGuestTrip.GetCurrentTripResponse>() {
                @Override
                public void onResponse(Call<GetGuestTrip.GetCurrentTripResponse> call, Response<GetGuestTrip.GetCurrentTripResponse> response) {
                    try {
                        // The constant is on the left so a null message does not throw; a null
                        // body on 200 still throws and is caught below.
                        if (response.code() == 200 && !"Invalid Token".equalsIgnoreCase(response.body().getMessage())) {
                            GetGuestTrip.GetCurrentTripResponse getCurrentTripResponse = response.body();
                            // Replaced rather than cleared, so later socket appends go to the new
                            // list, which stays aligned with the new route built below.
                            trackingModelList = new CopyOnWriteArrayList<>();
                            if (getCurrentTripResponse.getData().getTracking() != null) {
                                trackingModelList.addAll(getCurrentTripResponse.getData().getTracking());
                                route = new ArrayList<>();
                                for (GetGuestTrip.Tracking tModel : trackingModelList) {
                                    // Coordinates arrive as strings. An unparsable one throws
                                    // NumberFormatException, caught below, which leaves route
                                    // partly rebuilt and skips setData and drawing for this
                                    // response.
                                    route.add(new
                                            LatLng(Double.parseDouble(tModel.getLat()), Double.parseDouble(tModel.getLng())));
                                }
                                vehicleType= getCurrentTripResponse.getData().getVehicle_type();
                                vehicleStatus= getCurrentTripResponse.getData().getVehicle_status();
                                // Plot Route
                                setData(getCurrentTripResponse.getData());
                                // Setting the animation index to the last point makes later socket
                                // updates animate only from the newest position instead of
                                // replaying the whole trip. An empty tracking array gives -1 here,
                                // and drawRoute then draws no markers.
                                currentPt = route.size() - 1;
                                lastPt = currentPt;
                                // drawRoute adds to what is already on the map; googleMap.clear
                                // runs only on a trip change in socketCallBack and in
                                // commonCodeForMap.
                                drawRoute();
                            } else {
                                // With no tracking array, the server message is shown in a
                                // non-cancelable dialog whose OK closes the screen, and the map
                                // recentres on the device.
                                AlertMessageDialog(getCurrentTripResponse.getMessage());
                                commonCodeForMap();
                            }
                        } else if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") &&
                                    response.body().getMessage().equalsIgnoreCase("Invalid Token"))
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            else if (response.code() == 500)
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            else
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());

                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Hidden after the try, so it also runs when parsing throws.
                    Utils.hideLoading(mContext,loading);

                }

                @Override
                public void onFailure(Call<GetGuestTrip.GetCurrentTripResponse> call, Throwable t) {
                    Utils.hideLoading(mContext,loading); Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        } else {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        }
    }

    /**
     * Fills the status panel from a full trip response. An empty speed keeps the old text, empty
     * batteries show "0 V" and an empty distance shows "0 KM". The address, update time and status
     * line come from the last tracking point.
     */
    public void setData(GetGuestTrip.Data data){

        if (!TextUtils.isEmpty(data.getSpeed()))
            tvSpeed.setText(data.getSpeed()+" Km/h");

        if (!TextUtils.isEmpty(data.getDevice_battery()))
            tvDeviceBatteryValue.setText(data.getDevice_battery() + " V");
        else
            tvDeviceBatteryValue.setText("0 V");

        if (TextUtils.isEmpty(data.getDistance())){
            distance = "0";
            tvDistance.setText(distance + " KM");
        } else {
            distance=data.getDistance();
            // Example: "12.3456" formats to "12.35", parses to 12.35 and shows "12.35 KM"; "7"
            // shows "7.0 KM" because the Double is concatenated. A non-numeric distance throws out
            // of setData and skips drawRoute in the caller.
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        }

        if (!TextUtils.isEmpty(data.getVehicle_battery()))
            tvVehicleBatteryValue.setText(data.getVehicle_battery() + " V");
        else
            tvVehicleBatteryValue.setText("0 V");

        // Only "1" means on; any other value, or none, shows the off text in black.
        if (!TextUtils.isEmpty(data.getAc_status())){
            if (data.getAc_status().equalsIgnoreCase("1")){
                tvAcOnOff.setTextColor(getResources().getColor(R.color.active));
                tvAcOnOff.setText(getString(R.string.ACON));
            } else {
                tvAcOnOff.setTextColor(getResources().getColor(R.color.black));
                tvAcOnOff.setText(getString(R.string.ACOFF));
            }
        } else {
            tvAcOnOff.setTextColor(getResources().getColor(R.color.black));
            tvAcOnOff.setText(getString(R.string.ACOFF));
        }

        // getTracking is non-null here because getCurrentTripData calls this only inside its null
        // check.
        if (data.getTracking().size() > 0) {
            GetGuestTrip.Tracking tModel = data.getTracking().get(data.getTracking().size() - 1);
            try {
                List<Address> addressList = null;
                try {
                    // getFromLocation is synchronous and asks for one result. On IOException or a
                    // bad coordinate, the address text keeps its previous value.
                    addressList = new Geocoder(mContext, Locale.getDefault()).getFromLocation(Double.parseDouble(tModel.getLat()),
                            Double.parseDouble(tModel.getLng()), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (addressList != null && addressList.size() > 0) {
                    tvAddress.setText(addressList.get(0).getAddressLine(0));
                }
                if (!TextUtils.isEmpty(tModel.getUpdated_at())) {
                    // The server time is parsed as yyyy-MM-dd HH:mm:ss in the default time zone
                    // and shown with a 12-hour clock. A ParseException jumps to the outer catch
                    // and also skips the status line.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tModel.getUpdated_at());
                    DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss aaa");
                    tvUpdateDate.setText(outputFormat.format(date));
                    // getStr also recolours the status bar as a side effect; a null status throws
                    // and is caught by the outer catch.
                    tvLastVehicleStatus.setText(getStr(data.getVehicle_status())+" since "+Utils.getDifferenceInTime(data.getLast_vehicle_update()));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a status value to one of four labels: Moving, Idling, Parked or Non-Reporting.
     * Comparisons are case-insensitive against string resources and run in order, so the first
     * match wins. The inactive case returns without setting a colour, keeping the previous one.
     * Any unmatched status becomes Parked with the stop colour.
     */
    public String getStr(String status){
        llStatusBar.setVisibility(View.VISIBLE);
        if (status.equalsIgnoreCase(getResources().getString(R.string.Active))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.inactive))){
            return "Non-Reporting";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.idle))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.idle));
            return "Idling";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.running))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.stop))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.stop));
            return "Parked";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.nodata))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.none))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.Intransit))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        }else if (status.equalsIgnoreCase(getResources().getString(R.string.total))){
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        }else {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.stop));
            return "Parked";
        }
    }

    /**
     * Adds no items of its own and keeps the default result.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The toolbar's up arrow: the timer is cancelled before finishing so no more reloads
            // are queued.
            case android.R.id.home:
                timer.cancel();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Refreshes the device position each time the screen comes to the front, including the first
     * start.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLocation();
    }

    /**
     * Creates a new MyLocation on each call. When a position is available it is copied into lat
     * and lng; otherwise the location settings request is shown. The result is canGetLocation
     * asked a second time.
     */
    private boolean getLocation() {
        myLocation = new MyLocation(mContext);
        if (myLocation.canGetLocation()) {
            lat = myLocation.getLatitude();
            lng = myLocation.getLongitude();
        } else {
            Utils.displayLocationSettingsRequest(mContext);
        }
        return myLocation.canGetLocation();
    }

    /**
     * Fits the camera to the bounding box of all given points with no padding. Returns early when
     * the map is not ready or the list is null or empty, since LatLngBounds.Builder.build throws
     * when no point was included.
     */
    public void zoomRoute(List<LatLng> lstLatLngRoute) {

        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        int routePadding = 0;
        LatLngBounds latLngBounds = boundsBuilder.build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

    /**
     * Removes every marker and polyline, then animates to the device position at the default zoom;
     * does nothing before the map is ready. vehicleMarker keeps its reference, so later draw calls
     * still call remove on it.
     */
    private void commonCodeForMap() {
        if (googleMap != null) {
            googleMap.clear();
            LatLng myPosition = new LatLng(lat, lng);

            CameraPosition cp = new CameraPosition.Builder().target((myPosition)).zoom(Constant.DEFAULT_ZOOM).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
        }
    }

    /**
     * Stores the map for all the draw methods. The map is kept even when both location permissions
     * are missing; only the listeners below are skipped then.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setBuildingsEnabled(false);

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The camera-move and map-click listeners have empty bodies and change nothing on the map.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {

                    }
                });
            }
        });

        // Returning false in both branches keeps the map's default marker behaviour, which centres
        // on the marker and opens its info window when it has a title.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(TextUtils.isEmpty(marker.getTitle())){
                    return false;
                }else {
                    return false;
                }
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    /**
     * Draws the whole route as a 12-pixel geodesic polyline, puts a start marker at the first
     * point and a fresh vehicle marker at the last one, rotated by the last bearing, and centres
     * the camera on the newest point. The work is posted with no delay, so it runs on the main
     * thread after the current message. The try only covers posting, so exceptions thrown inside
     * run are not caught by it.
     */
    public void drawRoute() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PolylineOptions options = new PolylineOptions();
                    options.addAll(route);
                    options.width(12);
                    options.color(mContext.getResources().getColor(R.color.mapPathColor));
                    options.geodesic(true);
                    // Checked after building the options; with no map yet nothing is drawn, and
                    // the next reload tries again.
                    if (googleMap == null) {
                        return;
                    }
                    polyline = googleMap.addPolyline(options);

                    if (route != null && route.size() > 0) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(route.get(0))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
                        CameraPosition cp = new CameraPosition.Builder().target((route.get(route.size() - 1))).zoom(Constant.DEFAULT_ZOOM).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

                        if (vehicleMarker != null) {
                            vehicleMarker.remove();
                        }
                        BitmapDescriptor bitmap1 = Utils.getBitmapForMarker(vehicleStatus, vehicleType);
                        vehicleMarker = googleMap.addMarker(new MarkerOptions()
                                .position(route.get(route.size() - 1))
                                .icon(bitmap1));
                        // The bearing is a string in degrees; an empty one leaves the marker
                        // unrotated.
                        if (trackingModelList!=null &&trackingModelList.size()>0 &&!TextUtils.isEmpty(trackingModelList.get(trackingModelList.size() - 1).getBearing()))
                            vehicleMarker.setRotation(Float.parseFloat(trackingModelList.get(trackingModelList.size() - 1).getBearing()));
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the vehicle marker at the newest point and starts the step animation. It has no
     * googleMap null check because socketCallBack calls it only when vehicleMarker exists, and
     * drawRoute creates that marker only on a ready map.
     */
    public void drawRouteSocket(){
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (route != null && route.size() > 0) {
                        if (vehicleMarker != null) {
                            vehicleMarker.remove();
                            vehicleMarker = null;
                        }
                        BitmapDescriptor textFromBitmap = Utils.getBitmapForMarker(vehicleStatus,vehicleType);

                        // The old marker was removed above, so a fresh one is added at the newest
                        // point.
                        vehicleMarker = googleMap.addMarker(new MarkerOptions()
                                .position(route.get(route.size() - 1))
                                .icon(textFromBitmap));
                        if (trackingModelList!=null && trackingModelList.size() > 0 &&
                                !TextUtils.isEmpty(trackingModelList.get(trackingModelList.size() - 1).getBearing()))
                            vehicleMarker.setRotation(Float.parseFloat(trackingModelList.get(trackingModelList.size() - 1).getBearing()));
                        Log.d("MapPath", "second time onDraw" + String.valueOf(route.get(route.size() - 1)));
                        // Each call starts its own timed chain, and all chains advance the shared
                        // currentPt.
                        setAnimation(googleMap, vehicleMarker);
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres the camera on the newest point, moves the marker back to route[currentPt], then
     * every default_delay ms animates it one point forward until the end. Example: a reload with
     * 10 points leaves currentPt at 9, and a socket point makes the size 11. After 2000 ms the
     * check 10 < 11 passes, the marker slides from point 9 to point 10 and currentPt becomes 10.
     * On the next tick 11 < 11 fails and the chain ends.
     */
    public  void  setAnimation(GoogleMap myMap, final Marker marker) {
        Log.d("TAG", "setAnimation: default_delay" + default_delay);
        default_delay = 2000;

        CameraPosition cp = new CameraPosition.Builder().target((route.get(route.size() - 1))).zoom(Constant.DEFAULT_ZOOM).build();
        myMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

        // Moves the new marker from the newest point back to the one it will slide from.
        marker.setPosition((route.get(currentPt)));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The runnable reposts itself only while a next point exists, so the chain stops
                // on its own at the end of the route.
                if (currentPt + 1 < route.size()) {
                    marker.setPosition(route.get(currentPt));
                    default_delay = 2000;
                    Log.d("TAG", "setAnimation: default_delay" + default_delay);
                    Log.d("MapPath", "Animation handler" + currentPt);
                    animateMarkerNew(route.get(currentPt + 1), marker);
                    handler.postDelayed(this, default_delay);
                    currentPt++;
                }
            }
        }, default_delay);
    }

    /**
     * Index in route that the marker slides from next. It is set to the last index on each reload,
     * advanced by the animation chain and reset to 0 on back.
     */
    int currentPt = 0;
    int lastPt = 0;
    /**
     * Milliseconds between animation steps. It equals the 2000 ms animator duration, so each slide
     * ends as the next begins.
     */
    int default_delay = 2000;

    /**
     * Slides the marker from its current position to destination over 2000 ms with linear timing,
     * moving the camera with it on every frame, then adds a polyline through the whole route. Only
     * latitude is compared, so a point that moves purely east or west is also skipped.
     */
    private void animateMarkerNew(final LatLng destination, final Marker marker) {
        if (marker != null) {
            final LatLng startPosition = marker.getPosition();
            // skip when the latitude is unchanged
            if (startPosition.latitude == destination.latitude) {
                return;
            }

            final LatLngInterpolatorNew latLngInterpolatorNew = new LatLngInterpolatorNew.LinearFixed();
            Log.d("MapPath", "Start animateMarkerNew" + startPosition);
            Log.d("MapPath", "end animateMarkerNew" + destination);

            // Only the animated fraction from 0 to 1 is read; the 0 to 100 values themselves are
            // not used.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.setDuration(2000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.i("TAG", "onAnimationUpdate ");
                    Log.d("MapPath", "onAnimationUpdate");
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolatorNew.interpolate(v, startPosition, destination);
                        Log.d("MapPath", "same point" + newPosition.latitude);
                        marker.setPosition(newPosition);
                        googleMap.moveCamera(CameraUpdateFactory
                                .newCameraPosition
                                        (new CameraPosition.Builder()
                                                .target(newPosition)
                                                .zoom(Constant.DEFAULT_ZOOM)
                                                .build()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d("MapPath", "same point");
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PolylineOptions options = new PolylineOptions();
                    options.addAll(route);
                    options.width(12);
                    options.color(mContext.getResources().getColor(R.color.mapPathColor));
                    options.geodesic(true);
                    // Adds another polyline each time. Earlier ones stay on the map, and the field
                    // holds only the newest.
                    polyline = googleMap.addPolyline(options);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * All work runs through runOnUiThread on the main thread, whatever thread the socket calls
     * from. Messages for other vehicles are dropped by the vehicle_id check; a missing field
     * throws a JSONException that is caught and logged. eventType is not read.
     */
    @Override
    public void socketCallBack(final int eventType, final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!new JSONObject(response).getString("vehicle_id").equalsIgnoreCase(vehicleId))
                        return;
                    final String tripId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "last_trip_id");
                    // Updates are handled only after the first drawRoute has created the marker;
                    // earlier ones are dropped.
                    if (vehicleMarker!=null){
                        // A Handler created on the main thread here posts the parse and the update
                        // as a separate message after this one.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LocationModel locationModel = new Gson().fromJson(response, LocationModel.class);
                                if (locationModel != null &&!TextUtils.isEmpty(locationModel.getLat()) && !TextUtils.isEmpty(locationModel.getLng())) {
                                    LatLng latDlng = new LatLng(Double.parseDouble(locationModel.getLat()), Double.parseDouble(locationModel.getLng()));
                                    Log.i("TAG", "getCurrentTripData lastTripId: " + tripId);
                                    Log.i("TAG", "getCurrentTripData locationModel.getTrip_id(): " + locationModel.getTrip_id());
                                    // A different trip id means a new trip: the id is stored, a
                                    // full reload is started and the map is cleared. The reload is
                                    // asynchronous, so the clear happens first and the response
                                    // then redraws onto the empty map.
                                    if (!tripId.equalsIgnoreCase(locationModel.getTrip_id())) {
                                        // If trip id is not equal then execute API
                                        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                        Log.i("TAG", "getCurrentTripData");
                                        getCurrentTripData(vehicleId);
                                        googleMap.clear();
                                    } else {
                                        // Same trip: the point is appended to both
                                        // trackingModelList and route, keeping their indexes
                                        // aligned, then the panel, status and marker are updated.
                                        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                        // Tracking is an inner class of GetGuestTrip, so a
                                        // GetGuestTrip instance is needed to create one.
                                        trackingModelList.add(new GetGuestTrip().new Tracking(locationModel.getLat(), locationModel.getLng(),
                                                locationModel.getIs_aggressive_acceleration(), locationModel.getIs_excessive_speed(),
                                                locationModel.getIs_hard_braking(), locationModel.getIs_phone_usage(),
                                                locationModel.getSpeed(), locationModel.getBearing()));
                                        route.add(latDlng);
                                        UpdateDatabySocket(locationModel);
                                        // mode becomes the status that drawRouteSocket uses to
                                        // pick the marker icon.
                                        vehicleStatus=locationModel.getMode();
                                        drawRouteSocket();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies one socket message to the panel with the same rules as setData. The differences are
     * that the update time shows the device's current time and a missing distance reuses the last
     * one.
     */
    public void UpdateDatabySocket(LocationModel locationModel){

        if (!TextUtils.isEmpty(locationModel.getSpeed()))
            tvSpeed.setText(locationModel.getSpeed()+" Km/h");

        if (!TextUtils.isEmpty(locationModel.getDevice_battery()))
            tvDeviceBatteryValue.setText(locationModel.getDevice_battery() + " V");
        else
            tvDeviceBatteryValue.setText("0 V");

        // distance was set by setData, which runs before the first drawRoute creates
        // vehicleMarker, and this path needs that marker. Example: a last value of "12.3456" with
        // no new distance keeps showing "12.35 KM".
        if (TextUtils.isEmpty(locationModel.getDistance())){
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        } else {
            distance=locationModel.getDistance();
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        }
        if (!TextUtils.isEmpty(locationModel.getVehicle_battery()))
            tvVehicleBatteryValue.setText(locationModel.getVehicle_battery() + " V");
        else
            tvVehicleBatteryValue.setText("0 V");

        if (!TextUtils.isEmpty(locationModel.getAc_status())){
            if (locationModel.getAc_status().equalsIgnoreCase("1")){
                tvAcOnOff.setTextColor(getResources().getColor(R.color.active));
                tvAcOnOff.setText(getString(R.string.ACON));
            } else {
                tvAcOnOff.setTextColor(getResources().getColor(R.color.black));
                tvAcOnOff.setText(getString(R.string.ACOFF));
            }
        } else {
            tvAcOnOff.setTextColor(getResources().getColor(R.color.black));
            tvAcOnOff.setText(getString(R.string.ACOFF));
        }

        DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss aaa");
        try {
            tvUpdateDate.setText(outputFormat.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same geocoding as in setData: a failure leaves the address unchanged. The status line is
        // updated only when a last-update time is present.
        try {
            List<Address> addressList = null;
            try {
                addressList = new Geocoder(mContext, Locale.getDefault()).getFromLocation(Double.parseDouble(locationModel.getLat()),
                        Double.parseDouble(locationModel.getLng()), 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (addressList != null && addressList.size() > 0) {
                tvAddress.setText(addressList.get(0).getAddressLine(0));
            }
            if (!TextUtils.isEmpty(locationModel.getLast_vehicle_update()))
                tvLastVehicleStatus.setText(getStr(locationModel.getMode())+" since "+Utils.getDifferenceInTime(locationModel.getLast_vehicle_update()));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message that back and outside taps cannot dismiss; its OK button closes the screen.
     * On API 21 and later the themed builder is used.
     */
    public void AlertMessageDialog(String toast) {
        try {
            androidx.appcompat.app.AlertDialog.Builder dlgAlert;
            if (Build.VERSION.SDK_INT >= 21)
                dlgAlert = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            else
                dlgAlert = new androidx.appcompat.app.AlertDialog.Builder(this);
            dlgAlert.setMessage(Constant.actionBarTitle(this,toast));
            dlgAlert.setCancelable(false).setPositiveButton(R.string.CommonOK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            final androidx.appcompat.app.AlertDialog alert = dlgAlert.create();
            // Buttons exist only once the dialog is shown, so the typeface is applied in onShow.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/quicksandmedium.ttf");
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(type);
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer, drops every queued draw and animation step before leaving, and resets the
     * animation index.
     */
    @Override
    public void onBackPressed() {
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        currentPt=0;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh timer and disconnects the shared socket. The unregister call is wrapped
        // because unregistering a receiver that is not registered throws.
        timer.cancel();
        SocketConnection.getInstance().disconnectFromSocket();
        super.onDestroy();
        try {
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the custom network broadcast arrives and the device is online, waits 10 s and then
     * reconnects the shared socket. It uses the same sequence as onCreate, but without closing an
     * existing connection first.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mContext != null&&CheckNet.IsInternet(mContext)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "NetworkChangeReceiver Internet Connected!");
                        if (mContext != null) {
                            SocketConnection.getInstance().setContext(mContext);
                            SocketConnection.getInstance().getSocket();
                            SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                            SocketConnection.getInstance().connectToSocket();
                        }
                    }
                }, 10 * 1000);
            }
        }
    }

    /**
     * Gives the point at a given fraction between two positions, for the marker animation.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is linear: going from 10 to 20 at fraction 0.25 gives 12.5.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from longitude 179 to -179 the raw delta is -358, and adding 360
                    // gives 2. At fraction 0.5 the result is 180, so the path crosses the meridian
                    // instead of going around the globe.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }
}
