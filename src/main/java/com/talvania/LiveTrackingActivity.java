/*
 * Shows one vehicle's current trip on a map and keeps it updated from live socket messages.
 * onCreate reads the vehicle id and type from the intent, asks for the map, registers this screen
 * as the socket listener and fetches the trip's tracking points. The response fills the static
 * route and trackingModelList and calls drawRoute. The map and the fetch finish independently, so
 * tripLoaded and the null-map return inside drawRoute let whichever finishes last do the drawing.
 * Each socket message for the same vehicle either appends a point and redraws, or, when the trip
 * id changes, clears the map and fetches the trip again.
 */
package com.talvania;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvania.model.GetCurrentTrip;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both map-ready listener and socket listener; it registers itself with the
 * SocketConnection singleton in onCreate and unregisters in onDestroy, so live updates stop
 * reaching it once it is destroyed.
 */
public class LiveTrackingActivity extends AppCompatActivity implements OnMapReadyCallback, SocketCallback {

    /**
     * Static so the static drawRoute can read resources; it refers to the most recently created
     * instance of this screen.
     */
    public static Context mContext;
    private String vehicleId;
    private String userId;
    private String companyId;
    private String accessToken;
    private MyLocation myLocation;
    TextView noDataFound;
    /**
     * Trip points in order: index 0 gets the start marker and the last index gets the vehicle
     * marker. Replaced by a new list on each trip fetch and appended to by socket updates.
     */
    public static List<LatLng> route = new ArrayList<>();
    /**
     * Device position filled by getLocation; stays at 0.0, 0.0 until a location has been read.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    RecyclerView recyclerViewHorizontalList;
    /**
     * Only one vehicle marker is kept, because drawRoute removes the previous one before adding a
     * new one at the last route point.
     */
    private static Marker vehicleMarker;
    private static Polyline polyline;
    /**
     * Null until onMapReady; drawRoute and zoomRoute draw nothing while it is null.
     */
    private static GoogleMap googleMap;
    /**
     * Tracking entries that run parallel to route; the last entry's bearing rotates the vehicle
     * marker. Copy-on-write, so an iteration sees a snapshot while updates append.
     */
    public static CopyOnWriteArrayList<GetCurrentTrip.Tracking> trackingModelList = new CopyOnWriteArrayList<>();
    private ImageView loading;
    /**
     * Set once a trip response has filled route, so onMapReady knows it must draw if the map
     * became ready after the data arrived.
     */
    private boolean tripLoaded;
    /**
     * Starts as the intent extra and is replaced by the type in each trip response; drawRoute maps
     * it to a marker icon.
     */
    private static String vehicleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);
        mContext = this;
        // Initialise
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Utils.actionBarTitle(LiveTrackingActivity.this, getResources().getString(R.string.liveTracking)));

        // This id keys the trip request and filters incoming socket messages.
        vehicleId = getIntent().getStringExtra("vehicleId");
        vehicleType = getIntent().getStringExtra("vehicleType");

        userId = AppSharePrefs.getInstance().readStringInSPrefs(LiveTrackingActivity.this, "user_id");
        companyId = AppSharePrefs.getInstance().readStringInSPrefs(LiveTrackingActivity.this, "company_id");
        accessToken = AppSharePrefs.getInstance().readStringInSPrefs(LiveTrackingActivity.this, "access_token");

        // fetching Maps
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map readiness arrives later in onMapReady; the trip request below runs at the same time,
        // so either one may finish first.
        mapFragment.getMapAsync(this);
        // Registered before the socket connects, so socketCallBack receives messages from the
        // first event.
        SocketConnection.getInstance().setCallback(this);
        Utils.applyTypeFaceRegular(noDataFound, mContext);
        loading = (ImageView) findViewById(R.id.loading);
        Glide.with(mContext).load(R.drawable.fleetpro).into(loading);
        getCurrentTripData(vehicleId);

        // Socket setup runs off the main thread. With no connection it creates and connects the
        // socket with multi-vehicle handlers; otherwise it only registers the single-vehicle
        // handlers on the existing connection.
        new Thread(new Runnable() {
            public void run() {
                if (!SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().setContext(mContext);
                    SocketConnection.getInstance().getSocket();
                    SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                    SocketConnection.getInstance().connectToSocket();
                } else {
                    SocketConnection.getInstance().registerNodeJSMethodsForSingleVehicle();
                }
            }
        }).start();
    }


    /**
     * Fetches the vehicle's current trip and rebuilds route and trackingModelList from it. Without
     * connectivity it only shows an alert. The loading indicator is shown just before the call is
     * enqueued and hidden on the response and failure paths.
     */
    private void getCurrentTripData(String vehicleId) {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetCurrentTrip getCurrentTrip = new GetCurrentTrip();
        getCurrentTrip.setVehicle_id(vehicleId);
        Call<GetCurrentTrip.GetCurrentTripResponse> loginUserDetailCall = ApiInterfaceClass.callApiInterface(this).getCurrentTrip(getCurrentTrip);
        Utils.showLoading(mContext, loading);
        loginUserDetailCall.enqueue(new Callback<GetCurrentTrip.GetCurrentTripResponse>() {
            @Override
            public void onResponse(Call<GetCurrentTrip.GetCurrentTripResponse> call, Response<GetCurrentTrip.GetCurrentTripResponse> response) {
                try {
                    // Success means HTTP 200 that is not the body-level expired-session reply; the
                    // server can report an invalid token inside a 200 response, with success
                    // "false" and message "Invalid Token".
                    if (response.code() == 200 && !(response.body() != null
                            && "false".equalsIgnoreCase(response.body().getSuccess())
                            && "Invalid Token".equalsIgnoreCase(response.body().getMessage()))) {
                        GetCurrentTrip.GetCurrentTripResponse currentTripResponse = response.body();
                        // A new list replaces the old one, so the previous trip's entries are
                        // dropped rather than merged.
                        trackingModelList = new CopyOnWriteArrayList<>();
                        if (currentTripResponse.getData().getTracking() != null) {
                            trackingModelList.addAll(currentTripResponse.getData().getTracking());
                            route = new ArrayList<>();
                            for (GetCurrentTrip.Tracking trackingModel : trackingModelList) {
                                // Coordinates arrive as strings. A value that does not parse
                                // throws, the catch below prints it, and tripLoaded stays false,
                                // so no route is drawn.
                                route.add(new LatLng(Double.parseDouble(trackingModel.getLat()), Double.parseDouble(trackingModel.getLng())));
                            }
                            vehicleType = currentTripResponse.getData().getVehicle_type();
                            tripLoaded = true;
                            drawRoute();
                        } else {
                            // No tracking data: the dialog's OK button finishes this screen.
                            AlertMessageDialog(currentTripResponse.getMessage());
                        }
                    } else {
                        // Error paths work as follows. A 200 with an invalid token shows the
                        // session-expired dialog. A 500 shows the internal-server-error alert,
                        // with or without a body. Another code with a body shows the server's
                        // message. A null body with any other code, such as a bodiless 404, ends
                        // at the toast.
                        if (response.body() != null || response.code() == 500) {
                            if (response.code() == 200
                                    && response.body().getSuccess().equalsIgnoreCase("false")
                                    && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                                Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                            } else if (response.code() == 500) {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                            } else {
                                Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                            }
                        } else {
                            Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after error handling and after a caught exception, so the
                // indicator is hidden even when parsing threw.
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetCurrentTrip.GetCurrentTripResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                // Transport failures, where no response arrived at all, go to the shared network
                // error handler.
                Utils.handleNetworkError(mContext, t);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        //On click on back button.
        if (id == android.R.id.home) {
            // The up/home button closes the screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //==============================================================================================
    // All Livecycle Resume
    //==============================================================================================

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the device position each time the screen comes back to the foreground.
        getLocation();
    }

    @Override
    protected void onDestroy() {
        // Detached first so that socket events stop calling into this instance.
        SocketConnection.getInstance().setCallback(null);
        super.onDestroy();
    }

    /**
     * Reads the device position into lat and lng when one is available; otherwise it asks the user
     * to turn on location settings. Returns whether a location could be obtained.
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


    //==============================================================================================
    // Load a map and zoom to bounds of route
    //==============================================================================================

    public void zoomRoute(List<LatLng> lstLatLngRoute) {
        // Nothing to fit when the map is not ready or the list is null or empty.
        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);
        // Zero padding lets the outermost points sit on the map's edges.
        int routePadding = 0;
        LatLngBounds latLngBounds = boundsBuilder.build();
        // moveCamera jumps without animation; a single point gives bounds of zero size around that
        // point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
    }

    /**
     * Clears every overlay, including route and markers, then animates to the device position at
     * the default zoom; with no location read yet, the target is 0.0, 0.0.
     */
    private void commonCodeForMap() {
        if (googleMap != null) {
            googleMap.clear();
            LatLng currentLocation = new LatLng(lat, lng);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(currentLocation).zoom(Constant.DEFAULT_ZOOM).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMaps) {
        // Stored in a static field so the static drawRoute can reach it.
        googleMap = googleMaps;
        googleMap.setBuildingsEnabled(false);
        // Covers a trip response that arrived before the map: drawRoute returned early then, so it
        // runs again now.
        if (tripLoaded) {
            drawRoute();
        }

        // Without either location permission the listeners below are not installed; the route
        // drawn above is not affected.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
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

        // Returning false keeps the map's default marker-click handling.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TextUtils.isEmpty(marker.getTitle());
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
     * Static, so the network callback and the socket handler can both call it. It reads route,
     * trackingModelList, vehicleType and googleMap when the posted runnable runs, not at call
     * time. It must be called on a thread with a Looper, because the Handler binds to the caller's
     * looper.
     */
    public static void drawRoute() {
        // The try covers only creating and posting; exceptions thrown inside run() are not caught
        // here.
        try {
            Handler handler = new Handler();
            // A zero delay moves the drawing to the next pass of the caller's message loop.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PolylineOptions options = new PolylineOptions();
                    options.addAll(route);
                    options.width(12);
                    options.color(mContext.getResources().getColor(R.color.mapPathColor));
                    options.geodesic(true);
                    // The options are built before this check, so the path colour is read even
                    // when the map is not ready.
                    if (googleMap == null)
                        return;
                    // Each call adds a polyline and a start marker for the whole route; earlier
                    // ones stay until the map is cleared, and the field keeps only the latest
                    // polyline.
                    polyline = googleMap.addPolyline(options);

                    if (route != null && route.size() > 0) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(route.get(0))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));

                        // The camera follows the newest point, the last entry of route.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(route.get(route.size() - 1)).zoom(Constant.DEFAULT_ZOOM).build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        if (vehicleMarker != null) {
                            vehicleMarker.remove();
                        }

                        // The icon comes from vehicleType, matched ignoring case: "TRUCK" and
                        // "Trailer" both give the truck image, and "van" shares the car image. A
                        // type that matches no branch leaves the descriptor null.
                        BitmapDescriptor bitmapDescriptor = null;
                        if ("Bus".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                        } else if ("car".equalsIgnoreCase(vehicleType)
                                || "van".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car);
                        } else if ("motorcycle".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike);
                        } else if ("Trailer".equalsIgnoreCase(vehicleType)
                                || "truck".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck);
                        } else if ("Loader".equalsIgnoreCase(vehicleType)
                                || "Tanker".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker);
                        } else if ("Other".equalsIgnoreCase(vehicleType)
                                || "Mower".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                        } else if ("firetruck".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_green);
                        } else if ("crane".equalsIgnoreCase(vehicleType)) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_green);
                        }
                        vehicleMarker = googleMap.addMarker(new MarkerOptions()
                                .position(route.get(route.size() - 1))
                                .icon(bitmapDescriptor));

                        // The last tracking entry's bearing, parsed as degrees, rotates the
                        // vehicle marker; an empty bearing leaves it unrotated.
                        if (trackingModelList != null && trackingModelList.size() > 0
                                && !TextUtils.isEmpty(trackingModelList.get(trackingModelList.size() - 1).getBearing())) {
                            vehicleMarker.setRotation(Float.parseFloat(trackingModelList.get(trackingModelList.size() - 1).getBearing()));
                        }
                    }
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void socketCallBack(int socketStatus, final String response) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing vehicle_id key throws JSONException; the catch below prints it and
                    // the message is dropped.
                    if (!jsonObject.getString("vehicle_id").equalsIgnoreCase(vehicleId)) {
                        return;
                    }
                    // The last trip id stored in preferences decides whether this point continues
                    // the drawn trip or starts a new one.
                    String lastTripId = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "last_trip_id");
                    // Updates apply only after drawRoute has placed a vehicle marker, that is,
                    // after a trip has been drawn.
                    if (vehicleMarker != null) {
                        // Posted again, so the update runs after work already queued, such as a
                        // pending drawRoute; exceptions inside it fall outside the surrounding
                        // try.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LocationModel locationModel = new Gson().fromJson(response, LocationModel.class);
                                if (locationModel != null) {
                                    // Points that lack either coordinate are skipped.
                                    if (!TextUtils.isEmpty(locationModel.getLat()) && !TextUtils.isEmpty(locationModel.getLng())) {
                                        LatLng latLng = new LatLng(Double.parseDouble(locationModel.getLat()), Double.parseDouble(locationModel.getLng()));
                                        Log.i("TAG", "getCurrentTripData lastTripId: " + lastTripId);
                                        Log.i("TAG", "getCurrentTripData locationModel.getTrip_id(): " + locationModel.getTrip_id());
                                        // A new trip started: reload the whole route from the server
                                        if (!lastTripId.equalsIgnoreCase(locationModel.getTrip_id())) {
                                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                            Log.i("TAG", "getCurrentTripData");
                                            getCurrentTripData(vehicleId);
                                            googleMap.clear();
                                        } else {
                                            // Writes the id again, so the stored value follows the
                                            // server's letter case.
                                            AppSharePrefs.getInstance().writeStringInSPrefs(mContext, "last_trip_id", locationModel.getTrip_id());
                                            // Appended to both lists in one step, so the last
                                            // tracking entry's bearing belongs to the last route
                                            // point, where the vehicle marker goes.
                                            trackingModelList.add(
                                                    new GetCurrentTrip().new Tracking(
                                                            locationModel.getLat(),
                                                            locationModel.getLng(),
                                                            locationModel.getIs_aggressive_acceleration(),
                                                            locationModel.getIs_excessive_speed(),
                                                            locationModel.getIs_hard_braking(),
                                                            locationModel.getIs_phone_usage(),
                                                            locationModel.getSpeed(),
                                                            locationModel.getBearing()));
                                            route.add(latLng);
                                            drawRoute();
                                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(Constant.DEFAULT_ZOOM).build();
                                            // drawRoute's posted runnable also animates to the
                                            // last point; this call targets the same point right
                                            // away.
                                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        }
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
     * Shows a non-cancellable message whose only button closes the dialog and finishes the screen;
     * it is used when the trip response has no tracking data. If building or showing the dialog
     * throws, the error is printed and no dialog appears.
     */
    public void AlertMessageDialog(String message) {
        try {
            AlertDialog.Builder builder;
            // Lollipop and later get the custom dialog theme; earlier versions use the default
            // theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(LiveTrackingActivity.this, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(LiveTrackingActivity.this);
            }
            builder.setMessage(Constant.actionBarTitle(LiveTrackingActivity.this, message));
            builder.setCancelable(false)
                    .setPositiveButton(R.string.CommonOK, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    LiveTrackingActivity.this.finish();
                                }
                            }
                    );
            final AlertDialog alertDialog = builder.create();
            // The positive button exists only once the dialog is shown, so its font is set in the
            // show listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The font is loaded from the app's assets each time the dialog appears.
                    Typeface typeface = Typeface.createFromAsset(LiveTrackingActivity.this.getAssets(), "fonts/quicksandmedium.ttf");
                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTypeface(typeface);
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
