/*
 * Shows one vehicle's live position on a map. A trip fetch over REST draws the route, and socket
 * pushes then extend that route point by point with an animated marker. onCreate reads the vehicle
 * from the launching intent, starts the first fetch, reconnects the shared socket and schedules a
 * refetch every 20 seconds through handlerRepeat, so every fetch runs on the main thread.
 * getCurrentTripData fills route and trackingModelList as parallel lists and then calls setData
 * and drawRoute; socketCallBack either appends one point to both lists and calls drawRouteSocket,
 * or refetches when the trip id changes. The bottom panel sends relay and location commands by SMS
 * or dials a number, using data fetched by getDeviceCommand and cached in fields.
 */
package com.talvania;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvania.adapter.DialogAdapter;
import com.talvania.model.GetCurrentTrip;
import com.talvania.model.GetDeviceCommand;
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
 * Acts as its own map-ready callback, socket callback and click listener for the buttons wired in
 * init. The socket callback is registered on the shared SocketConnection instance in onCreate.
 */
public class LiveTrackingActivityNew extends AppCompatActivity implements OnMapReadyCallback, SocketCallback, View.OnClickListener {
    View mapView;
    /**
     * True while the map shows the normal type. The satellite toggle in init flips it and sets the
     * opposite icon and map type.
     */
    public boolean mayType;
    public Context mContext;
    /*TextView*/
    public TextView tvVehicleNumber, tvNavigation, tvInfo, tvSummary, tvtrip, tvAcOnOff,
            tvSpeed, tvIdlingState, tvParkedState, tvNonReportingState, tvLastVehicleStatus,
            tvMoveState, tvUpdateDate,
            tvVehicleBatteryValue, tvVehicleBattery, tvDeviceBatteryValue, tvDeviceBattery,
            tvDistance;
    /*ImageView*/
    private ImageView ivRefresh, ivIgnition;
    TextView noDataFound;
    RecyclerView recyclerViewHorizontalList;
    private LinearLayout llTrip, llSummary, llNavigation, llInfo, llStatusBar;
    private RelativeLayout ivCall;
    private ImageView ivCurrentLocation, ivSattaliteVeiw, ivShare, ivUpDown, loading;
    private LinearLayout lLayout22, lLayout11;
    private TextView tvAddress;
    /**
     * True while the status rows and the address are expanded. The arrow button in init flips it.
     */
    boolean isUp = true;
    private MyLocation myLocation;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Locale.US symbols keep a dot as the decimal separator, so the formatted distance can be
     * parsed back by Double.valueOf.
     */
    DecimalFormat newFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
    /**
     * Text for the share button. setData fills it from each trip fetch, so sharing before the
     * first successful fetch sends an empty text.
     */
    String sharedMessage = "";
    /*Google Map*/
    private GoogleMap googleMap;
    private Marker vehicleMarker;
    /**
     * Device location, read by getLocation on every resume. It stays 0,0 until a fix is available.
     * It is used for the user-location marker and for recentring when a fetch returns no tracking.
     */
    private double lat = 0.0, lng = 0.0;
    private String registrationNumber;
    /**
     * simNo and the three command texts are cached from the last non-dial device-command response.
     * sendTextMessage uses them directly once they are non-empty; otherwise it fetches them first.
     */
    public String distance, simNo, ignition_on_text, ignition_off_text, ignition_location_text, contactNumber;
    /**
     * Holds one LatLng per entry of trackingModelList, in the same order. Each trip fetch rebuilds
     * both lists, and each socket point of the same trip adds one entry to both, so the last
     * element of each is the newest position.
     */
    public List<LatLng> route = new ArrayList<>();
    /**
     * Every fetch assigns a fresh list here, and later socket appends go into that new instance.
     */
    public CopyOnWriteArrayList<GetCurrentTrip.Tracking> trackingModelList = new CopyOnWriteArrayList<>();
    private Polyline polyline;
    private String vehicleId, vehicleType, vehicleStatus, userId, companyId, accessToken;
    /**
     * Holds the bottom sheet created by openDialogSheet, so that the cancel button and
     * sendTextMessage can dismiss it.
     */
    public AlertDialog ignitionAlertDialog;
    private List<String> ignitionOptions;

