/*
 * Shows a map where the user types a place, picks a suggestion, and sees the vehicles that the
 * server reports near that place as markers. Typed text drives the autocomplete adapter through
 * the text watcher. A tapped suggestion is turned into coordinates by the Places geo data client,
 * then a Retrofit call fetches nearby vehicles, and the static showMarkerOnMap draws them on the
 * map held in a static field. A socket opened in a background thread at view creation, and
 * reopened by the network receiver, pushes position updates that move markers found through the
 * shared mMarkers map. Nothing is drawn before onMapReady stores the map, because the drawing
 * methods check googleMap first.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.MainActivity;
import com.talvania.R;
import com.talvania.adapter.SearchPlacesAutoCompleteAdapter;
import com.talvania.model.GetLiveDriverDetails;
import com.talvania.socket.SocketCallback;
import com.talvania.socket.SocketConnection;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.MyLocation;
import com.talvania.utility.Utils;
import com.talvania.view.RecyclerItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the map-ready callback, the socket listener and the GoogleApiClient listener at once, so
 * the client, the map and the socket all report back into this one instance.
 */
public class PlaceSearchFragment extends Fragment implements OnMapReadyCallback, SocketCallback,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, Filterable

{

    /* 1.1 Static Declaration */
    public static int previous;
    public static int current;

