/*
 * Drives a fleet dashboard screen: a greeting and profile header, tiles with vehicle counts per
 * state, and a map with one marker per vehicle. On every resume, a REST call loads the vehicle
 * list and the per-state counts. The response updates the tiles and redraws the markers, and a
 * socket connection opened in onCreateView then streams position updates that move markers and
 * patch list entries in place. driverDetailList, the static mMarkers lookup (keyed by lowercased
 * record id) and the static googleMap are shared between the REST callback, the map callback and
 * the socket callback. The map and the data can become ready in either order, so both onMapReady
 * and the REST response call showMarkerOnMap. A broadcast receiver reconnects the socket after
 * connectivity returns.
 */
package com.talvania.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.TrackingActivity;
import com.talvania.adapter.TrackingBottomCardAdapter;
import com.talvania.model.GetLiveDriverDetails;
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

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own map-ready listener, tile click listener and socket event sink, so all three
 * kinds of callback read and write the same fields.
 */
public class DashboardFragmentNew extends Fragment implements OnMapReadyCallback, View.OnClickListener, SocketCallback {
    /**
     * Lookup from a lowercased vehicle record id to its map marker. showMarkerOnMap replaces it on
     * every redraw, and socketCallBack and setMarkers read from it. Because it is static, every
     * instance of this fragment shares one map.
     */
    public static HashMap<String, Marker> mMarkers;
    public static int current;
    public static int previous;
    private TextView tvEmail, tvMoblieNumber, tvUserName, tvTimeStatus, tvWelComeTitle;
    private RelativeLayout rlIdling, rlMoving, rlParking, rlNotReporting;
    private LinearLayout llAllVehicle;
    private ImageView loading, imgWelcome;
    private MyLocation myLocation;
    /**
     * Device position filled by getLocation. It stays 0.0 until a location is read, and
     * commonCodeForMap centres the camera on it.
     */
    private double lat = 0.0, lng = 0.0;
    private Context mContext;
    private TextView tvAll, tvAllVehicles, tvTextMoving, tvTextIdling, tvTextParked,
            tvTextNonReporting;
    private TextView tvMoving, tvIdling, tvParked, tvNonReporting;
    /**
     * Per-state counts as strings taken from the server response. onClick runs Integer.parseInt on
     * them, so each must hold an integer string. With the "0" defaults, every state tile shows its
     * toast until data arrives.
     */
    private String moving = "0", ideal = "0", noReporting = "0", parking = "0";
    /**
     * Result of the latest reverse-geocode lookup, overwritten for each marker in turn by
     * showMarkerOnMap.
     */
    private static List<Address> addresses;
    /**
     * Last record passed to setMarkers.
     */
    public GetLiveDriverDetails.Data model;
    /**
     * Number of records in the last successful response; it decides whether the All tile opens the
     * tracking screen.
     */
    private int allVehicle;
    /**
     * Set in onMapReady and null until then, so zoomRoute, showMarkerOnMap and commonCodeForMap
     * all check it before use.
     */
    private static GoogleMap googleMap;
    /**
     * Records from the last successful response. socketCallBack changes their fields in place
     * rather than replacing the list.
     */
    private List<GetLiveDriverDetails.Data> driverDetailList;
    private TrackingBottomCardAdapter cardAdapter;
    String user_id, company_id, access_token;
    RequestOptions requestOptions;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view holds
     * exactly one registration.
     */
    private NetworkChangeReceiver networkChangeReceiver;