    /*Repeat code*/
    Timer timer;
    /**
     * Created together with the activity, so it is bound to the main looper. The timer thread only
     * posts an empty message here, and the fetch and its view updates run on the main thread.
     */
    Handler handlerRepeat = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getCurrentTripData(vehicleId);
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking_new);
        mContext = LiveTrackingActivityNew.this;

        handler = new Handler();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Utils.actionBarTitle(LiveTrackingActivityNew.this, getResources().getString(R.string.liveTracking)));

        /*Register Broadcast Receiver*/
        networkChangeReceiver = new NetworkChangeReceiver();
        // Listens for the custom "NetworkStateChange" action, not a system intent. It is
        // unregistered in onDestroy.
        registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));

        mayType = true;
        // The vehicle id, type and registration come from the launching intent. vehicleId drives
        // every fetch, the socket filter in socketCallBack and the extras of the screens opened
        // from the panel.
        vehicleId = getIntent().getStringExtra("vehicleId");
        vehicleType = getIntent().getStringExtra("vehicleType");
        registrationNumber = getIntent().getStringExtra("RegistrationNumber");

        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "vehicle_id", vehicleId);
        userId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Getting the map view
        mapView = mapFragment.getView();
        // The map arrives asynchronously in onMapReady and googleMap is null until then. If a trip
        // response lands first, drawRoute draws nothing, and the route appears only after the next
        // fetch.
        mapFragment.getMapAsync(this);

        // The callback is registered before the reconnect thread starts, so pushes from the new
        // connection already reach socketCallBack.
        SocketConnection.getInstance().setCallback(this);
        Utils.applyTypeFaceRegular(noDataFound, mContext);

        loading = (ImageView) findViewById(R.id.loading);
        // Loads an animated drawable into the loading view. Utils.showLoading and hideLoading show
        // and hide this view around each request.
        Glide.with(mContext).load(R.drawable.fleetpro).into(loading);

        // Looks up the views that setData, getStr and UpdateDatabySocket write into, so they exist
        // before any response arrives.
        init();

        // Fetches the first trip right away; the timer below repeats this every 20 seconds.
        getCurrentTripData(vehicleId);
        /*Reconnect the socket off the main thread*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drops any existing connection first, so the registration and connect below start
                // on a fresh socket.
                if (SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().disconnectFromSocket();
                }
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                SocketConnection.getInstance().connectToSocket();
            }
        }).start();

        timer = new Timer();
        // Refetches the current trip every 20 s, starting 20 s after launch. The timer is
        // cancelled on Home, on Back and in onDestroy.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the fetch is handed to
                // handlerRepeat instead of being called directly.
                handlerRepeat.sendEmptyMessage(0);
            }
        }, 20000, 20000);
    }

    /**
     * Looks up every panel view, applies the app typeface and wires the listeners. Views handled
     * in onClick use the activity as their listener; the collapse arrow, the map-type toggle and
     * the location button each get their own.
     */
    public void init() {
        ivUpDown = (ImageView) findViewById(R.id.ivUpDown);
        lLayout11 = (LinearLayout) findViewById(R.id.lLayout11);
        lLayout22 = (LinearLayout) findViewById(R.id.lLayout22);

        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddress.setTypeface(FleetProAdminApplication.fontTypeFace);

        ivUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides both info rows and the address, and expanding restores them.
                // The arrow icon points in the direction of the next toggle.
                if (isUp) {
                    isUp = false;
                    ivUpDown.setImageResource(R.drawable.up_arrow);
                    lLayout11.setVisibility(View.GONE);
                    lLayout22.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                } else {
                    isUp = true;
                    ivUpDown.setImageResource(R.drawable.down_arrow);
                    lLayout11.setVisibility(View.VISIBLE);
                    lLayout22.setVisibility(View.VISIBLE);
                    tvAddress.setVisibility(View.VISIBLE);
                }
            }
        });

        ivCall = (RelativeLayout) findViewById(R.id.ivCall);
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

        tvtrip = (TextView) findViewById(R.id.tvtrip);
        tvtrip.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvSummary = (TextView) findViewById(R.id.tvSummary);
        tvSummary.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvNavigation = (TextView) findViewById(R.id.tvNavigation);
        tvNavigation.setTypeface(FleetProAdminApplication.fontTypeFace);

        ivSattaliteVeiw = (ImageView) findViewById(R.id.ivSattaliteVeiw);
        ivCurrentLocation = (ImageView) findViewById(R.id.ivCurrentLocation);

        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(this);

        ivIgnition = (ImageView) findViewById(R.id.ivIgnition);
        ivIgnition.setOnClickListener(this);

        ivCall.setOnClickListener(this);
        llTrip = (LinearLayout) findViewById(R.id.llTrip);
        llTrip.setOnClickListener(this);

        llSummary = (LinearLayout) findViewById(R.id.llSummary);
        llSummary.setOnClickListener(this);

        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);

        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        llInfo.setOnClickListener(this);

        llNavigation = (LinearLayout) findViewById(R.id.llNavigation);
        llNavigation.setOnClickListener(this);

        llStatusBar = (LinearLayout) findViewById(R.id.llStatusBar);

        tvVehicleBattery = (TextView) findViewById(R.id.tvVehicleBattery);
        tvVehicleBattery.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvVehicleBatteryValue = (TextView) findViewById(R.id.tvVehicleBatteryValue);
        tvVehicleBatteryValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvDeviceBattery = (TextView) findViewById(R.id.tvDeviceBattery);
        tvDeviceBattery.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvDeviceBatteryValue = (TextView) findViewById(R.id.tvDeviceBatteryValue);
        tvDeviceBatteryValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvDistance.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvVehicleNumber = (TextView) findViewById(R.id.tvVehicleNumber);
        tvVehicleNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleNumber.setText(registrationNumber);

        /*for switch between two map types*/
        ivSattaliteVeiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mayType) {
                    mayType = false;
                    ivSattaliteVeiw.setImageResource(R.drawable.ic_normal_map);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    mayType = true;
                    ivSattaliteVeiw.setImageResource(R.drawable.ic_satellite);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        // Each tap adds a new "Your Location" marker at the lat and lng from the last getLocation
        // and zooms there. Markers from earlier taps stay until the map is cleared.
        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Add user location marker*/
                LatLng position = new LatLng(lat, lng);
                Marker marker = googleMap.addMarker(new MarkerOptions().position(position)
                        .title("Your Location")
                        .visible(true));
                marker.showInfoWindow();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(position).zoom(Constant.DEFAULT_ZOOM).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps, by view id, from the views that init registered with this activity.
        switch (v.getId()) {
            case R.id.ivRefresh:
                getCurrentTripData(vehicleId);
                break;

            // Fetches the device command data with isDial true, so getDeviceCommand dials the
            // returned contact number. The option string passed here is read only on the SMS path.
            case R.id.ivCall:
                getDeviceCommand(getString(R.string.SendLocation),true);
                break;

            // Opens the bottom sheet with the ignition-on, ignition-off and send-location options.
            case R.id.ivIgnition:
                showOptionDialog();
                break;

            // Shares sharedMessage as plain text through an app that accepts ACTION_SEND.
            case R.id.ivShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedMessage);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            // The info, summary and trips entries open the detail, playback and trips screens for
            // this vehicle with request code 2. The trips screen gets the id under "vehicle_id",
            // while the other two get it under "vehicleId".
            case R.id.llInfo:
                Intent intent345 = new Intent(mContext, VehicleDetailActivity.class);
                intent345.putExtra("Type", "ViewVehicle");
                intent345.putExtra("vehicleId", vehicleId);
                startActivityForResult(intent345, 2);
                break;
            case R.id.llSummary:
                Intent intent56 = new Intent(mContext, PlayBackActivity.class);
                intent56.putExtra("vehicleId", vehicleId);
                intent56.putExtra("vehicleType", vehicleType);
                startActivityForResult(intent56, 2);
                break;
            case R.id.llTrip:
                Intent intent234 = new Intent(mContext, TripsActivity.class);
                intent234.putExtra("vehicle_id", vehicleId);
                startActivityForResult(intent234, 2);
                break;
            // Needs at least one tracked point. It opens a map directions view with an empty start
            // and the newest tracked lat,lng as the destination.
            case R.id.llNavigation:
                if (trackingModelList.size() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + trackingModelList.get(trackingModelList.size() - 1).getLat() + "," + trackingModelList.get(trackingModelList.size() - 1).getLng()));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * The three option texts come from the same string resources that sendTextMessage compares
     * against, so the label read back from a tapped row maps to its command.
     */
    public void showOptionDialog() {
        ignitionOptions = new ArrayList<>();
        ignitionOptions.add(getString(R.string.IgnitionOn));
        ignitionOptions.add(getString(R.string.IgnitionOff));
        ignitionOptions.add(getString(R.string.SendLocation));

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label from the tapped row instead of indexing ignitionOptions, and
                // colors it as selected before sending.
                TextView tv = (TextView) view.findViewById(R.id.text_view);
                tv.setTextColor(getResources().getColor(R.color.bluelayout));
                String selectedText = tv.getText().toString();
                sendTextMessage(selectedText);
            }
        };

        View.OnClickListener onCancelButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignitionAlertDialog.dismiss();
            }
        };

        DialogAdapter dialogAdapter = new DialogAdapter(mContext, ignitionOptions);
        // No cancel listener is passed, so pressing Back closes the sheet with no further action.
        openDialogSheet(mContext, dialogAdapter, onItemClickListener, null, onCancelButtonClickListener);
    }

    /**
     * Picks the SMS body by matching the tapped label case-insensitively. If the SIM number and
     * that command's text are already cached, it composes the SMS at once. Otherwise
     * getDeviceCommand fetches them and composes the SMS when the response arrives. A label that
     * matches none of the three options only closes the sheet.
     */
    public void sendTextMessage(String selectedText) {
        if (selectedText.equalsIgnoreCase(getString(R.string.IgnitionOn))) {
            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_on_text)) {
                sendSms(simNo, ignition_on_text);
            } else {
                getDeviceCommand(selectedText,false);
            }

        } else if (selectedText.equalsIgnoreCase(getString(R.string.IgnitionOff))) {
            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_off_text)) {
                sendSms(simNo, ignition_off_text);
            } else {
                getDeviceCommand(selectedText,false);
            }

        } else if (selectedText.equalsIgnoreCase(getString(R.string.SendLocation))) {
            if (!TextUtils.isEmpty(simNo) && !TextUtils.isEmpty(ignition_location_text)) {
                sendSms(simNo, ignition_location_text);
            } else {
                getDeviceCommand(selectedText,false);
            }
        }
        // Closes the sheet right away in every case, even while a command fetch is still pending.
        ignitionAlertDialog.dismiss();
    }

    /**
     * Opens the messaging app with the number and body filled in. The user still has to send the
     * message.
     */
    public void sendSms(String number, String text) {
        String uri = "smsto:" + number;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        intent.putExtra("sms_body", text);
        intent.putExtra("compose_mode", true);
        startActivity(intent);
    }

    /**
     * @param context               context of dialog will be launch
     * @param baseAdapter           any adapter that extends BaseAdapter
     * @param onItemClickListener   when click on any item in list
     * @param onCancelListener      when press phone BACK button
     * @param onButtonClickListener when click on Cancel button in dialog
     */
    public void openDialogSheet(Context context, BaseAdapter baseAdapter, AdapterView.OnItemClickListener onItemClickListener,
                                DialogInterface.OnCancelListener onCancelListener,
                                View.OnClickListener onButtonClickListener) {

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = LayoutInflater.from(context).inflate(R.layout.ignition_dialog_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        TextView tvCancel = (TextView) view.findViewById(R.id.id_cancel_text);

        tvTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvCancel.setTypeface(FleetProAdminApplication.fontTypeFace);

        listView.setAdapter(baseAdapter);
        // Single choice mode lets the list mark the tapped row as checked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(onItemClickListener);
        tvCancel.setOnClickListener(onButtonClickListener);

        // Build AlertDialog and attach view
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(onCancelListener);

        // Replaces any earlier sheet reference, so the dismiss calls always act on the sheet
        // opened most recently.
        ignitionAlertDialog = dialog;

        // set Animation and position for dialog window at bottom
        Window window = dialog.getWindow();
        // Changes the window attributes before show, so the sheet slides in with the given
        // animation style and sits at the bottom edge.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.windowAnimations = R.style.PauseDialogAnimation;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        dialog.show();
    }

    /**
     * Fetches the command data for vehicleId. With isDial true it only dials contact_number.
     * Otherwise it caches the SIM number and the three command texts, then composes the SMS named
     * by data. With no connection it shows an alert and makes no request.
     */
    private void getDeviceCommand(String data,boolean isDial) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetDeviceCommand model = new GetDeviceCommand();
            model.setVehicle_id(vehicleId);
            Call<GetDeviceCommand.GetDeviceCommandResponse> call = ApiInterfaceClass.callApiInterface(LiveTrackingActivityNew.this).getDeviceCommand(model);
            Utils.showLoading(mContext, loading);

            call.enqueue(new Callback<GetDeviceCommand.GetDeviceCommandResponse>() {
                @Override
                public void onResponse(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Response<GetDeviceCommand.GetDeviceCommandResponse> response) {
                    try {
                        // Accepts only a 200 with success "true". If data is null, the method ends
                        // here with no message.
                        if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                            GetDeviceCommand.Data data2 = response.body().getData();
                            if (data2 != null) {
                                if(isDial){
                                    contactNumber = data2.getContact_number();
                                    if (contactNumber != null && !contactNumber.isEmpty()) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + contactNumber));
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(LiveTrackingActivityNew.this, "Contact number not available", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    simNo = data2.getSend_to();
                                    ignition_on_text = data2.getRelay_on_command();
                                    ignition_off_text = data2.getRelay_off_command();
                                    ignition_location_text = data2.getVts_command();
                                    if (data.equalsIgnoreCase(getString(R.string.IgnitionOn))) {
                                        sendSms(simNo, ignition_on_text);
                                    } else if (data.equalsIgnoreCase(getString(R.string.IgnitionOff))) {
                                        sendSms(simNo, ignition_off_text);
                                    } else if (data.equalsIgnoreCase(getString(R.string.SendLocation))) {
                                        sendSms(simNo, ignition_location_text);
                                    }
                                }
                            }

                        } else {
                            // Retrofit leaves body() null for non-2xx codes, so this branch
                            // handles three cases. A 200 with success "false" and "Invalid Token"
                            // opens the session-expired dialog, a 500 shows the server-error
                            // alert, and any other response with a body shows the server message.
                            // A 404 has no body and is not 500, so it falls through to the generic
                            // toast. The code is checked before body(), so the 500 case never
                            // reads a null body.
                            if (response.body() != null || response.code() == 500) {
                                if (response.code() == 200
                                        && response.body().getSuccess().equalsIgnoreCase("false")
                                        && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                    Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                                } else {
                                    if (response.code() == 500) {
                                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                                    } else {
                                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                                    }
                                }
                            } else {
                                Toast toast = Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response is only logged. hideLoading
                        // below still runs because it sits outside the try.
                        e.printStackTrace();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetDeviceCommand.GetDeviceCommandResponse> call, Throwable t) {
                    // On a transport failure the loader is hidden first, then
                    // Utils.handleNetworkError reports t.
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }


    /**
     * Fetches the current trip for the given vehicle and rebuilds the whole route from its
     * tracking points. It is called from onCreate, by the refresh button, every 20 seconds through
     * handlerRepeat, and when a socket push carries a new trip id.
     */
    private void getCurrentTripData(String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
        } else {
            GetCurrentTrip model = new GetCurrentTrip();
            model.setVehicle_id(vehicleId);
            Call<GetCurrentTrip.GetCurrentTripResponse> call = ApiInterfaceClass.callApiInterface(LiveTrackingActivityNew.this).getCurrentTrip(model);

            Utils.showLoading(mContext, loading);

            call.enqueue(new Callback<GetCurrentTrip.GetCurrentTripResponse>() {
                @Override
                public void onResponse(Call<GetCurrentTrip.GetCurrentTripResponse> call, Response<GetCurrentTrip.GetCurrentTripResponse> response) {
                    try {
                        Log.e("current trip data", response.toString());
                        // Unlike getDeviceCommand, this needs only a 200 with a body and data
                        // present; the success flag is not checked on this path.
                        if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                            GetCurrentTrip.GetCurrentTripResponse getCurrentTripResponse = response.body();

                            // The list is replaced before the tracking check, so a response
                            // without tracking also empties it. The navigation button then does
                            // nothing until a trip with points arrives.
                            trackingModelList = new CopyOnWriteArrayList<>();

                            if (getCurrentTripResponse.getData().getTracking() != null) {
                                trackingModelList.addAll(getCurrentTripResponse.getData().getTracking());
                                route = new ArrayList<>();
                                for (GetCurrentTrip.Tracking tracking : trackingModelList) {
                                    // Tracking coordinates arrive as strings. A value that does
                                    // not parse throws, and the catch below skips setData and
                                    // drawRoute for this response.
                                    route.add(new LatLng(Double.parseDouble(tracking.getLat()), Double.parseDouble(tracking.getLng())));
                                }

                                vehicleType = getCurrentTripResponse.getData().getVehicle_type();
                                vehicleStatus = getCurrentTripResponse.getData().getVehicle_status();
                                setData(getCurrentTripResponse.getData());
                                // The marker animation starts from the newest fetched point. For
                                // 10 fetched points currentPt is 9, and the first pushed point, at
                                // index 10, becomes the next target in setAnimation.
                                currentPt = route.size() - 1;
                                lastPt = currentPt;
                                drawRoute();

                            } else {
                                // With no tracking, the server message is shown, and
                                // commonCodeForMap clears the map and recentres it on the user.
                                AlertMessageDialog(getCurrentTripResponse.getMessage());
                                commonCodeForMap();
                            }
                        } else {
                            if (response.body() != null || response.code() == 500) {
                                if (response.code() == 200
                                        && response.body().getSuccess().equalsIgnoreCase("false")
                                        && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                    Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                                } else {
                                    if (response.code() == 500) {
                                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                                    } else {
                                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                                    }
                                }
                            } else {
                                Toast toast = Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.hideLoading(mContext, loading);
                }

                @Override
                public void onFailure(Call<GetCurrentTrip.GetCurrentTripResponse> call, Throwable t) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            });
        }
    }


    /**
     * Fills the panel from one trip response. Empty battery values show "0 V", and an empty
     * distance stores "0", which UpdateDatabySocket later falls back to. An empty or non-"1" AC
     * status shows AC off in black. The address, update time and status come only from the last
     * tracking entry.
     */
    public void setData(GetCurrentTrip.Data data) {
        sharedMessage = data.getShare_msg();

        if (!TextUtils.isEmpty(data.getSpeed())) {
            tvSpeed.setText(data.getSpeed() + " Km/h");
        }
        if (!TextUtils.isEmpty(data.getDevice_battery())) {
            tvDeviceBatteryValue.setText(data.getDevice_battery() + " V");
        } else {
            tvDeviceBatteryValue.setText("0 V");
        }

        if (!TextUtils.isEmpty(data.getDistance())) {
            distance = data.getDistance();
            // Example: distance "12.3456" formats to "12.35", which Double.valueOf parses and
            // concatenation shows as "12.35 KM"; "5.0" formats to "5" and shows as "5.0 KM". A
            // non-numeric distance throws out of setData into the caller's catch, so that response
            // is not drawn.
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        } else {
            distance = "0";
            tvDistance.setText(distance + " KM");
        }

        if (!TextUtils.isEmpty(data.getVehicle_battery())) {
            tvVehicleBatteryValue.setText(data.getVehicle_battery() + " V");
        } else {
            tvVehicleBatteryValue.setText("0 V");
        }

        if (!TextUtils.isEmpty(data.getAc_status())) {
            if (data.getAc_status().equalsIgnoreCase("1")) {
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
        // getTracking is non-null here because getCurrentTripData calls setData only after
        // checking it.
        if (data.getTracking().size() > 0) {
            GetCurrentTrip.Tracking tracking = data.getTracking().get(data.getTracking().size() - 1);
            try {
                List<Address> listAddresses = null;
                try {
                    // Reverse-geocodes the newest point to at most one address. An I/O or parse
                    // failure leaves the previous address text in place.
                    listAddresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(Double.parseDouble(tracking.getLat()), Double.parseDouble(tracking.getLng()), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (null != listAddresses && listAddresses.size() > 0) {
                    tvAddress.setText(listAddresses.get(0).getAddressLine(0));
                }
                if (!TextUtils.isEmpty(tracking.getUpdated_at())) {
                    // Reads the server time as 24-hour "yyyy-MM-dd HH:mm:ss" and shows it with the
                    // month name, a 12-hour clock and an AM/PM marker, both in the default locale.
                    // A parse failure is caught below, so neither the date nor the status line
                    // changes.
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tracking.getUpdated_at());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss aaa");
                    tvUpdateDate.setText(simpleDateFormat.format(date));
                    // Joins the label from getStr with the time elapsed since last_vehicle_update.
                    // This line is refreshed only when updated_at is present.
                    tvLastVehicleStatus.setText(getStr(data.getVehicle_status()) + " since " + Utils.getDifferenceInTime(data.getLast_vehicle_update()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a server status to a display label by comparing it case-insensitively with string
     * resources, and colors the status bar as a side effect. A status that matches nothing falls
     * through to "Parked" with the stop color. The inactive case returns "Non-Reporting" without
     * touching the bar, so the bar keeps the color of the previous status.
     */
    public String getStr(String status) {
        llStatusBar.setVisibility(View.VISIBLE);
        if (status.equalsIgnoreCase(getResources().getString(R.string.Active))) {
            /*active*/

            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.inactive))) {
            /*inactive*/

            return "Non-Reporting";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.idle))) {
            /*idle*/

            llStatusBar.setBackgroundColor(getResources().getColor(R.color.idle));
            return "Idling";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.running))) {
            /*running*/

            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.stop))) {
            /*stop*/

            llStatusBar.setBackgroundColor(getResources().getColor(R.color.stop));
            return "Parked";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.nodata))) {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.none))) {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.Intransit))) {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.running));
            return "Moving";
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.total))) {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.nodata));
            return "Non-Reporting";
        } else {
            llStatusBar.setBackgroundColor(getResources().getColor(R.color.stop));
            return "Parked";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The Up arrow cancels the refresh timer and finishes the activity. The handlers and the
     * socket are released later, in onDestroy.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            timer.cancel();
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getLocation();
    }

    /**
     * Reads a fresh fix on each resume. When location is unavailable it asks the user to turn on
     * location settings and keeps the old lat and lng. onResume ignores the return value.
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
     * Fits the camera to all the given points with no padding. Empty input is rejected first
     * because LatLngBounds.Builder.build throws when no point was included.
     */
    public void zoomRoute(List<LatLng> lstLatLngRoute) {
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute) {
            boundsBuilder.include(latLngPoint);
        }
        int routePadding = 0;
        LatLngBounds latLngBounds = boundsBuilder.build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

    /**
     * Used when a trip has no tracking. It removes all markers and lines, then animates to the
     * user's location at the default zoom; before the map is ready it does nothing.
     */
    private void commonCodeForMap() {
        if (googleMap != null) {
            /*Clear map and move camera to user location*/
            googleMap.clear();
            LatLng position = new LatLng(lat, lng);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(position).zoom(Constant.DEFAULT_ZOOM).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is stored before the permission check, so drawing and the map-type toggle still
        // work when location permission is missing. Only the listeners below are skipped.
        this.googleMap = googleMap;
        this.googleMap.setBuildingsEnabled(false);

        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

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

        // Returning false keeps the map's default marker-tap behavior of showing the info window
        // and centring on the marker.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String locationName = marker.getTitle();
                if (!TextUtils.isEmpty(locationName)) {
                } else {
                }
                return false;
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });

    }

    /**
     * Draws a fully fetched route: the polyline, a start marker at the first point, the camera on
     * the newest point, and a new vehicle marker there, rotated to the last bearing. It is posted
     * to handler with no delay, so it runs on the main thread after the current message. It adds
     * to whatever is already on the map; only the vehicle marker is replaced.
     */
    public void drawRoute() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.addAll(route);
                    lineOptions.width(12);
                    lineOptions.color(mContext.getResources().getColor(R.color.mapPathColor));
                    lineOptions.geodesic(true);

                    // Returns before drawing when the map is not ready yet. Nothing retries the
                    // draw until the next fetch.
                    if (googleMap == null) {
                        return;
                    }

                    polyline = (Polyline) googleMap.addPolyline(lineOptions);
                    if (route != null && route.size() > 0) {
                        /*Add start marker*/
                        googleMap.addMarker(new MarkerOptions().position(route.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));

                        /*Current Location*/
                        LatLng position = route.get(route.size() - 1);
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(position).zoom(Constant.DEFAULT_ZOOM).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        /*Remove marker*/
                        if (vehicleMarker != null) {
                            vehicleMarker.remove();
                        }
                        /*Add Marker*/
                        BitmapDescriptor descriptor = Utils.getBitmapForMarker(vehicleStatus, vehicleType);
                        // The icon depends on the status and vehicle type stored by the latest
                        // fetch or push.
                        vehicleMarker = googleMap.addMarker(new MarkerOptions().position(route.get(route.size() - 1)).icon(descriptor));
                        // The bearing arrives as text. An empty value leaves the marker unrotated,
                        // and a non-numeric value is logged and ignored.
                        if (trackingModelList != null && trackingModelList.size() > 0 && !TextUtils.isEmpty(trackingModelList.get(trackingModelList.size() - 1).getBearing())) {
                            try {
                                vehicleMarker.setRotation(Float.parseFloat(trackingModelList.get(trackingModelList.size() - 1).getBearing()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the vehicle marker for a pushed point and hands it to setAnimation. It uses
     * googleMap without a null check; socketCallBack calls it only after drawRoute has created
     * vehicleMarker, which needed the map.
     */
    public void drawRouteSocket() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (route != null && route.size() > 0) {

                        /*Remove marker*/
                        if (vehicleMarker != null) {
                            vehicleMarker.remove();
                            vehicleMarker = null;
                        }

                        /*Add Marker*/
                        BitmapDescriptor descriptor = Utils.getBitmapForMarker(vehicleStatus, vehicleType);
                        // Places the marker on the newest point first; setAnimation then moves it
                        // back to route[currentPt] and walks it forward.
                        vehicleMarker = googleMap.addMarker(new MarkerOptions().position(route.get(route.size() - 1)).icon(descriptor));

                        if (trackingModelList != null && trackingModelList.size() > 0 && !TextUtils.isEmpty(trackingModelList.get(trackingModelList.size() - 1).getBearing())) {
                            try {
                                vehicleMarker.setRotation(Float.parseFloat(trackingModelList.get(trackingModelList.size() - 1).getBearing()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.d("MapPath", "second time onDraw" + String.valueOf(route.get(route.size() - 1)));
                        /*Animate Marker*/
                        setAnimation(googleMap, vehicleMarker);
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Used for update marker*/
    Handler handler = new Handler();
    /**
     * currentPt is the route index the marker has reached, and default_delay is the step interval
     * in milliseconds. handler, declared above, is the main-thread handler shared by drawRoute,
     * drawRouteSocket and the animation steps, and onBackPressed and onDestroy clear all its
     * pending work.
     */
    int currentPt = 0;
    int lastPt = 0;
    int default_delay = 2000;
    Runnable animationRunnable;

    /**
     * Walks the marker along route one segment at a time, from currentPt to the last point. It
     * removes any pending step from an earlier call before creating a new runnable, so only one
     * chain of steps stays scheduled. Each step waits default_delay, animates one segment over 2 s
     * and advances currentPt. With 10 fetched points currentPt is 9; a push adds index 10, the
     * step animates from 9 to 10, and the next check, 11 < 11, stops the chain.
     */
    public void setAnimation(final GoogleMap myMap, final Marker myMarker) {
        Log.d("TAG", "setAnimation: default_delay" + default_delay);
        default_delay = 2000;
        myMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(route.get(route.size() - 1)).zoom(Constant.DEFAULT_ZOOM).build()));
        myMarker.setPosition(route.get(currentPt));
        handler.removeCallbacks(animationRunnable);
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentPt + 1 < route.size()) {
                    myMarker.setPosition(route.get(currentPt));
                    default_delay = 2000;
                    Log.d("TAG", "setAnimation: default_delay" + default_delay);
                    Log.d("MapPath", "Animation handler" + currentPt);
                    animateMarkerNew(route.get(currentPt + 1), myMarker);
                    // Posts the next step before currentPt advances. That step reads currentPt
                    // only when it runs 2 s later, after the increment below.
                    handler.postDelayed(this, default_delay);
                    currentPt++;
                }
            }
        };
        handler.postDelayed(animationRunnable, default_delay);
    }

    /**
     * Slides the marker from its current position to destination over 2 s with linear timing,
     * keeping the camera centred on it every frame. When the animation ends it adds a polyline
     * over the whole route. When the latitudes are equal it skips the move, and with it the
     * polyline for that step.
     */
    private void animateMarkerNew(final LatLng destination, final Marker marker) {
        if (marker != null) {
            final LatLng startPosition = marker.getPosition();
            if (startPosition.latitude == destination.latitude) {
                return;
            }
            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();

            Log.d("MapPath", "Start animateMarkerNew" + startPosition);
            Log.d("MapPath", "end animateMarkerNew" + destination);

            // The 0 to 100 range is never read; the update listener uses getAnimatedFraction,
            // which runs from 0 to 1.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
            valueAnimator.setDuration(2000); // duration 2 second
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.i("TAG", "onAnimationUpdate ");
                    Log.d("MapPath", "onAnimationUpdate");
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, destination);
                        Log.d("MapPath", "same point" + newPosition.latitude);
                        marker.setPosition(newPosition);
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(newPosition).zoom(Constant.DEFAULT_ZOOM).build()));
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
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.addAll(route).width(12)
                            .color(mContext.getResources().getColor(R.color.mapPathColor))
                            .geodesic(true);
                    // Adds a new polyline each time; the polyline field refers only to the latest
                    // one.
                    polyline = (Polyline) googleMap.addPolyline(lineOptions);
                }
            });

            valueAnimator.start();
        }
    }

    /**
     * Handles a socket push on the main thread. Pushes for other vehicles are dropped, and nothing
     * happens until drawRoute has created vehicleMarker. A push with a new trip id stores that id
     * and refetches the whole trip. A push with the stored trip id appends the point to both
     * lists, refreshes the panel and animates the marker.
     */
    @Override
    public void socketCallBack(int type, final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "vehicle_id" is missing, and the outer catch then
                    // drops the message.
                    String getcurrentVehicleId = jsonObject.getString("vehicle_id");
                    // update location only for current vehicle
                    if (!getcurrentVehicleId.equalsIgnoreCase(vehicleId))
                        return;

                    String lastTripId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "last_trip_id");

                    if (vehicleMarker != null) {
                        // Posts the parsing and drawing once more to the main looper, so they run
                        // after the current message finishes.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                Gson gson = new Gson();
                                LocationModel locationModel = gson.fromJson(response, LocationModel.class);
                                // Ignores a point with an empty lat or lng entirely, including its
                                // trip id.
                                if (locationModel != null && !TextUtils.isEmpty(locationModel.getLat()) && !TextUtils.isEmpty(locationModel.getLng())) {
                                    LatLng latLng = new LatLng(Double.parseDouble(locationModel.getLat()), Double.parseDouble(locationModel.getLng()));

                                    Log.i("TAG", "getCurrentTripData lastTripId: " + lastTripId);
                                    Log.i("TAG", "getCurrentTripData locationModel.getTrip_id(): " + locationModel.getTrip_id());

                                    // The trip id in preferences marks which trip the drawn route
                                    // belongs to. getCurrentTripData is asynchronous, so the map
                                    // is cleared right away and redrawn when the fetch response
                                    // arrives.
                                    if (!lastTripId.equalsIgnoreCase(locationModel.getTrip_id())) {
                                        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                        Log.i("TAG", "getCurrentTripData");
                                        getCurrentTripData(vehicleId);
                                        googleMap.clear();
                                    } else {
                                        AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                        // Tracking is an inner class of GetCurrentTrip, so an
                                        // outer instance is created just to construct it. This
                                        // entry and the route.add below keep the two lists in
                                        // step, so the bearing read from the last tracking entry
                                        // belongs to the newest route point.
                                        trackingModelList.add(new GetCurrentTrip().new Tracking(locationModel.getLat(),
                                                locationModel.getLng(),
                                                locationModel.getIs_aggressive_acceleration(),
                                                locationModel.getIs_excessive_speed(),
                                                locationModel.getIs_hard_braking(),
                                                locationModel.getIs_phone_usage(),
                                                locationModel.getSpeed(),
                                                locationModel.getBearing()));
                                        route.add(latLng);
                                        UpdateDatabySocket(locationModel);
                                        // Replaces vehicleStatus with the pushed mode before
                                        // drawRouteSocket, so the marker icon reflects the new
                                        // mode.
                                        vehicleStatus = locationModel.getMode();
                                        drawRouteSocket();
                                    }
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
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
     * Refreshes the panel from one socket point, in the same way as setData. The update time shown
     * is the device's current time, and the status line changes only when last_vehicle_update is
     * present.
     */
    public void UpdateDatabySocket(LocationModel data) {
        if (!TextUtils.isEmpty(data.getSpeed())) {
            tvSpeed.setText(data.getSpeed() + " Km/h");
        }
        if (!TextUtils.isEmpty(data.getDevice_battery())) {
            tvDeviceBatteryValue.setText(data.getDevice_battery() + " V");
        }else {
            tvDeviceBatteryValue.setText("0 V");
        }
        // An empty pushed distance reuses the last stored distance string, so the label keeps the
        // previous total rather than showing 0.
        if (!TextUtils.isEmpty(data.getDistance())) {
            distance = data.getDistance();
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        } else {
            tvDistance.setText(Double.valueOf(newFormat.format(Double.parseDouble(distance)).toString()) + " KM");
        }
        if (!TextUtils.isEmpty(data.getVehicle_battery())) {
            tvVehicleBatteryValue.setText(data.getVehicle_battery() + " V");
        }else {
            tvVehicleBatteryValue.setText("0 V");
        }
        if (!TextUtils.isEmpty(data.getAc_status())) {
            if (data.getAc_status().equalsIgnoreCase("1")) {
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
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm:ss aaa");
            tvUpdateDate.setText(simpleDateFormat.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<Address> listAddresses = null;
            try {
                // Reverse-geocodes the pushed point. A failure leaves the previous address in
                // place.
                listAddresses = new Geocoder(mContext, Locale.getDefault()).getFromLocation(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()), 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (null != listAddresses && listAddresses.size() > 0) {
                tvAddress.setText(listAddresses.get(0).getAddressLine(0));
            }
            if (!TextUtils.isEmpty(data.getLast_vehicle_update())) {
                tvLastVehicleStatus.setText(getStr(data.getMode()) + " since " + Utils.getDifferenceInTime(data.getLast_vehicle_update()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a server message in a dialog that cannot be cancelled and has a single OK button. On
     * API 21 and later it uses the app dialog theme. Any failure while building or showing the
     * dialog is only logged.
     */
    public void AlertMessageDialog(String message) {
        try {
            androidx.appcompat.app.AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new androidx.appcompat.app.AlertDialog.Builder(LiveTrackingActivityNew.this, R.style.MyDialogTheme);
            } else {
                builder = new androidx.appcompat.app.AlertDialog.Builder(LiveTrackingActivityNew.this);
            }

            builder.setMessage(Constant.actionBarTitle(LiveTrackingActivityNew.this, message));

            builder.setCancelable(false).setPositiveButton(R.string.CommonOK, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {

                    dialog.cancel();
                }
            });
            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            // The button exists only once the dialog is shown, so the asset font is applied in the
            // show listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    Typeface face = Typeface.createFromAsset(getAssets(), "fonts/quicksandmedium.ttf");
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(face); //or BUTTON1
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the refresh timer, drops every pending draw and animation step, and resets
        // currentPt to 0 before the default Back handling.
        timer.cancel();

        handler.removeCallbacksAndMessages(null);
        currentPt = 0;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disconnects the shared socket and stops all scheduled work. Calling Timer.cancel again
        // after Back or Home has no further effect.
        SocketConnection.getInstance().disconnectFromSocket();
        timer.cancel();
        handlerRepeat.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, so that failure is
            // only logged.
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the socket connection when a "NetworkStateChange" broadcast arrives while a
     * connection is available. It waits 10 s and checks mContext again, then repeats the
     * setContext, getSocket, register and connect sequence from onCreate without disconnecting
     * first.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mContext != null && CheckNet.IsInternet(mContext)) {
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
                }, 10000);
            }
        }
    }


    /*Animation Sub Class*/
    private interface LatLngInterpolatorNew {
        /**
         * Returns the point at fraction between a and b, where 0 gives a and 1 gives b.
         */
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        /**
         * Interpolates linearly in latitude and longitude, not along a great circle.
         */
        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Example: from latitude 10.0 to 10.2, fraction 0.5 gives 10.1.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: from longitude 179 to -179 the delta is -358; its size exceeds 180,
                    // so 360 is added and the delta becomes 2. Fraction 0.5 then gives 180 instead
                    // of 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }


}
