/*
 * Shows tracked vehicles as labelled icons on a Google map and in a list, and keeps them moving
 * from live socket messages. The vehicles shown are all of them, or only those whose status
 * matches the "Vehicle_State" extra. On create it registers as the socket callback, requests the
 * map asynchronously, fetches the vehicle snapshot through Retrofit and opens a fresh socket
 * connection on a worker thread. Markers need both the map and the snapshot, so onMapReady and the
 * response handler each try to draw them. Markers are kept in the static mMarkers table keyed by
 * lower-cased vehicle id, which socket updates and marker taps use to find and zoom to a vehicle;
 * a network broadcast rebuilds the socket after a delay, and onDestroy disconnects it.
 */
package com.talvania;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.request.RequestOptions;
import com.talvania.adapter.VehicleMapListAdapter;
import com.talvania.model.GetLiveDriverDetails;
import com.talvania.model.GetLiveDriverDetails.Data;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackingActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, SocketCallback {
    /**
     * Per-status vehicle counts held as text, public and static so other screens can read them.
     * They are overwritten on each successful snapshot, and allCount is their sum.
     */
    public static String allCount = "", idleCount = "", inActiveCount = "", noDataCount = "", runningCount = "", stopCount = "";
    String user_id, company_id, access_token;
    public static int previous, current;
    public ImageView expand_vehicle_image, driver_image;
    public TextView live_btn, history_btn;
    /**
     * Static so the static zoomRoute can reach the map. It stays null until onMapReady runs;
     * showMarkerOnMap and zoomRoute both check for that before drawing.
     */
    private static GoogleMap googleMap;
    /**
     * Device position read by getLocation. Both values stay 0.0 until a fix is read, and
     * commonCodeForMap centres the camera on them.
     */
    private double lat = 0.0, lng = 0.0;


    private ArrayList<String> filter_list;
    /**
     * Geocoder result written inside the showMarkerOnMap loop; only its first address line is
     * used, as a marker snippet.
     */
    private List<Address> addresses;
    private NetworkChangeReceiver networkChangeReceiver;
    private LinearLayout bottomSheetLayoutTemp;
    private BottomSheetBehavior liveBottomSheetBehavior;

    /**
     * Vehicles currently on the map and in the list, already narrowed by the status filter. List
     * row positions and marker-tap lookups index into this list.
     */
    private List<GetLiveDriverDetails.Data> driverDetailList;
    private ListView listView;
    private VehicleMapListAdapter cardAdapter;

    RequestOptions requestOptions;
    private Context mContext;
    ImageView loading;
    /**
     * Vehicle last chosen through showHideExpandView. When set, its id and type are passed to the
     * live and history screens.
     */
    public Data model;

    /**
     * Status filter taken from the launching intent. The value "All_Vehicle", in any case, keeps
     * every vehicle.
     */
    String vehicle_State;
    private Toolbar toolbar;
    /**
     * Lower-cased vehicle id mapped to its marker. Every showMarkerOnMap call replaces it with a
     * new empty map, even when nothing ends up drawn.
     */
    public static HashMap<String, Marker> mMarkers;
    private ImageView ivRefresh;
    private MyLocation myLocation;


    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_fragment_tracking);
        mContext = TrackingActivity.this;
        networkChangeReceiver = new NetworkChangeReceiver();
        // The receiver listens for the custom "NetworkStateChange" action rather than a system
        // connectivity broadcast, so it only fires when a broadcast with that action is sent.
        registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Constant.actionBarTitle(TrackingActivity.this,getResources().getString(R.string.Tracking)));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        // The callback is set before the worker thread connects, so the first messages already
        // reach socketCallBack.
        SocketConnection.getInstance().setCallback(this);
        initViews();
        Intent intent = getIntent();
        vehicle_State = intent.getStringExtra("Vehicle_State");
        Utils.initLoading(mContext, loading);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is delivered later to onMapReady; until then googleMap may be null and marker
        // drawing is skipped.
        mapFragment.getMapAsync(this);
        bottomSheetLayoutTemp = findViewById(R.id.bottomSheetLayoutTemp);
        // getting the bottom sheet behavior by its id.
        View bottomSheet = findViewById(R.id.bottomSheet);
        liveBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        liveBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The peek height is set after 500 ms because bottomSheetLayoutTemp has not been laid out
        // during onCreate and would report a height of 0. The peek is twice its measured height,
        // so a 56 px header gives a 112 px peek.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                liveBottomSheetBehavior.setPeekHeight(bottomSheetLayoutTemp.getHeight()*2);
                liveBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 500);

        getLiveDriverDetails();
        // Socket setup runs off the main thread. Any earlier connection of the shared singleton is
        // dropped first, then context, socket creation, handler registration and connect are
        // called in that order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().disconnectFromSocket();
                }
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                SocketConnection.getInstance().connectToSocket();
            }
        }).start();
    }

    /**
     * Centres the camera on the device position at the default zoom. With no fix yet, the target
     * is 0,0.
     */
    private void commonCodeForMap() {
        LatLng latlng = new LatLng(lat, lng);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(Constant.DEFAULT_ZOOM).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onClick(View view) {
        Context mContext = TrackingActivity.this;
        switch (view.getId()) {
            case R.id.tvDropDownTitle:
                // Opens the drop-down owned by MainActivity through its static spinner.
                MainActivity.spinner.performClick();
                break;

            case R.id.ivRefresh:
                // Refresh repeats the whole request, which redraws every marker and refills the
                // list.
                getLiveDriverDetails();
                break;
            case R.id.expandLayout:
                showHideExpandView(null);
                break;

            case R.id.live_btn:
                // Vehicle extras are added only after a vehicle has been chosen by a marker tap or
                // a socket update; otherwise the screen opens without them.
                Intent intent = new Intent(mContext, LiveTrackingActivity.class);
                if (model != null) {
                    intent.putExtra("vehicleId", model.getId());
                    intent.putExtra("vehicleType", model.getVehicle_type());
                }
                mContext.startActivity(intent);
                break;

            case R.id.history_btn:
                Intent intent1 = new Intent(mContext, PlayBackActivity.class);
                if (model != null) {
                    intent1.putExtra("vehicleId", model.getId());
                    intent1.putExtra("vehicleType", model.getVehicle_type());
                }
                mContext.startActivity(intent1);


                break;
        }
    }

    @Override
    public void onDestroy() {
        // The shared socket opened in onCreate is disconnected when this screen ends.
        SocketConnection.getInstance().disconnectFromSocket();
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the try keeps that from stopping teardown.
        try {
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    private void initViews() {

        loading = findViewById(R.id.loading);
        listView = findViewById(R.id.vehicleListView);
        requestOptions = new RequestOptions();
        // Glide options that show the logo both while an image loads and when loading fails.
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);

        ivRefresh = findViewById(R.id.ivRefresh);
        ivRefresh.setOnClickListener(this);
        // The tapped position indexes driverDetailList, the same list the adapter was given, so
        // the row and the extras refer to one vehicle. The detail screen is started for a result
        // with request code 1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent1 = new Intent(mContext, LiveTrackingActivityNew.class);
                intent1.putExtra("vehicleId", driverDetailList.get(position).getId());
                intent1.putExtra("RegistrationNumber", driverDetailList.get(position).getRegistration_no());
                startActivityForResult(intent1,1);
            }
        });
    }

    /**
     * Stores the chosen vehicle, then animates to its marker at zoom 20. When no marker exists for
     * its lower-cased id, for example because the vehicle had no coordinates, only the model is
     * stored and the camera stays put.
     */
    public void showHideExpandView(Data model) {
        this.model = model;

        Marker marker = mMarkers.get(model.getId().toLowerCase());
        if (marker != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(marker.getPosition()).zoom(20f).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }

    }

    /**
     * Fetches the live snapshot, stores the counts, filters the vehicles by status and hands the
     * result to the map and the list. Errors become dialogs or a toast.
     */
    private void getLiveDriverDetails() {
        // When offline, a dialog is shown and the method returns with no request sent and no
        // loader shown.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        // The only request parameter is an empty group_by.
        params.put("group_by", "");


        Log.i("TAG", "Request login: " + params.toString());
        // The loader shown here is hidden in both onResponse and onFailure.
        Utils.showLoading(mContext, loading);

        Call<GetLiveDriverDetails> call = ApiInterfaceClass.callApiInterface(mContext).getLiveDriverDetails(params);

        call.enqueue(new Callback<GetLiveDriverDetails>() {

            public void onResponse(Call<GetLiveDriverDetails> call, Response<GetLiveDriverDetails> response) {
                // Success needs HTTP 200 and a success field equal to "true", in any case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetLiveDriverDetails driverDetails = response.body();
                    idleCount = driverDetails.getIdeal();
                    inActiveCount = driverDetails.getInactive();
                    noDataCount = driverDetails.getNodata();
                    runningCount = driverDetails.getRunning();
                    stopCount = driverDetails.getStop();

                    // Each count must be a plain decimal string for Integer.parseInt. For idle
                    // "3", inactive "1", no data "0", running "5" and stop "2", allCount becomes
                    // "11".
                    allCount = "" + ((Integer.parseInt(idleCount) + Integer.parseInt(inActiveCount) + Integer.parseInt(noDataCount) + Integer.parseInt(runningCount) + Integer.parseInt(stopCount)));

                    // For any other filter value, only vehicles whose status equals it ignoring
                    // case are copied into a new list. With "idle", a vehicle with status "Idle"
                    // is kept and one with "running" is dropped.
                    if ("All_Vehicle".equalsIgnoreCase(vehicle_State)) {
                        driverDetailList = driverDetails.getData();
                    } else {
                        driverDetailList = new ArrayList<>();
                        for (Data details : driverDetails.getData()) {
                            if (vehicle_State.equalsIgnoreCase(details.getStatus())) {
                                driverDetailList.add(details);
                            }
                        }
                    }
                    // Markers are drawn before the list is filled; both read the same filtered
                    // list.
                    showMarkerOnMap(driverDetailList);
                    showDriverDetail(driverDetailList);

                } else if (response.body() != null || response.code() == 500) {

                    // Reached when a body exists or the code is 500. A 200 reply with success
                    // "false" and message "Invalid Token" shows the session-expired dialog.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {

                        // A 500 reply shows the internal-error dialog whether or not a body came
                        // back.
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {

                        // Any other reply with a body shows the server's own message.
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }


                } else {

                    // Only a non-500 reply without a body ends here, as a generic toast.
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // The loader is hidden after whichever branch ran.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetLiveDriverDetails> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                // Transport failures go to the shared network-error handler once the loader is
                // hidden.
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is read again each time the screen returns, so commonCodeForMap targets a
        // recent fix.
        getLocation();
    }

    private boolean getLocation() {
        // A new MyLocation is built on each call. When no location can be obtained, the
        // location-settings prompt is shown and the stored coordinates keep their old values; the
        // return value is canGetLocation asked again.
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
     * Fits the camera to the bounding box of all given points, with 0 padding. moveCamera jumps
     * there without animation, and a null map or an empty or null list does nothing.
     */
    public static void zoomRoute(List<LatLng> lstLatLngRoute) {

        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty())
            return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        int routePadding = 0;
        LatLngBounds latLngBounds = boundsBuilder.build();

        googleMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding)
        );

    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Setting the static field is what lets showMarkerOnMap and zoomRoute start drawing.
        this.googleMap = googleMap;
        this.googleMap.setBuildingsEnabled(false);

        // Without either location permission the method returns here, so this call sets up neither
        // the marker-tap listener nor the markers.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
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

        // Marker titles are vehicle names, so a tap selects the first vehicle whose name matches
        // ignoring case and zooms to it. Returning true consumes the tap, so the map's default
        // centring and info window do not run. With no match, false leaves that default behaviour.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    for (Data data : driverDetailList) {
                        if (marker.getTitle().equalsIgnoreCase(data.getVehicle_name())) {
                            showHideExpandView(data);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Covers a snapshot that arrived before the map: the showMarkerOnMap call from the
        // response did nothing while googleMap was null.
        if (driverDetailList != null && driverDetailList.size() > 0) {
            showMarkerOnMap(driverDetailList);
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {


            }
        });

    }

    /**
     * Renders custom_marker_layout with the given drawable and text into a bitmap for use as a
     * marker icon. Any exception while inflating or drawing yields null instead of a bitmap.
     */
    public Bitmap GetBitmapMarker(Context ctx, int resource, String VehicleName) {
        try {
            Bitmap resultBitmap = null;
            View marker = TrackingActivity.this.getLayoutInflater().inflate(R.layout.custom_marker_layout, null);
            ImageView image = marker.findViewById(R.id.vehicle_dp);
            TextView name = marker.findViewById(R.id.name);
            image.setImageResource(resource);
            name.setText(VehicleName);

            // An UNSPECIFIED measure lets the view take its natural size. Layout then places it at
            // 0,0 so draw has bounds matching the ARGB_8888 bitmap created from that size.
            marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            resultBitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            marker.draw(canvas);
            return resultBitmap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Rebuilds every marker from the given list. Each vehicle with coordinates gets a status- and
     * type-specific icon, a geocoded address snippet and an entry in mMarkers.
     */
    public void showMarkerOnMap(List<Data> driverDetails) {
        // Clearing the map before resetting mMarkers keeps the map and the lookup table empty
        // together when the method returns early.
        if (googleMap != null) googleMap.clear();
        mMarkers = new HashMap<>();
        if (googleMap == null || driverDetails == null || driverDetails.size() <= 0) {
            return;
        }

        for (int i = 0; i < driverDetails.size(); i++) {

            Data data = driverDetails.get(i);
            MarkerOptions markerOptions = new MarkerOptions();


            // Only vehicles with both coordinates get a marker; the else branch below handles the
            // rest.
            if (!TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng())) {

                Log.v("Actual LAT LNG", data.getLat() + " , " + data.getLng());

                double newLat = Double.parseDouble(data.getLat());
                double newLng = Double.parseDouble(data.getLng());

                // small random jitter so markers at the same position do not overlap exactly
                double maxValue = 1.000001;
                double minValue = 0.999999;

                // Each factor lies in [0.999999, 1.000001). A latitude of 51.5 therefore shifts by
                // less than 0.0000515 degrees, about 5.7 m. The shift scales with the coordinate's
                // size and is 0 at 0, and it is drawn anew on every redraw.
                double randomValueLat = minValue + (Math.random() * (maxValue - minValue));
                double randomValueLng = minValue + (Math.random() * (maxValue - minValue));

                newLat *= randomValueLat;
                newLng *= randomValueLng;

                Log.v("Updated LAT LNG", newLat + " , " + newLng);

                LatLng latLng = new LatLng(newLat, newLng);

                // The icon is picked by status, then by type. Running uses the plain drawables,
                // stop uses red, idle orange, and inactive and "no data" grey; "Other" and "Mower"
                // reuse the bus art. A status or type not listed leaves iconBitMap null.
                BitmapDescriptor iconBitMap = null;
                if ("running".equalsIgnoreCase(data.getStatus())) {
                    if ("Bus".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus, data.getRegistration_no()));
                    } else if ("car".equalsIgnoreCase(data.getVehicle_type()) || "van".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.car, data.getRegistration_no()));
                    } else if ("motorcycle".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bike, data.getRegistration_no()));
                    } else if ("Trailer".equalsIgnoreCase(data.getVehicle_type()) || "truck".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.truck, data.getRegistration_no()));
                    } else if ("Loader".equalsIgnoreCase(data.getVehicle_type()) || "Tanker".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.tanker, data.getRegistration_no()));
                    } else if ("Other".equalsIgnoreCase(data.getVehicle_type()) || "Mower".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus, data.getRegistration_no()));
                    } else if("firetruck".equalsIgnoreCase(data.getVehicle_type())) {
                            iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.firetruck_green, data.getRegistration_no()));
                    } else if("crane".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.crane_green, data.getRegistration_no()));
                    }
                } else if ("inactive".equalsIgnoreCase(data.getStatus())) {
                    if ("Bus".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_grey, data.getRegistration_no()));
                    } else if ("car".equalsIgnoreCase(data.getVehicle_type()) || "van".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.car_grey, data.getRegistration_no()));
                    } else if ("motorcycle".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bike_grey, data.getRegistration_no()));
                    } else if ("Trailer".equalsIgnoreCase(data.getVehicle_type()) || "truck".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.truck_grey, data.getRegistration_no()));
                    } else if ("Loader".equalsIgnoreCase(data.getVehicle_type()) || "Tanker".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.tanker_grey, data.getRegistration_no()));
                    } else if ("Other".equalsIgnoreCase(data.getVehicle_type()) || "Mower".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_grey, data.getRegistration_no()));
                    } else if("firetruck".equalsIgnoreCase(data.getVehicle_type())) {
                            iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.firetruck_gray, data.getRegistration_no()));
                    } else if("crane".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.crane_gray, data.getRegistration_no()));
                    }
                } else if ("stop".equalsIgnoreCase(data.getStatus())) {
                    if ("Bus".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_red, data.getRegistration_no()));
                    } else if ("car".equalsIgnoreCase(data.getVehicle_type()) || "van".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.car_red, data.getRegistration_no()));
                    } else if ("motorcycle".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bike_red, data.getRegistration_no()));
                    } else if ("Trailer".equalsIgnoreCase(data.getVehicle_type()) || "truck".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.truck_red, data.getRegistration_no()));
                    } else if ("Loader".equalsIgnoreCase(data.getVehicle_type()) || "Tanker".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.tanker_red, data.getRegistration_no()));
                    } else if ("Other".equalsIgnoreCase(data.getVehicle_type()) || "Mower".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_red, data.getRegistration_no()));
                    } else if("firetruck".equalsIgnoreCase(data.getVehicle_type())) {
                            iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.firetruck_red, data.getRegistration_no()));
                    } else if("crane".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.crane_red, data.getRegistration_no()));
                    }
                } else if ("idle".equalsIgnoreCase(data.getStatus())) {
                    if ("Bus".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_orange, data.getRegistration_no()));
                    } else if ("car".equalsIgnoreCase(data.getVehicle_type()) || "van".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.car_orange, data.getRegistration_no()));
                    } else if ("motorcycle".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bike_orange, data.getRegistration_no()));
                    } else if ("Trailer".equalsIgnoreCase(data.getVehicle_type()) || "truck".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.truck_orange, data.getRegistration_no()));
                    } else if ("Loader".equalsIgnoreCase(data.getVehicle_type()) || "Tanker".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.tanker_orange, data.getRegistration_no()));
                    } else if ("Other".equalsIgnoreCase(data.getVehicle_type()) || "Mower".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_orange, data.getRegistration_no()));
                    } else if("firetruck".equalsIgnoreCase(data.getVehicle_type())) {
                            iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.firetruck_orange, data.getRegistration_no()));
                    } else if("crane".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.crane_orange, data.getRegistration_no()));
                    }
                }  else if ("no data".equalsIgnoreCase(data.getStatus())) {
                    if ("Bus".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_grey, data.getRegistration_no()));
                    } else if ("car".equalsIgnoreCase(data.getVehicle_type()) || "van".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.car_grey, data.getRegistration_no()));
                    } else if ("motorcycle".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bike_grey, data.getRegistration_no()));
                    } else if ("Trailer".equalsIgnoreCase(data.getVehicle_type()) || "truck".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.truck_grey, data.getRegistration_no()));
                    } else if ("Loader".equalsIgnoreCase(data.getVehicle_type()) || "Tanker".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.tanker_grey, data.getRegistration_no()));
                    } else if ("Other".equalsIgnoreCase(data.getVehicle_type()) || "Mower".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.bus_grey, data.getRegistration_no()));
                    } else if("firetruck".equalsIgnoreCase(data.getVehicle_type())) {
                            iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.firetruck_gray, data.getRegistration_no()));
                    } else if("crane".equalsIgnoreCase(data.getVehicle_type())) {
                        iconBitMap = BitmapDescriptorFactory.fromBitmap(GetBitmapMarker(mContext, R.drawable.crane_gray, data.getRegistration_no()));
                    }
                }
                // Geocoding uses the unshifted coordinates and asks for at most 1 address. An
                // IOException is only logged, and the marker is still added.
                try {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    addresses = geocoder.getFromLocation(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addresses != null && addresses.size() > 0) {
                    // When an address was found, its first line becomes the snippet shown under
                    // the vehicle name.
                    markerOptions.position(latLng).title(data.getVehicle_name()).snippet(addresses.get(0).getAddressLine(0)).visible(true).icon(iconBitMap);
                } else {
                    markerOptions.position(latLng).title(data.getVehicle_name()).
                            visible(true).icon(iconBitMap);
                }

                // The camera animates only at the last list index, and only if that vehicle has
                // coordinates, so the view ends centred on it.
                if (i == driverDetails.size() - 1) {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(Constant.DEFAULT_ZOOM).build();
                    this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    this.googleMap.setBuildingsEnabled(false);

                }
                Marker marker = this.googleMap.addMarker(markerOptions);
                // The id is lower-cased so that the lookups in showHideExpandView and
                // socketCallBack match regardless of case. The marker's tag is set to its own
                // marker id.
                mMarkers.put(data.getId().toLowerCase(), marker);
                marker.setTag(marker.getId());
            } else {
                // A vehicle without coordinates recentres the camera on the device position
                // instead; this runs once for each such vehicle.
                commonCodeForMap();
            }
        }
    }

    /**
     * An empty list hides the list view, so no row of an earlier list is left to tap. The adapter
     * is created once and then only given new data.
     */
    private void showDriverDetail(List<GetLiveDriverDetails.Data> driverDetails) {

        if (driverDetails.size() > 0) {
            listView.setVisibility(View.VISIBLE);

            if (cardAdapter == null) {
                cardAdapter = new VehicleMapListAdapter(mContext, driverDetails);
                listView.setAdapter(cardAdapter);
            } else {
                // The adapter is given the new list and told to redraw, so rows match
                // driverDetailList positions.
                cardAdapter.setData(driverDetails);
                cardAdapter.notifyDataSetChanged();
            }
        } else {
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Socket messages may arrive off the main thread. The work is posted with runOnUiThread
     * because markers and the map must be changed on the main thread.
     */
    @Override
    public void socketCallBack(final int socketId, final String message) {

        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, "company_id");
                    // getString throws a JSONException when vehicle_id is absent. The catch below
                    // then logs and drops the whole message.
                    String vehicle_id = jsonObject.getString("vehicle_id");
                    Marker marker = mMarkers.get(vehicle_id.toLowerCase());

                    // The marker moves only when both lat and lng are present. The new position is
                    // applied as received, without the jitter used when markers are first drawn.
                    if (jsonObject.has("lat") && jsonObject.has("lng")) {
                        double mlat = Double.parseDouble(jsonObject.getString("lat"));
                        double mlng = Double.parseDouble(jsonObject.getString("lng"));
                        marker.setPosition(new LatLng(mlat, mlng));
                    }

                    // Entries are matched by getVehicle_id. Each match takes every field present
                    // in the message and keeps its old value for absent ones. It is then passed to
                    // showHideExpandView, so each update pulls the camera to that vehicle at zoom
                    // 20.
                    for(Data data: driverDetailList) {
                        if(data.getVehicle_id().equalsIgnoreCase(vehicle_id)) {
                            data.setLat(jsonObject.has("lat") ? jsonObject.getString("lat"): data.getLat());
                            data.setLng(jsonObject.has("lng") ? jsonObject.getString("lng"): data.getLng());
                            data.setSpeed(jsonObject.has("speed") ? jsonObject.getString("speed"): data.getSpeed());
                            data.setVehicle_battery(jsonObject.has("vehicle_battery") ? jsonObject.getString("vehicle_battery"): data.getVehicle_battery());
                            data.setDevice_battery(jsonObject.has("device_battery") ? jsonObject.getString("device_battery"): data.getDevice_battery());
                            data.setDate_time(jsonObject.has("date_time") ? jsonObject.getString("date_time"): data.getDate_time());
                            showHideExpandView(data);

                        }
                    }



                } catch (Exception e) {
                    // Any parsing or lookup failure ends handling of that one message; earlier
                    // steps already applied are kept.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reacts to the custom network broadcast by reconnecting the shared socket.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Nothing happens unless the connectivity check passes at the moment the broadcast
            // arrives.
            if(mContext !=null && CheckNet.IsInternet(mContext)) {
                // After 10000 ms (10 s), the socket is rebuilt in the same order as in onCreate,
                // but without disconnecting first. This runs on the thread whose looper the
                // Handler was created on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG","NetworkChangeReceiver Internet Connected!");
                        if(mContext !=null) {
                            SocketConnection.getInstance().setContext(mContext);
                            SocketConnection.getInstance().getSocket();
                            SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                            SocketConnection.getInstance().connectToSocket();
                        }
                    }
                },10000);
            }
        }
    }

}