    //Define a LatLngBounds with southwest and northeast values
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));

    /* 1.2 Variable Declaration */
    private static List<Address> addresses;
    /**
     * Static so the static showMarkerOnMap and zoomRoute can draw on it. It is set in onMapReady,
     * stays null until then, and is overwritten by whichever instance's map becomes ready last.
     */
    private static GoogleMap googleMap;

    /* 1.4 Widgets Declaration */

    ImageView loading;

    /**
     * Set to the host activity in onCreateView and used for preferences, dialogs, the geo data
     * client, the Retrofit call and the socket.
     */
    private Context mContext;

    private EditText etSearchLocationValue;

    /**
     * Holds the last vehicle passed to setMarkers.
     */
    public GetLiveDriverDetails.Data model;

    /**
     * Built in initViews with the GoogleApiClient and the bounds. The text watcher fills it
     * through its filter, and the click handler reads it by adapter position.
     */
    private SearchPlacesAutoCompleteAdapter searchPlacesAutoCompleteAdapter;

    /**
     * Suggestion list. Its visibility is driven by the text watcher and forced to GONE once a
     * suggestion is resolved.
     */
    private RecyclerView rvPlace;
    RequestOptions requestOptions;

    /**
     * Built in googleApiMethod, connected in onResume and disconnected in onPause. The text
     * watcher only filters while this client reports connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Replaced by a new instance on every getLocation call.
     */
    private MyLocation myLocation;

    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Device position read by getLocation. Both being 0.0 means it has not been read yet, which is
     * the test onResume uses, and commonCodeForMap centres the camera on these values.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * Coordinates of the last place resolved from a tapped suggestion.
     */
    private LatLng latLng;
    /**
     * Name and address of the selected place. Set after the vehicle request starts, and cleared to
     * an empty string when the search text becomes empty.
     */
    private String strLocation;
    /**
     * Selected place's coordinates kept as strings. They are sent to the server and passed to
     * showMarkerOnMap, which parses them only when the vehicle list is empty. Cleared to empty
     * strings with strLocation.
     */
    private String strLat;
    private String strLng;
    /**
     * Last vehicle list from the server. onMapReady redraws it if it arrived before the map, and
     * socketCallBack edits its entries in place.
     */
    private List<GetLiveDriverDetails.Data> driverDetailList;
    /**
     * Markers keyed by the vehicle's lowercased id. showMarkerOnMap replaces this with a fresh map
     * on every call, so only markers from the latest draw can be found.
     */
    public static HashMap<String, Marker> mMarkers;

    /**
     * Passed as the client id to enableAutoManage.
     */
    private int GOOGLE_API_CLIENT_ID = 0;

    /**
     * Session values read from shared preferences in onCreateView.
     */
    String user_id, company_id, access_token;

    /* 1.5 Overridden Methods */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        ViewGroup googleMapView = (ViewGroup) inflater.inflate(R.layout.place_search_fragment, container, false);
        mContext = getActivity();
        networkChangeReceiver = new NetworkChangeReceiver();
        // Listens for the custom "NetworkStateChange" action, not a system connectivity broadcast.
        // The matching unregister is in onDestroyView.
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        /* Callback of Socket Connection class */
        SocketConnection.getInstance().setCallback(this);

        // Must run before initViews, since the adapter constructor there receives
        // mGoogleApiClient.
        googleApiMethod();

        initViews(googleMapView);

        // Runs after initViews because the loading view is only looked up there.
        Utils.initLoading(mContext, loading);

        // Socket setup runs off the main thread. Any open connection is closed first, then the
        // context, socket, multi-vehicle handlers and connect are applied to the singleton in that
        // order, after this fragment was set as its callback.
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

        return googleMapView;
    }

    /**
     * enableAutoManage ties the connection to the host activity, with this fragment as the failure
     * listener. An exception from the builder is only logged and leaves mGoogleApiClient null.
     */
    private void googleApiMethod() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .enableAutoManage(getActivity(), GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // After stopAutoManage the client is no longer managed by the activity, so reconnecting
        // depends on the explicit connect in onResume.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device location is read only while both coordinates are still 0.0, so a successful
        // read is kept for the fragment's life. If location is unavailable, the values stay 0.0
        // and the next resume tries again.
        if (lat == 0.0 && lng == 0.0) {
            getLocation();
        }
        // Connecting here is what lets the text watcher filter again after a pause, since it
        // checks isConnected before filtering.
        mGoogleApiClient.connect();

    }


    @Override
    public void onDestroy() {
        // Closes the shared socket when the fragment is destroyed, which ends live marker updates.
        SocketConnection.getInstance().disconnectFromSocket();
        super.onDestroy();
    }

    /*Private methods*/
    private void initViews(View googleMapView) {

        loading = googleMapView.findViewById(R.id.loading);

        etSearchLocationValue = (EditText) googleMapView.findViewById(R.id.etSearchLocationValue);
        etSearchLocationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        // Each edit to this field runs the text watcher, including the setText done after a
        // suggestion is picked.
        etSearchLocationValue.addTextChangedListener(textWatcher);


        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The callback is asynchronous, so googleMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);

        // Suggestions are requested with BOUNDS_INDIA as the bounds and null for the last
        // constructor argument.
        searchPlacesAutoCompleteAdapter = new SearchPlacesAutoCompleteAdapter(mContext,
                R.layout.searchview_adapter_row_for_create_prospect, mGoogleApiClient, BOUNDS_INDIA, null);
        LinearLayoutManager autoLayoutManager = new LinearLayoutManager(mContext);
        rvPlace = (RecyclerView) googleMapView.findViewById(R.id.rvPlace);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setLayoutManager(autoLayoutManager);
        rvPlace.getRecycledViewPool().clear();


        // The adapter starts empty and is only filled once the text watcher runs its filter.
        rvPlace.setAdapter(searchPlacesAutoCompleteAdapter);
        searchPlacesAutoCompleteAdapter.notifyDataSetChanged();


        mapFragment.getMapAsync(this);


        // Glide options that use the same drawable as both placeholder and error image.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);


        // On selecting a suggestion, look up the place and search vehicles near it
        rvPlace.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view1, final int position) {
                try {
                    // Uses the adapter item at the tapped position, so the list must still hold
                    // the same items that were shown.
                    final String placeId = String.valueOf(searchPlacesAutoCompleteAdapter.getItem(position).placeId);

                    // Lookup is asynchronous. A Play services Task listener added without an
                    // executor runs on the main thread, so the views below can be touched
                    // directly.
                    Task<PlaceBufferResponse> placeDetailsResponse = Places.getGeoDataClient(mContext).getPlaceById(placeId);
                    placeDetailsResponse.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                        @Override
                        public void onComplete(Task<PlaceBufferResponse> task) {
                            PlaceBufferResponse places = null;
                            try {
                                // getResult throws when the lookup failed. The catch below then
                                // only logs, and the screen is left unchanged.
                                places = task.getResult();

                                // Only a response with exactly one place continues. Any other
                                // count leaves the text, the list and the map as they were.
                                if (places.getCount() == 1) {
                                    final Place place = places.get(0);
                                    latLng = place.getLatLng();

                                    searchPlacesAutoCompleteAdapter.getItem(position).toString();
                                    // setText fires the text watcher, which can start a new filter
                                    // and make rvPlace visible. Hiding the list two steps later is
                                    // what keeps it closed.
                                    etSearchLocationValue.setText("" + searchPlacesAutoCompleteAdapter.getItem(position));
                                    // Moves the cursor to the end of the new text.
                                    etSearchLocationValue.setSelection(etSearchLocationValue.getText().length());
                                    rvPlace.getRecycledViewPool().clear();
                                    rvPlace.setVisibility(View.GONE);

                                    // Plain string concatenation of the double, so a latitude of
                                    // 12.5 becomes "12.5". showMarkerOnMap can parse this back.
                                    strLat = latLng.latitude + "";
                                    strLng = latLng.longitude + "";
                                    getNearByPlaceVehicle(strLat, strLng);
                                    strLocation = place.getName() + ", " + place.getAddress();


                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Releases the buffer on both the success path and the failure
                                // path whenever getResult returned one.
                                if (places != null) places.release();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


    }

    /**
     * Filters suggestions on each edit and shows or hides the list after it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // For example, "  " typed while the client is connected passes the first test and is
            // filtered as-is. The same text with the client disconnected reaches the trimmed check
            // and clears the selection.
            if (!sequence.toString().equals("") && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                try {
                    searchPlacesAutoCompleteAdapter.getFilter().filter(sequence.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (sequence.toString().trim().equals("")) {
                // Clearing the text drops the previous selection, so strLat and strLng become
                // empty strings.
                strLocation = "";
                strLat = "";
                strLng = "";
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The second check below overrides this one. An empty adapter hides the list even when
            // there is text.
            if (etSearchLocationValue.getText().length() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                rvPlace.setVisibility(View.VISIBLE);
            }

            // Filter.filter works asynchronously, so this count can still reflect the previous
            // query's results when it is checked.
            if (searchPlacesAutoCompleteAdapter.getItemCount() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                searchPlacesAutoCompleteAdapter.notifyDataSetChanged();
            }


        }
    };

    /**
     * Posts the place's coordinates to the server and draws the returned vehicles through
     * showMarkerOnMap. The loading view is shown for the call's duration.
     */
    private void getNearByPlaceVehicle(final String strLat, final String strLng) {
        // Without internet, only a dialog is shown. No request is made and the loading view never
        // appears.
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        // The request body holds the coordinates as the same strings later passed to
        // showMarkerOnMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", strLat);
        map.put("lng", strLng);

        Log.i("TAG", "Request login: " + map.toString());

        // Hidden again at the end of onResponse on every branch, and in onFailure only while the
        // fragment is added.
        Utils.showLoading(mContext, loading);
        Call<GetLiveDriverDetails> call = ApiInterfaceClass.callApiInterface(mContext).getNearByPlaceVehicle(map);
        call.enqueue(new Callback<GetLiveDriverDetails>() {
            @Override
            public void onResponse(Call<GetLiveDriverDetails> call, Response<GetLiveDriverDetails> response) {
                // Drawing needs HTTP 200 with success "true". isAdded skips it if the fragment has
                // left its activity while the call ran.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    if (isAdded()) {
                        GetLiveDriverDetails details = response.body();
                        driverDetailList = details.getData();

                        showMarkerOnMap(driverDetailList, strLat, strLng);
                    }

                } else if (response.body() != null || response.code() == 500) {
                    // This branch runs when a body exists or the code is 500. Status 200 with
                    // success "false" and message "Invalid Token" shows the session-expired
                    // dialog, 500 shows the server error, and anything else shows the server's
                    // message. A 404 has a null body in Retrofit and falls to the toast instead.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false")
                            && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, "" + Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetLiveDriverDetails> call, Throwable t) {
                if (isAdded()) {
                    Utils.hideLoading(mContext, loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            }
        });
    }


    /**
     * Reads the device coordinates into lat and lng when available. It returns canGetLocation by
     * calling it a second time after the read.
     */
    private boolean getLocation() {
        myLocation = new MyLocation(mContext);
        if (myLocation.canGetLocation()) {
            lat = myLocation.getLatitude();
            lng = myLocation.getLongitude();
        } else {
            // Prompts for location settings. lat and lng stay as they were, so onResume tries
            // again while they are 0.0.
            Utils.displayLocationSettingsRequest(mContext);
        }
        return myLocation.canGetLocation();
    }


    /**
     * Fits the camera to all given points. It returns early on a missing map or an empty list, and
     * a single point gives bounds of zero size.
     */
    public static void zoomRoute(List<LatLng> lstLatLngRoute) {

        if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);

        // Zero pixels of padding, so the outermost points sit on the edges of the map view.
        int routePadding = 0;
        LatLngBounds latLngBounds = boundsBuilder.build();

        // The camera jumps instead of animating. newLatLngBounds without a size needs the map view
        // to have been laid out already.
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
    public void onMapReady(final GoogleMap map) {
        // Stored in the static field before any other step, so static drawing calls can use it
        // even if the permission check below returns.
        googleMap = map;
        googleMap.setBuildingsEnabled(false);

        // Nothing more to set up without a location permission.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

//        this is set for camera and zoom level.
        commonCodeForMap();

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
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker arg0) {

                // if return is true then it consume the event no info window or any text on to it,
                //false will let the event to layover and let system to absorb the click.
                return false;
            }
        });
        // Redraws a vehicle list that arrived before the map existed. commonCodeForMap has just
        // cleared the map, and this redraw recentres on the last vehicle.
        if (driverDetailList != null && driverDetailList.size() > 0)
            showMarkerOnMap(driverDetailList, strLat, strLng);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    /**
     * Clears every marker and animates to lat and lng at Constant.DEFAULT_ZOOM. If the location
     * was never read, the target is 0,0.
     */
    private void commonCodeForMap() {
        if (googleMap != null) {
            // Remove All Previous Marker from Google Map.
            googleMap.clear();

            LatLng defaultLatLng = new LatLng(lat, lng);


            // centre the camera on the current location at the default zoom
            CameraPosition cameraPosition = new CameraPosition.Builder().target(defaultLatLng).zoom(Constant.DEFAULT_ZOOM).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    /**
     * Clears the map and redraws it from the list. Each vehicle with coordinates gets a jittered
     * marker with a status- and type-based icon and a geocoded snippet. An empty list gets one
     * marker at the searched place instead.
     */
    public static void showMarkerOnMap(List<GetLiveDriverDetails.Data> driverDetailList, String strLat, String strLng) {
        // mMarkers is replaced even when googleMap is null, so earlier markers can no longer be
        // found by socket updates.
        mMarkers = new HashMap<>();
        if (googleMap != null) {
            googleMap.clear();

            // A null or empty list takes the else branch, which drops one marker at strLat and
            // strLng.
            if (driverDetailList != null && driverDetailList.size() > 0) {
                for (int i = 0; i < driverDetailList.size(); i++) {
                    GetLiveDriverDetails.Data tData = driverDetailList.get(i);

                    MarkerOptions options = new MarkerOptions();

                    double latDiff, lngDiff;
                    // A vehicle with an empty lat or lng gets no marker and no mMarkers entry.
                    if (!TextUtils.isEmpty(tData.getLat()) && !TextUtils.isEmpty(tData.getLng())) {

                        Log.v("Actual LAT LNG", tData.getLat() + " , " + tData.getLng());

                        // slightly shift the position so that markers at the same spot don't overlap exactly
                        double min = 0.999999;
                        double max = 1.000001;
                        // Each factor lies in [0.999999, 1.000001). For a latitude of 25.0, the
                        // marker lands between 24.999975 and 25.000025, a shift of about 2.8 m at
                        // most. The shift scales with the coordinate, so values near 0 barely
                        // move.
                        latDiff = min + (Math.random() * (max - min));
                        lngDiff = min + (Math.random() * (max - min));

                        // Both strings must be numeric, because parseDouble is not guarded here.
                        double newLat = Double.parseDouble(tData.getLat()) * latDiff;
                        double newLng = Double.parseDouble(tData.getLng()) * lngDiff;

                        // create marker
                        LatLng latlng = new LatLng(newLat, newLng);

                        Log.v("Updated LAT LNG", newLat + " , " + newLng);

                        // The icon depends on status first and vehicle type second, both compared
                        // case-insensitively. A combination not listed leaves icon null, and the
                        // Maps library then uses its default marker. "Other" and "Mower" share the
                        // bus images.
                        BitmapDescriptor icon = null;
                        if ("running".equalsIgnoreCase(tData.getStatus())) {
                            if ("Bus".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus);

                            } else if ("car".equalsIgnoreCase(tData.getVehicle_type()) || "van".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.car);
                            } else if ("motorcycle".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike);
                            } else if ("Trailer".equalsIgnoreCase(tData.getVehicle_type()) || "truck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.truck);
                            } else if ("Loader".equalsIgnoreCase(tData.getVehicle_type()) || "Tanker".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker);
                            } else if ("Other".equalsIgnoreCase(tData.getVehicle_type()) || "Mower".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                            } else if ("firetruck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_green);
                            } else if ("crane".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_green);
                            }

                        } else if ("inactive".equalsIgnoreCase(tData.getStatus())) {
                            // "inactive" uses the grey set of icons.
                            if ("Bus".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);

                            } else if ("car".equalsIgnoreCase(tData.getVehicle_type()) || "van".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
                            } else if ("motorcycle".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_grey);
                            } else if ("Trailer".equalsIgnoreCase(tData.getVehicle_type()) || "truck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_grey);
                            } else if ("Loader".equalsIgnoreCase(tData.getVehicle_type()) || "Tanker".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_grey);
                            } else if ("Other".equalsIgnoreCase(tData.getVehicle_type()) || "Mower".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                            } else if ("firetruck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_gray);
                            } else if ("crane".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_gray);
                            }

                        } else if ("stop".equalsIgnoreCase(tData.getStatus())) {
                            // "stop" uses the red set of icons.
                            if ("Bus".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);

                            } else if ("car".equalsIgnoreCase(tData.getVehicle_type()) || "van".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
                            } else if ("motorcycle".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_red);
                            } else if ("Trailer".equalsIgnoreCase(tData.getVehicle_type()) || "truck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_red);
                            } else if ("Loader".equalsIgnoreCase(tData.getVehicle_type()) || "Tanker".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_red);
                            } else if ("Other".equalsIgnoreCase(tData.getVehicle_type()) || "Mower".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);
                            } else if ("firetruck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_red);
                            } else if ("crane".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_red);
                            }

                        } else if ("idle".equalsIgnoreCase(tData.getStatus())) {
                            // "idle" uses the orange set of icons.
                            if ("Bus".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);

                            } else if ("car".equalsIgnoreCase(tData.getVehicle_type()) || "van".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.car_orange);
                            } else if ("motorcycle".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_orange);
                            } else if ("Trailer".equalsIgnoreCase(tData.getVehicle_type()) || "truck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_orange);
                            } else if ("Loader".equalsIgnoreCase(tData.getVehicle_type()) || "Tanker".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_orange);
                            } else if ("Other".equalsIgnoreCase(tData.getVehicle_type()) || "Mower".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                            } else if ("firetruck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_orange);
                            } else if ("crane".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_orange);
                            }
                        } else if ("no data".equalsIgnoreCase(tData.getStatus())) {
                            // "no data" reuses exactly the grey drawables used for "inactive".
                            if ("Bus".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);

                            } else if ("car".equalsIgnoreCase(tData.getVehicle_type()) || "van".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
                            } else if ("motorcycle".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bike_grey);
                            } else if ("Trailer".equalsIgnoreCase(tData.getVehicle_type()) || "truck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.truck_grey);
                            } else if ("Loader".equalsIgnoreCase(tData.getVehicle_type()) || "Tanker".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.tanker_grey);
                            } else if ("Other".equalsIgnoreCase(tData.getVehicle_type()) || "Mower".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                            } else if ("firetruck".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_gray);
                            } else if ("crane".equalsIgnoreCase(tData.getVehicle_type())) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.crane_gray);
                            }

                        }

                        addresses = null;
                        try {
                            // Geocoding runs on the calling thread, once per vehicle. addresses is
                            // cleared first, so a lookup that throws leaves no address for the
                            // check below.
                            Geocoder geocoder = new Geocoder(MainActivity.mContext, Locale.getDefault());
                            // Geocodes the unjittered server coordinates, so the snippet describes
                            // the reported position. The static MainActivity.mContext is used
                            // because this method is static.
                            addresses = geocoder.getFromLocation(
                                    Double.parseDouble(tData.getLat()),
                                    Double.parseDouble(tData.getLng()),
                                    // get just a single address.
                                    1);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // The title is the vehicle name either way. The snippet is added only when
                        // the geocoder returned at least one address.
                        if (addresses != null && addresses.size() > 0)
                            options.position(latlng)
                                    .title(tData.getVehicle_name())
                                    .snippet(addresses.get(0).getAddressLine(0))
                                    .visible(true)
                                    .icon(icon);
                        else
                            options.position(latlng)
                                    .title(tData.getVehicle_name())
                                    .visible(true)
                                    .icon(icon);


                        // The camera moves only when the last index is drawn. For example, in a
                        // list of three where the third has no coordinates, the camera does not
                        // move.
                        if (i == driverDetailList.size() - 1) {
                            // centre the camera on the last vehicle at the default zoom
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(Constant.DEFAULT_ZOOM).build();

                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            //  intentionally we are disabling 3d building preference here.
                            googleMap.setBuildingsEnabled(false);
                        }

                       // The marker is keyed by getId, lowercased. A duplicate id overwrites the
                       // earlier entry in mMarkers, but both markers stay on the map. The tag is
                       // set to the marker's own id.
                       Marker marker = googleMap.addMarker(options);
                        mMarkers.put(tData.getId().toLowerCase(), marker);
                        marker.setTag(marker.getId());


                    }

                }
            } else {
                MarkerOptions options = new MarkerOptions();
                // strLat and strLng must be numeric here. onMapReady never reaches this branch,
                // because it only calls with a non-empty list.
                double lat = Double.parseDouble(strLat);
                double lng = Double.parseDouble(strLng);
                LatLng latlng = new LatLng(lat, lng);
                addresses = null;
                try {
                    Geocoder geocoder = new Geocoder(MainActivity.mContext, Locale.getDefault());
                    addresses = geocoder.getFromLocation(
                            lat,
                            lng,
                            // get just a single address.
                            1);

                } catch (IOException e) {
                    e.printStackTrace();
                }


                options.position(latlng)
                        .visible(true);
                // This marker gets only a title from the first address line, with no snippet and
                // no custom icon.
                if (addresses != null && addresses.size() > 0)
                    options.title(addresses.get(0).getAddressLine(0));


                // centre the camera on the searched place at the default zoom
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(Constant.DEFAULT_ZOOM).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                //  intentionally we are disabling 3d building preference here.
                googleMap.setBuildingsEnabled(false);

                // This marker is not put into mMarkers, so socket updates cannot find it.
                Marker marker = googleMap.addMarker(options);
                marker.setTag(marker.getId());
            }
        }
    }


    @Override
    public void socketCallBack(final int code, final String response) {
        // code is not used. The JSON is handled on the main thread because the map and markers
        // must be used there.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, "company_id");

                        // A message without vehicle_id throws here. The catch below drops the
                        // whole update.
                        String vehicleID = jsonObj.getString("vehicle_id");
                        final Marker marker = mMarkers.get(vehicleID.toLowerCase());

                        // The position changes only when both lat and lng are present, and it is
                        // set without the jitter used when drawing.
                        if (jsonObj.has("lat") && jsonObj.has("lng")) {
                            double lat = Double.parseDouble(jsonObj.getString("lat"));
                            double lng = Double.parseDouble(jsonObj.getString("lng"));

                            LatLng latlng = new LatLng(lat, lng);
                            marker.setPosition(latlng);
                        }
                        // Every list entry whose vehicle_id matches, ignoring case, is updated. A
                        // field missing from the message keeps its old value. For example, a
                        // message holding only "speed" changes speed and leaves lat and lng as
                        // they were.
                        for (GetLiveDriverDetails.Data tData : driverDetailList) {

                            if (tData.getVehicle_id().equalsIgnoreCase(vehicleID)) {
                                tData.setLat(jsonObj.has("lat")
                                        ? jsonObj.getString("lat") : tData.getLat());
                                tData.setLng(jsonObj.has("lng")
                                        ? jsonObj.getString("lng") : tData.getLng());
                                tData.setSpeed(jsonObj.has("speed")
                                        ? jsonObj.getString("speed") : tData.getSpeed());
                                tData.setVehicle_battery(jsonObj.has("vehicle_battery")
                                        ? jsonObj.getString("vehicle_battery") : tData.getVehicle_battery());
                                tData.setDevice_battery(jsonObj.has("device_battery")
                                        ? jsonObj.getString("device_battery") : tData.getDevice_battery());

                                tData.setDate_time(jsonObj.has("date_time")
                                        ? jsonObj.getString("date_time") : tData.getDate_time());
                                // Zooms to this vehicle's marker after each matching entry is
                                // updated.
                                setMarkers(tData);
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
     * Zooms to level 20 on the marker stored under the vehicle's lowercased id. Does nothing when
     * no marker exists under that key.
     */
    public void setMarkers(GetLiveDriverDetails.Data tData) {
        model = tData;


        Marker marker = mMarkers.get(model.getId().toLowerCase());
        if (marker != null) {

            // Zoom 20 is used here, unlike the Constant.DEFAULT_ZOOM used elsewhere.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(marker.getPosition()).zoom(20).build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }


    /**
     * Inner class, so it reads the fragment's mContext directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (mContext != null && CheckNet.IsInternet(mContext)) {
                // A Handler built without arguments binds to the current thread's looper, which
                // for a receiver registered this way is the main thread. Each broadcast with
                // internet schedules its own reconnect, 10000 ms (10 s) later.
                final Handler uiHandler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "NetworkChangeReceiver Internet Connected!");
                        // mContext is checked again because the reconnect runs 10 s after the
                        // broadcast. Unlike onCreateView, this path does not close an existing
                        // connection first.
                        if (mContext != null) {
                            SocketConnection.getInstance().setContext(mContext);
                            SocketConnection.getInstance().getSocket();
                            SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                            SocketConnection.getInstance().connectToSocket();
                        }

                    }
                };
                uiHandler.postDelayed(runnable, 10000);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unregisterReceiver throws when the receiver is not registered, so the call is
            // wrapped and the error only logged.
            getActivity().unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text watcher filters through searchPlacesAutoCompleteAdapter.getFilter(), not this
     * method. This method returns null.
     */
    @Override
    public Filter getFilter() {
        return null;
    }
}