    public DashboardFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Builds the view and starts the two async sources of data: the map through getMapAsync, and
     * the socket on a worker thread. The socket callback is set before the connection is started
     * so that events from the new connection reach this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.new_fragment_dashboard, container, false);
        // The host activity serves as the context for preferences, dialogs, toasts, the socket and
        // the location helper for the fragment's lifetime.
        mContext = getActivity();


        networkChangeReceiver = new NetworkChangeReceiver();
        // The filter matches only intents whose action is the string "NetworkStateChange".
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));

        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        /*Initialize socket*/
        SocketConnection.getInstance().setCallback(this);
        // initViews must run before Utils.initLoading, because that call takes the loading view
        // bound inside initViews.
        initViews(v);
        Utils.initLoading(mContext, loading);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so googleMap can still be null when the first REST response
        // arrives.
        mapFragment.getMapAsync(this);
        /*Open Socket connection*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. An existing connection on the shared singleton is
                // closed first, then the context is set, the socket is obtained, the multi-vehicle
                // handlers are registered and the connection is opened, in that order.
                if (SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().disconnectFromSocket();
                }
                /*Pass Context*/
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                SocketConnection.getInstance().connectToSocket();
            }
        }).start();
        return v;
    }

    /**
     * Each tile opens TrackingActivity with a "Vehicle_State" extra naming the state to show, but
     * only when that state's count is above zero; otherwise a toast is shown. For example, moving
     * = "3" opens the screen with "running", while moving = "0" only toasts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAllVehicle:
                // The All tile checks the list size, while the other tiles parse the server's
                // count strings.
                if (allVehicle > 0) {
                    Intent intent = new Intent(mContext, TrackingActivity.class);
                    intent.putExtra("Vehicle_State", "All_Vehicle");
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(mContext, "No Vehicle", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rlIdling:
                // The extra values "idle", "running", "no data" and "stop" are the same status
                // strings that showMarkerOnMap uses to pick marker colours.
                if (Integer.parseInt(ideal) > 0) {
                    Intent intentIdle = new Intent(mContext, TrackingActivity.class);
                    intentIdle.putExtra("Vehicle_State", "idle");
                    startActivityForResult(intentIdle, 1);
                } else {
                    Toast.makeText(mContext, "No Vehicle in Idling state..", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rlMoving:
                if (Integer.parseInt(moving) > 0) {
                    Intent intentMoving = new Intent(mContext, TrackingActivity.class);
                    intentMoving.putExtra("Vehicle_State", "running");
                    startActivityForResult(intentMoving, 1);
                } else {
                    Toast.makeText(mContext, "No Vehicle in Moving state..", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.rlNotReporting:
                if (Integer.parseInt(noReporting) > 0) {
                    Intent intentNoDate = new Intent(mContext, TrackingActivity.class);
                    intentNoDate.putExtra("Vehicle_State", "no data");
                    startActivityForResult(intentNoDate, 1);
                } else {
                    Toast.makeText(mContext, "No Vehicle in Non Reporting state..", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.rlParking:
                if (Integer.parseInt(parking) > 0) {
                    Intent intentStop = new Intent(mContext, TrackingActivity.class);
                    intentStop.putExtra("Vehicle_State", "stop");
                    startActivityForResult(intentStop, 1);
                } else {
                    Toast.makeText(mContext, "No Vehicle in Parked state..", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Closes the shared socket connection that onCreateView opened.
     */
    @Override
    public void onDestroy() {
        SocketConnection.getInstance().disconnectFromSocket();
        super.onDestroy();
    }

    /**
     * Binds the views, applies the application-wide typeface, attaches this fragment as the click
     * listener of the five tiles and fills the profile lines from shared preferences. showGreeting
     * runs last because it writes to tvTimeStatus and imgWelcome, which must already be bound.
     */
    private void initViews(View view) {
        loading = view.findViewById(R.id.loading);
        imgWelcome = view.findViewById(R.id.imgWelcome);
        tvAll = view.findViewById(R.id.tvAll);
        tvAll.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvAllVehicles = view.findViewById(R.id.tvAllVehicles);
        tvAllVehicles.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvTextMoving = view.findViewById(R.id.tvTextMoving);
        tvTextMoving.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvTextIdling = view.findViewById(R.id.tvTextIdling);
        tvTextIdling.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvTextParked = view.findViewById(R.id.tvTextParked);
        tvTextParked.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvTextNonReporting = view.findViewById(R.id.tvTextNonReporting);
        tvTextNonReporting.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvMoving = view.findViewById(R.id.tvMoving);
        tvMoving.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvIdling = view.findViewById(R.id.tvIdling);
        tvIdling.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvParked = view.findViewById(R.id.tvParked);
        tvParked.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvNonReporting = view.findViewById(R.id.tvNonReporting);
        tvNonReporting.setTypeface(FleetProAdminApplication.fontTypeFace);


        llAllVehicle = view.findViewById(R.id.llAllVehicle);
        llAllVehicle.setOnClickListener(this);
        rlMoving = view.findViewById(R.id.rlMoving);
        rlMoving.setOnClickListener(this);
        rlIdling = view.findViewById(R.id.rlIdling);
        rlIdling.setOnClickListener(this);
        rlParking = view.findViewById(R.id.rlParking);
        rlParking.setOnClickListener(this);
        rlNotReporting = view.findViewById(R.id.rlNotReporting);
        rlNotReporting.setOnClickListener(this);
        // Glide options that show logo1 while an image loads and also when the load fails.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);

        tvUserName = view.findViewById(R.id.tvUserName);
        tvUserName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvUserName.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "full_name"));

        tvMoblieNumber = view.findViewById(R.id.tvMoblieNumber);
        tvMoblieNumber.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvMoblieNumber.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "mobile_no"));

        tvEmail = view.findViewById(R.id.tvEmail);
        tvEmail.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvEmail.setText(AppSharePrefs.getInstance().readStringInSPrefs(mContext, "email_id"));

        tvTimeStatus = view.findViewById(R.id.tvTimeStatus);
        tvTimeStatus.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvWelComeTitle = view.findViewById(R.id.tvWelComeTitle);
        tvWelComeTitle.setTypeface(FleetProAdminApplication.fontTypeFace);
        showGreeting();
    }


    /**
     * Reads the hour from Calendar.getInstance, so it follows the device's default time zone. For
     * example, 16:59 gives "Good Afternoon," and 17:00 gives "Good Evening,".
     */
    public void showGreeting() {
        final Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Hours 0-11 show morning, 12-16 afternoon and 17-23 evening.
        if (timeOfDay >= 0 && timeOfDay < 12) {
            tvTimeStatus.setText("Good Morning,");
            imgWelcome.setBackgroundResource(R.drawable.ic_good_morning);
        } else if (timeOfDay >= 12 && timeOfDay < 17) {
            tvTimeStatus.setText("Good Afternoon,");
            imgWelcome.setBackgroundResource(R.drawable.goodafternoon);
        } else if (timeOfDay >= 17) {
            tvTimeStatus.setText("Good Evening,");
            imgWelcome.setBackgroundResource(R.drawable.goodevening);
        }
    }


    /**
     * allVehicle is an int, so it is turned into text by concatenating it with an empty string;
     * the other four values are already strings.
     */
    private void setValue() {
        tvAll.setText("" + allVehicle);
        tvMoving.setText(moving);
        tvIdling.setText(ideal);
        tvParked.setText(parking);
        tvNonReporting.setText(noReporting);
    }

    /**
     * Fetches the live vehicle details and refreshes the state counts and map markers.
     */
    private void getLiveDriverDetails() {

        // Without a network connection, an alert is shown and no request is made, so the loading
        // indicator never appears.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        HashMap<String, String> hash = new HashMap<>();
        hash.put("group_by", "");

        Log.i("TAG", "Request login: " + hash.toString());
        // The indicator is hidden again at the end of onResponse or in onFailure.
        Utils.showLoading(mContext, loading);

        // Retrofit runs the request in the background and delivers both callbacks on the main
        // thread, so the views can be updated directly.
        ApiInterfaceClass.callApiInterface(mContext).getLiveDriverDetails(hash).enqueue(new Callback<GetLiveDriverDetails>() {
            @Override
            public void onResponse(Call<GetLiveDriverDetails> call, Response<GetLiveDriverDetails> response) {


                // Success requires HTTP 200 and a success field equal to "true", ignoring case.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    // The response can arrive after the fragment is detached. The isAdded check
                    // keeps views and resources from being touched in that case.
                    if (isAdded()) {
                        GetLiveDriverDetails getDrivers = response.body();
                        driverDetailList = getDrivers.getData();

                        // The All count is the length of the returned list, whereas the four state
                        // counts below come from separate server fields.
                        allVehicle = getDrivers.getData().size();

                        moving = getDrivers.getRunning();
                        ideal = getDrivers.getIdeal();
                        parking = getDrivers.getStop();
                        noReporting = getDrivers.getNodata();

                        setValue();

                        // If the map is not ready yet, this only resets mMarkers; onMapReady later
                        // draws the same list.
                        showMarkerOnMap(driverDetailList);

                    }

                } else if (!isAdded()) {
                    // Branches are tested in order: a detached fragment only logs; a body or a 500
                    // status shows a dialog; anything else shows a toast.
                    Log.i("TAG", "onResponse: fragment detached");
                } else if (response.body() != null || response.code() == 500) {

                    // An HTTP 200 that reports failure with the message "Invalid Token" opens the
                    // session-expired dialog instead of the generic error.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                            && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {

                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {


                        // A 500 status gets the fixed internal-error text whether or not a body
                        // was parsed.
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());

                    } else {

                        // Any other response with a body shows the server's own message.
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }

                } else {
                    // Reached when there is no body and the status is not 500.
                    Toast.makeText(mContext,
                            Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after every branch above, including the detached case.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetLiveDriverDetails> call, Throwable t) {
                // Errors are reported only while the fragment is attached.
                if (isAdded()) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);

                }
            }
        });
    }


    /**
     * Runs on each resume, so returning from TrackingActivity refetches the counts and markers and
     * rereads the device position.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLiveDriverDetails();
        getLocation();
    }

    /**
     * Creates a new MyLocation on each call. If a location is available, it is copied into lat and
     * lng; otherwise the location-settings request is shown. The return value comes from a second
     * canGetLocation call.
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
     * Moves the camera, without animation, to fit every given point with zero padding. For
     * example, two points frame the rectangle spanning both. The guard returns early when the map
     * is not ready or the list is null or empty, so build never runs without points, which
     * LatLngBounds.Builder rejects with an exception.
     */
    public static void zoomRoute(List<LatLng> lstLatLngRoute) {
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty())
            return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);
        int routePadding = 0;

        LatLngBounds latLngBounds = boundsBuilder.build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(final GoogleMap mMap) {
        // The map is stored before the permission check. Because of that, a later showMarkerOnMap
        // still draws markers even when this method returns early.
        DashboardFragmentNew.googleMap = mMap;
        DashboardFragmentNew.googleMap.setBuildingsEnabled(false);

        // If neither fine nor coarse location permission is granted, the method returns before the
        // listeners are attached and before any pending list is drawn.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {

                    }
                });

            }
        });
        // Returning true consumes the click and suppresses the map's default behaviour of centring
        // on the marker and opening its info window. True is returned only when the marker's
        // non-empty title equals, ignoring case, the id of some record in driverDetailList;
        // otherwise false keeps the default.
        mMap.setOnMarkerClickListener(marker -> {
            if (!TextUtils.isEmpty(marker.getTitle()))
                for (GetLiveDriverDetails.Data dataItem : driverDetailList) {
                    if (dataItem.getId().equalsIgnoreCase(marker.getTitle())) {
                        return true;
                    }
                }
            return false;
        });
        // Covers the case where the REST response arrived before the map was ready.
        if (driverDetailList != null && driverDetailList.size() > 0) {
            showMarkerOnMap(driverDetailList);
        }

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });


    }

    /**
     * Clears the map and animates the camera to the device position at the default zoom.
     * showMarkerOnMap calls it only before any marker has been placed, so clearing removes none of
     * the vehicle markers from that pass.
     */
    private void commonCodeForMap() {

        if (googleMap != null) {
            googleMap.clear();
            LatLng defaultLatLng = new LatLng(lat, lng);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(defaultLatLng).
                    zoom(Constant.DEFAULT_ZOOM).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }


    /**
     * Redraws every vehicle. Each record with both a lat and a lng gets a slightly shifted
     * position, an icon chosen by status and then by type, and, when reverse geocoding succeeds,
     * an address snippet; the marker is then stored in mMarkers. The camera follows the last
     * record in the list. Records without coordinates are skipped, except that one appearing
     * before any marker has been placed sends the camera to the device position.
     */
    public void showMarkerOnMap(List<GetLiveDriverDetails.Data> driverDetailsList) {
        if (googleMap != null) {
            googleMap.clear();
        }

        // Replaced even when the map is null, so lookups never return markers from an earlier
        // draw.
        mMarkers = new HashMap<String, Marker>();

        if (googleMap != null && driverDetailsList != null && driverDetailsList.size() > 0) {
            // Becomes true once the first marker is placed, which stops later coordinate-less
            // records from clearing the map.
            boolean isFirst = false;

            for (int i = 0; i < driverDetailsList.size(); i++) {
                GetLiveDriverDetails.Data dataItem = driverDetailsList.get(i);

                MarkerOptions marker = new MarkerOptions();

                BitmapDescriptor icon = null;

                // TextUtils.isEmpty is true for both null and "", so either value skips the
                // record.
                if (!TextUtils.isEmpty(dataItem.getLat()) && !TextUtils.isEmpty(dataItem.getLng())) {
                    Log.v("Actual LAT LNG", dataItem.getLat() + ", " + dataItem.getLng() + "\n" + "vehicle name " + dataItem.getVehicle_name() + "\n vehicle status" + dataItem.getStatus() + "\n" + "\n\n");

                    // Slightly jitter the position so markers at the same spot do not overlap
                    Double lat1 = Double.parseDouble(dataItem.getLat());
                    // Both strings must parse as doubles; otherwise Double.parseDouble throws
                    // NumberFormatException.
                    Double lng1 = Double.parseDouble(dataItem.getLng());
                    double random = 1.999999999946489E-6D;
                    Double min, max;

                    min = 0.999999;
                    // The factor lies between 0.999999 and 0.999999 plus the spread. For example,
                    // a latitude of 10.0 ends up between 9.99999 and about 10.00001. Because the
                    // shift is multiplicative, it grows with the size of the coordinate.
                    max = min + (Math.random() * random);
                    lat1 = lat1 * max;
                    random = 1.999999999946489E-6D;
                    min = 0.999999;
                    // The longitude gets its own independent random factor, so the shift is not
                    // along a fixed diagonal.
                    max = min + (Math.random() * random);
                    lng1 = lng1 * max;
                    LatLng latLng = new LatLng(lat1, lng1);

                    Log.v("Updated LAT LNG", lat1 + " , " + lng1);


                    // The status picks the colour set: running uses the plain icons, stop red,
                    // idle orange, and both inactive and no data grey. A status or vehicle type
                    // that matches no branch leaves icon null.
                    if ("running".equalsIgnoreCase(dataItem.getStatus())) {
                        // The type picks the shape: Bus, Other and Mower share the bus icon; car
                        // and van share car; Trailer and truck share truck; Loader and Tanker
                        // share tanker; motorcycle, firetruck and crane each have their own.
                        // Matching ignores case throughout.
                        if ("Bus".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                        } else if ("car".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "van".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.car);
                        } else if ("motorcycle".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bike);
                        } else if ("Trailer".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "truck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.truck);
                        } else if ("Loader".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Tanker".equalsIgnoreCase(dataItem.getVehicle_type())) {

                            icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker);
                        } else if ("Other".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Mower".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                        } else if ("firetruck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_green);
                        } else if ("crane".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_green);
                        }

                    } else if ("inactive".equalsIgnoreCase(dataItem.getStatus())) {
                        if ("Bus".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                        } else if ("car".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "van".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
                        } else if ("motorcycle".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_grey);
                        } else if ("Trailer".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "truck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_grey);
                        } else if ("Loader".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Tanker".equalsIgnoreCase(dataItem.getVehicle_type())) {

                            icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_grey);
                        } else if ("Other".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Mower".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                        } else if ("firetruck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_gray);
                        } else if ("crane".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_gray);
                        }
                    } else if ("stop".equalsIgnoreCase(dataItem.getStatus())) {
                        if ("Bus".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);
                        } else if ("car".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "van".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
                        } else if ("motorcycle".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_red);
                        } else if ("Trailer".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "truck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_red);
                        } else if ("Loader".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Tanker".equalsIgnoreCase(dataItem.getVehicle_type())) {

                            icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_red);
                        } else if ("Other".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Mower".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);
                        } else if ("firetruck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_red);
                        } else if ("crane".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_red);
                        }

                    } else if ("idle".equalsIgnoreCase(dataItem.getStatus())) {
                        if ("Bus".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                        } else if ("car".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "van".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.car_orange);
                        } else if ("motorcycle".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_orange);
                        } else if ("Trailer".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "truck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_orange);
                        } else if ("Loader".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Tanker".equalsIgnoreCase(dataItem.getVehicle_type())) {

                            icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_orange);
                        } else if ("Other".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Mower".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                        } else if ("firetruck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_orange);
                        } else if ("crane".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_orange);
                        }
                    } else if ("no data".equalsIgnoreCase(dataItem.getStatus())) {
                        if ("Bus".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                        } else if ("car".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "van".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
                        } else if ("motorcycle".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_grey);
                        } else if ("Trailer".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "truck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_grey);
                        } else if ("Loader".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Tanker".equalsIgnoreCase(dataItem.getVehicle_type())) {

                            icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_grey);
                        } else if ("Other".equalsIgnoreCase(dataItem.getVehicle_type()) ||
                                "Mower".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                        } else if ("firetruck".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_gray);
                        } else if ("crane".equalsIgnoreCase(dataItem.getVehicle_type())) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_gray);
                        }
                    }
                    // Geocoder.getFromLocation blocks while it looks up at most one address for
                    // each marker, running on whatever thread called this method. It uses the
                    // unshifted coordinates and the static MainActivity.mContext.
                    try {
                        addresses = new Geocoder(MainActivity.mContext, Locale.getDefault())
                                .getFromLocation(Double.parseDouble(dataItem.getLat()), Double.parseDouble(dataItem.getLng()), 1);
                    } catch (IOException e) {
                        // An IOException leaves addresses null, so the marker is added without a
                        // snippet.
                        addresses = null;
                        e.printStackTrace();
                    }
                    if (addresses != null && addresses.size() > 0) {


                        // The title is the vehicle name, and the snippet is the first line of the
                        // geocoded address.
                        marker.position(latLng)
                                .title(dataItem.getVehicle_name())
                                .snippet(addresses.get(0).getAddressLine(0))
                                .visible(true)
                                .icon(icon);

                    } else {

                        marker.position(latLng)
                                .title(dataItem.getVehicle_name())
                                .visible(true).icon(icon);
                    }

                    // Only the last index moves the camera. If the last record has no coordinates,
                    // this pass does not move the camera here.
                    if (i == (driverDetailsList.size() - 1)) {

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                                .zoom(Constant.DEFAULT_ZOOM).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        googleMap.setBuildingsEnabled(false);
                    }

                    Marker mMark = googleMap.addMarker(marker);
                    // The key is lowercased, and socketCallBack and setMarkers lowercase the id
                    // the same way, so lookups match whatever case the server uses. When two
                    // records share an id, the later marker replaces the earlier one in the lookup
                    // but stays on the map.
                    mMarkers.put(dataItem.getId().toLowerCase(), mMark);
                    String mMarkerTag = mMark.getId();
                    // The marker's tag is its own map-assigned id string.
                    mMark.setTag(mMarkerTag);
                    isFirst = true;

                } else {

                    if (!isFirst) {
                        commonCodeForMap();
                    }

                }
            }
        }
    }

    /**
     * Socket events are handled on the UI thread because both marker and view updates require it.
     * A payload's vehicle_id selects the matching records. Their marker is moved to the raw
     * reported coordinates, without the random shift, and each field present in the payload
     * overwrites the record's value. If an event arrives before the first response,
     * driverDetailList is still null; the exception lands in the catch and the event is dropped. A
     * missing vehicle_id or an unparsable coordinate is dropped the same way.
     */
    @Override
    public void socketCallBack(int eventName, String args) {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonResponse = new JSONObject(args);
                        AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, "company_id");
                        String vehicleID = jsonResponse.getString("vehicle_id");
                        Marker marker = null;
                        // The loop does not break, so if several records share a vehicle_id, the
                        // marker of the last match is the one moved.
                        for (GetLiveDriverDetails.Data data : driverDetailList) {
                            if (data.getVehicle_id().equalsIgnoreCase(vehicleID)) {
                                marker = mMarkers.get(data.getId().toLowerCase());
                            }
                        }
                        // The marker moves only when the payload has both lat and lng.
                        if (marker != null && jsonResponse.has("lat") && jsonResponse.has("lng")) {
                            double lat1 = Double.parseDouble(jsonResponse.getString("lat"));
                            double lng1 = Double.parseDouble(jsonResponse.getString("lng"));

                            marker.setPosition(new LatLng(lat1, lng1));
                        }

                        for (GetLiveDriverDetails.Data data : driverDetailList) {
                            if (data.getVehicle_id().equalsIgnoreCase(vehicleID)) {

                                // Absent keys keep the old value. For example,
                                // {"vehicle_id":"v1","lat":"1.5"} changes only the latitude of the
                                // matching record.
                                data.setLat(jsonResponse.has("lat") ? jsonResponse.getString("lat") : data.getLat());
                                data.setLng(jsonResponse.has("lng") ? jsonResponse.getString("lng") : data.getLng());
                                data.setSpeed(jsonResponse.has("speed") ? jsonResponse.getString("speed") : data.getSpeed());
                                data.setVehicle_battery(jsonResponse.has("vehicle_battery") ? jsonResponse.getString("vehicle_battery") : data.getVehicle_battery());
                                data.setDevice_battery(jsonResponse.has("device_battery") ? jsonResponse.getString("device_battery") : data.getDevice_battery());
                                data.setDate_time(jsonResponse.has("date_time") ? jsonResponse.getString("date_time") : data.getDate_time());

                                // Runs once for each matching record, after its fields are
                                // updated, so the camera ends on the last match.
                                setMarkers(data);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stores the record in model and animates the camera to its marker at zoom 20, reading the
     * position from the marker, which socketCallBack has just moved. Nothing moves when no marker
     * is stored under the lowercased id.
     */
    public void setMarkers(GetLiveDriverDetails.Data dataItem) {
        model = dataItem;

        Marker marker = mMarkers.get(dataItem.getId().toLowerCase());
        if (marker != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(marker.getPosition()).
                    zoom(20).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps that from ending view teardown.
            getActivity().unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner class, so it reads the enclosing fragment's mContext. On each broadcast that finds
     * internet available, it schedules a reconnect 10000 ms (10 seconds) later on the current
     * thread's looper. The reconnect repeats the onCreateView steps except the initial disconnect.
     * Each qualifying broadcast schedules its own reconnect, so several broadcasts within 10
     * seconds queue several reconnects.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mContext != null && CheckNet.IsInternet(mContext)) {

                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        Log.i("TAG", "NetworkChangeReceiver Internet Connected!");
                        // mContext is checked again because 10 seconds have passed since the
                        // broadcast arrived.
                        if (mContext != null) {
                            SocketConnection.getInstance().setContext(mContext);
                            SocketConnection.getInstance().getSocket();
                            SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                            SocketConnection.getInstance().connectToSocket();
                        }
                    }
                };
                handler.postDelayed(runnable, 10000);

            }

        }
    }

}
