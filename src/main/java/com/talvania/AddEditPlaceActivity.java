/*
 * Lets the user create or edit a saved place with a geofence: a location picked from Places
 * autocomplete suggestions, a name, a radius and a shape, drawn on a Google Map and sent to the
 * server through Retrofit. onCreate reads the intent's operation type and stored user values,
 * builds the location client before init wires the map, suggestion list and text watcher, then
 * builds the two dropdown popups anchored to a view that init finds. Picking a suggestion, a
 * radius or a shape updates the shared fields latLng, strLat, strLng and geofencTypeValue, and
 * movingMapByLatLng redraws a circle or an eight-point polygon from them. The Done menu item
 * checks the form and calls addPlace or updatePlace, while in Edit mode getPlaceById first fills
 * the form from the server.
 */
package com.talvania;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.SearchPlacesAutoCompleteAdapter;
import com.talvania.model.AddPlace;
import com.talvania.model.GetPlace;
import com.talvania.model.GetSinglePlaceDetails;
import com.talvania.utility.ApiInterfaceClass;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.GeofenceType;
import com.talvania.utility.MyLocation;
import com.talvania.utility.Utils;
import com.talvania.view.RecyclerItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
User add place here
 */
public class AddEditPlaceActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, Filterable {
    public AlertDialog alertDialog;
    public Context mContext;
    /**
     * Corners of the last computed polygon geofence, filled by getPolyGonCoordinates inside
     * movingMapByLatLng.
     */
    public List<LatLng> poly;
    public ArrayList<LatLng> latLongList;
    /**
     * Markers the user has placed by tapping the map, in tap order; in polygon mode the Done
     * action joins them into a closed outline, and tapping a marker's info window drops its
     * entries.
     */
    public List<MarkerOptions> markerOptionsList = new ArrayList<>();
    public Polygon polygon;
    /**
     * Bias bounds handed to the autocomplete adapter in init.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));

    /**
     * Location client built in googleApiMethod, connected in onResume and disconnected in onPause;
     * the text watcher runs autocomplete only while it reports connected.
     */
    private GoogleApiClient mGoogleApiClient;
    private ListPopupWindow listPopupWindow, geoFencePopupWindow;
    private RadiusListAdapter radiusListAdapter, geoFenceTypeListAdapter;
    private LinearLayout filterDropDownParent, filterGeoFenceTypeParent;
    private TextView tvFilterGeoFenceType, tvFilterDropdown, tvGeofenceType, tvSearchLocation, tvLocationName, tvGeofence;
    private EditText etSearchLocationValue, edLocationNameValue;
    /**
     * Radius choices in meters, kept as text; movingMapByLatLng parses the chosen one with
     * Integer.parseInt, so each entry must stay a plain integer.
     */
    private String[] radiusList = {"50", "100", "150", "200", "250"};
    /**
     * Order matters: a shape's position in this list plus one is stored in geofencTypeValue, and
     * getPlaceById reads the label back at index geofencTypeValue - 1.
     */
    private String[] geoFenceTypeList = {GeofenceType.CIRCLE.toString(), GeofenceType.POLYGON.toString()};
    private SearchPlacesAutoCompleteAdapter searchPlacesAutoCompleteAdapter;
    private GoogleMap googleMap;
    /**
     * Starting map center; onResume treats both values being 0 as not yet known and then asks
     * MyLocation.
     */
    private double latitude, longitude;
    /**
     * Coordinates of the place picked from a suggestion or loaded in Edit mode; null until then,
     * and the radius and shape popups redraw only once it is set.
     */
    private LatLng latLng;
    /**
     * Coordinate text sent with add and update; set when a suggestion is picked and cleared to
     * empty when the search box becomes blank.
     */
    private String strLocation, strLat, strLng;
    private RecyclerView rvPlace;
    /**
     * "Add" or "Edit" in any case, from the launching intent; it selects the title, the initial
     * load and which API the Done action calls.
     */
    private String operationType;
    private int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Mean Earth radius in meters, used to turn a radius in meters into an angle.
     */
    private static int EARTH_RADIUS = 6371000;
    private MyLocation myLocation;
    /**
     * One options object reused for every circle drawn; each redraw overwrites its center and
     * radius before adding it to the map.
     */
    CircleOptions circleOptions = new CircleOptions();
    /**
     * Row passed in by the caller in Edit mode; its id drives getPlaceById and updatePlace, and
     * its creator is kept on update.
     */
    private GetPlace.Rows placeModel;
    private String user_id, company_id, access_token;
    /**
     * Chosen shape: 0 while none is chosen, otherwise the position in geoFenceTypeList plus one,
     * so picking the second entry stores 2.
     */
    int geofencTypeValue = 0;
    private ImageView loading;

    /**
     * googleApiMethod must run before init because init hands mGoogleApiClient to the autocomplete
     * adapter, and the popups must be built after init because they anchor to the
     * filterDropDownParent field that init assigns; the local variable of the same name below does
     * not set that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_place);
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        LinearLayout filterDropDownParent = (LinearLayout) findViewById(R.id.filterDropDownParent);
        filterDropDownParent.setBackgroundColor(getResources().getColor(R.color.white));
        loading = (ImageView) findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);
        operationType = getIntent().getStringExtra("OperationType");
        // user_id is sent as createdBy when adding and as modified_by when updating.
        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");
        googleApiMethod();
        init();
        setListPopupWindow(radiusList);
        setGeoFenceListPopupWindow(geoFenceTypeList);

        // In Add mode the map starts at the coordinates stored in preferences; a missing or empty
        // value leaves that coordinate at 0, and with both at 0 onResume falls back to the device
        // location. These locals do not touch the strLat and strLng fields used for submission.
        if ("Add".equalsIgnoreCase(operationType)) {
            ((AppCompatActivity) this.mContext).getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddPlace)));
            String strLat = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "lat");
            String strLng = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "lng");
            if (!TextUtils.isEmpty(strLat))
                latitude = Double.parseDouble(strLat);
            if (!TextUtils.isEmpty(strLng))
                longitude = Double.parseDouble(strLng);
        } else if ("Edit".equalsIgnoreCase(operationType)) {
            // In Edit mode the form stays empty until the asynchronous getPlaceById reply arrives.
            placeModel = (GetPlace.Rows) getIntent().getSerializableExtra("placeModel");
            getPlaceById(placeModel.getId());
        }
    }

    /*
        add google api client method
     */
    private void googleApiMethod() {
        // enableAutoManage ties the client's connection to this activity under id 0 and sends
        // connection failures to onConnectionFailed; if the builder throws, the field stays null.
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this.mContext)
                    .addApi(LocationServices.API).enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops auto-management and disconnects, so the connect in onResume is what brings the client
     * back each time the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.stopAutoManage(this);
        mGoogleApiClient.disconnect();
    }

    /**
     * Asks for the device location only while both coordinates are still 0, so stored or already
     * found coordinates are kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (latitude == 0 && longitude == 0) {
            getLocation();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Reads coordinates from MyLocation when it can supply them, otherwise shows the location
     * settings request and leaves latitude and longitude unchanged; returns whether a location was
     * available.
     */
    private boolean getLocation() {
        myLocation = new MyLocation(this.mContext);
        if (myLocation.canGetLocation()) {
            longitude = myLocation.getLongitude();
            latitude = myLocation.getLatitude();
        } else {
            Utils.displayLocationSettingsRequest(mContext);
        }
        return myLocation.canGetLocation();
    }

    // Initialize values and adaptar
    private void init() {
        // getMapAsync returns at once and onMapReady runs later, so googleMap is null until then
        // and a movingMapByLatLng call before that point ends in its catch block.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The adapter supplies suggestions for the list under the search box; it needs the
        // location client built earlier and the bias bounds.
        searchPlacesAutoCompleteAdapter = new SearchPlacesAutoCompleteAdapter(this.mContext, R.layout.searchview_adapter_row_for_create_prospect, mGoogleApiClient, BOUNDS_INDIA, null);
        final LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
        rvPlace = (RecyclerView) findViewById(R.id.rvPlace);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setLayoutManager(manager);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setAdapter(searchPlacesAutoCompleteAdapter);
        searchPlacesAutoCompleteAdapter.notifyDataSetChanged();

        filterDropDownParent = (LinearLayout) findViewById(R.id.filterDropDownParent);
        filterDropDownParent.setOnClickListener(this);
        filterGeoFenceTypeParent = (LinearLayout) findViewById(R.id.filterGeoFenceTypeParent);
        filterGeoFenceTypeParent.setOnClickListener(this);
        filterGeoFenceTypeParent.setBackgroundColor(getResources().getColor(R.color.white));

        tvSearchLocation = (TextView) findViewById(R.id.tvSearchLocation);
        tvLocationName = (TextView) findViewById(R.id.tvLocationName);

        tvGeofence = (TextView) findViewById(R.id.tvGeofence);
        tvGeofenceType = (TextView) findViewById(R.id.tvGeofenceType);

        tvFilterDropdown = (TextView) findViewById(R.id.tvFilterDropdown);
        tvFilterDropdown.setHint(getString(R.string.selectGeofenceRadius));
        tvFilterDropdown.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvFilterGeoFenceType = (TextView) findViewById(R.id.tvFilterGeoFenceType);
        tvFilterGeoFenceType.setHint(getString(R.string.selectGeofencetype));
        tvFilterGeoFenceType.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvGeofence.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvGeofenceType.setTypeface(FleetProAdminApplication.fontTypeFace);

        etSearchLocationValue = (EditText) findViewById(R.id.etSearchLocationValue);
        edLocationNameValue = (EditText) findViewById(R.id.edLocationNameValue);

        tvSearchLocation.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLocationName.setTypeface(FleetProAdminApplication.fontTypeFace);
        etSearchLocationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        edLocationNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        // Every edit of the search box drives the autocomplete filter and the list's visibility
        // through textWatcher.
        etSearchLocationValue.addTextChangedListener(textWatcher);

        // Tapping a suggestion looks up its place id asynchronously; only a lookup that returns
        // exactly one place fills the form and the shared coordinates.
        rvPlace.addOnItemTouchListener(new RecyclerItemClickListener(this.mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                    String placeId = String.valueOf(searchPlacesAutoCompleteAdapter.getItem(position).placeId);
                    GeoDataClient mGeoDataClient = Places.getGeoDataClient(AddEditPlaceActivity.this.mContext);
                    Task<PlaceBufferResponse> placeResult = mGeoDataClient.getPlaceById(placeId);
                    placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                        @Override
                        public void onComplete(Task<PlaceBufferResponse> task) {
                            PlaceBufferResponse places = null;
                            try {
                                places = task.getResult();
                                // A lookup returning zero or several places leaves the screen and
                                // fields unchanged.
                                if (places.getCount() == 1) {
                                    final Place place = places.get(0);
                                    latLng = place.getLatLng();
                                    String placeName = searchPlacesAutoCompleteAdapter.getItem(position).toString();
                                    etSearchLocationValue.setText("" + searchPlacesAutoCompleteAdapter.getItem(position));
                                    etSearchLocationValue.setSelection(etSearchLocationValue.getText().length());
                                    // The location name is the text before the first comma of the
                                    // suggestion, e.g. "Gateway, Mumbai" gives "Gateway". Without
                                    // a comma, the whole suggestion is used.
                                    int commaIndex = placeName.indexOf(",");
                                    edLocationNameValue.setText(commaIndex >= 0 ? placeName.substring(0, commaIndex) : placeName);
                                    // Hidden after the text is set because setText above runs
                                    // textWatcher, whose afterTextChanged can make the list
                                    // visible again.
                                    rvPlace.setVisibility(View.GONE);
                                    movingMapByLatLng(latLng);
                                    // These strings are what addPlace and updatePlace send as lat
                                    // and lng.
                                    strLat = "" + latLng.latitude;
                                    strLng = "" + latLng.longitude;
                                    strLocation = place.getName() + ", " + place.getAddress();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The buffer is released on success and failure alike; places
                                // stays null when getResult throws, hence the check.
                                if (places != null) {
                                    places.release();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    @Override
    public void onClick(View v) {
        // Each dropdown row opens its own popup; both popups are built in onCreate, before any
        // click can arrive.
        switch (v.getId()) {
            case R.id.filterDropDownParent:
                listPopupWindow.show();
                break;
            case R.id.filterGeoFenceTypeParent:
                geoFencePopupWindow.show();
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    /**
     * Handles the Done item and the toolbar back arrow, then returns the superclass result in
     * either case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:

                // The branch follows the shape label's text: when it reads "polygon" in any case,
                // Done only draws the tapped markers and submits nothing; any other label,
                // including an empty one, goes to the form checks and submission.
                if (tvFilterGeoFenceType.getText() != null && tvFilterGeoFenceType.getText().toString().equalsIgnoreCase("polygon")) {
                    if (markerOptionsList.size() >= 3) {

                        // Clearing removes any circle or earlier outline; each stored marker is
                        // re-added while the path is built.
                        googleMap.clear();
                        PolylineOptions rectOptions =
                                new PolylineOptions()
                                        .width(12)
                                        .color(mContext.getResources().getColor(R.color.mapPathColor))
                                        .geodesic(true);
                        for (int z = 0; z < markerOptionsList.size(); z++) {
                            rectOptions.add(markerOptionsList.get(z).getPosition());
                            googleMap.addMarker(markerOptionsList.get(z));
                            // After the last marker the first point is added again to close the
                            // shape, so markers A, B, C give the path A, B, C, A.
                            if (z == markerOptionsList.size() - 1)
                                rectOptions.add(markerOptionsList.get(0).getPosition());
                        }
                        googleMap.addPolyline(rectOptions);
                    } else {
                        Utils.alertDialog(this.mContext, "", Utils.actionBarTitle("Minimum 3 marker(s) required for polygon").toString());
                    }
                } else {

                    // Checks run in this order and only the first empty field is reported; the
                    // radius is the dropdown's text, not a typed value.
                    String strSearchLocation = etSearchLocationValue.getText().toString().trim();
                    String strLocationName = edLocationNameValue.getText().toString().trim();
                    String strSelectedRadius = tvFilterDropdown.getText().toString().trim();

                    if (TextUtils.isEmpty(strSearchLocation)) {
                        Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(mContext.getString(R.string.MsgEnterSearchLocation)).toString());
                    } else if (TextUtils.isEmpty(strLocationName)) {
                        Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(mContext.getString(R.string.MsgEnterLocationName)).toString());
                    } else if (TextUtils.isEmpty(strSelectedRadius)) {
                        Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(mContext.getString(R.string.MsgSelectRadius)).toString());
                    } else if ("Add".equalsIgnoreCase(operationType)) {
                        // The description is always sent as an empty string, and strLat and strLng
                        // come from the last picked suggestion.
                        addPlace(strSearchLocation, strLocationName, "", strSelectedRadius);
                    } else if ("Edit".equalsIgnoreCase(operationType)) {
                        updatePlace(strSearchLocation, strLocationName, "", strSelectedRadius);
                    }
                }
                break;
            case android.R.id.home:
                try {
                    // getCurrentFocus returns null when no view has focus; the catch keeps that
                    // from stopping the finish call below.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Choosing a shape stores its position plus one in geofencTypeValue and redraws only when a
     * place and a radius are both already chosen.
     */
    public void setGeoFenceListPopupWindow(final String[] data) {
        geoFenceTypeListAdapter = new RadiusListAdapter(this.mContext, R.layout.reports_dropdown_item, data);
        geoFencePopupWindow = new ListPopupWindow(this.mContext);
        // Both popups anchor to the radius row, so the shape list also opens beneath it.
        geoFencePopupWindow.setAnchorView(filterDropDownParent);
        // setDropDownGravity exists from API 19, so older versions keep the default gravity.
        if (Build.VERSION.SDK_INT >= 19) {
            geoFencePopupWindow.setDropDownGravity(Gravity.LEFT);
        }
        geoFencePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        geoFencePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        geoFencePopupWindow.setAdapter(geoFenceTypeListAdapter);
        geoFencePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long rowId) {
                geoFencePopupWindow.dismiss();
                tvFilterGeoFenceType.setText(data[position]);
                // Adding one keeps 0 free to mean that no shape is chosen.
                geofencTypeValue = position + 1;
                if (latLng != null && !TextUtils.isEmpty(tvFilterDropdown.getText().toString()))
                    movingMapByLatLng(latLng);
            }
        });
    }

    /**
     * Choosing a radius shows it in the radius row and redraws only when a place and a shape are
     * both already chosen, so whichever choice completes the set draws the geofence.
     */
    public void setListPopupWindow(final String[] data) {
        radiusListAdapter = new RadiusListAdapter(this.mContext, R.layout.reports_dropdown_item, data);
        listPopupWindow = new ListPopupWindow(this.mContext);
        listPopupWindow.setAnchorView(filterDropDownParent);
        if (Build.VERSION.SDK_INT >= 19) {
            listPopupWindow.setDropDownGravity(Gravity.LEFT);
        }
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAdapter(radiusListAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long rowId) {
                listPopupWindow.dismiss();
                tvFilterDropdown.setText(data[position]);
                if (latLng != null && geofencTypeValue != 0) {
                    movingMapByLatLng(latLng);
                }
            }
        });

    }

    @Override
    public Filter getFilter() {
        return null;
    }


    /**
     * Stores the map, then, when fine or coarse location permission is granted, drops a red marker
     * at latitude and longitude, zooms there and installs the tap and info-window listeners; with
     * neither permission it returns early and none of these are set.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The early return needs both checks to fail; either permission alone is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(this.mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // When neither stored nor device coordinates were found, both are 0 and the first marker
        // lands at 0, 0.
        LatLng latLngMap = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(latLngMap).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngMap).zoom(Constant.DEFAULT_ZOOM).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);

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
        // Each tap adds a marker titled with the address Utils.getAddress gives for that point and
        // records it for the polygon outline.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Creating a marker
                MarkerOptions markerOptions = new MarkerOptions();
                // Setting the position for the marker
                markerOptions.position(latLng);
                markerOptions.title(Utils.getAddress(mContext, latLng.latitude, latLng.longitude));
                // Placing a marker on the touched position
                googleMap.addMarker(markerOptions);
                markerOptionsList.add(markerOptions);

            }
        });
        // Tapping a marker's info window removes it from the map and drops stored entries whose
        // position equals the marker's.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.remove();
                for (int z = 0; z < markerOptionsList.size(); z++) {
                    if (markerOptionsList.get(z).getPosition().equals(marker.getPosition())) {
                        markerOptionsList.remove(z);
                    }
                }
            }
        });

    }

    // Method for moving map camera based on latitude and longitude
    private void movingMapByLatLng(LatLng latLng) {
        // Clears everything on the map, tapped markers included while their list is kept, then
        // draws the chosen shape around latLng and animates the camera; with no shape chosen,
        // geofencTypeValue 0, only the camera moves. Parse and map errors are caught and printed.
        try {
            googleMap.clear();
            // An empty radius row falls back to 100 meters; otherwise the text must be an integer
            // or parseInt throws and nothing is drawn. With "150" chosen the circle has a 150
            // meter radius.
            int circleRadius = 100;
            if (!TextUtils.isEmpty(tvFilterDropdown.getText().toString())) {
                circleRadius = Integer.parseInt(tvFilterDropdown.getText().toString());
            }

            // geofencTypeValue is matched against the ids GeofenceType defines; a value matching
            // neither draws no shape.
            if (GeofenceType.CIRCLE.getId() == geofencTypeValue) {
                circleOptions.center(latLng);
                circleOptions.radius(circleRadius);
                circleOptions.strokeColor(getResources().getColor(R.color.colorPrimaryDark));
                circleOptions.fillColor(0x408836AA);
                circleOptions.strokeWidth(1.0f);
                googleMap.addCircle(circleOptions);
            } else if (GeofenceType.POLYGON.getId() == geofencTypeValue) {

                // The polygon variant is an eight-corner approximation of the same circle, built
                // by getPolyGonCoordinates.
                poly = getPolyGonCoordinates(latLng, circleRadius);
                PolygonOptions polygonOptions = new PolygonOptions().addAll(poly);
                polygonOptions.strokeColor(getResources().getColor(R.color.colorPrimaryDark));
                polygonOptions.fillColor(0x408836AA);
                polygonOptions.strokeWidth(1.0f);
                polygon = googleMap.addPolygon(polygonOptions);
            }
            // Zoom 15 applies here whatever the shape, replacing the default zoom set in
            // onMapReady.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15.0f);
            googleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds an 8-point polygon approximating a circle of the given radius (meters) around the center
    private List<LatLng> getPolyGonCoordinates(LatLng center, int radius) {
        // Converts the radius in meters to degrees of latitude: 100 m gives 100 / 6371000 ≈
        // 1.5696e-5 rad ≈ 0.000899°. The float cast makes the division floating point; integer
        // division would give 0 for any radius under 6371000.
        double radiusAngle = Math.toDegrees((float) radius / EARTH_RADIUS);

        // A degree of longitude shrinks with cos(latitude), so the longitude offset is widened by
        // 1 / cos: at latitude 60° cos is 0.5 and 0.000899° becomes about 0.001799°. Near the
        // poles cos approaches 0 and this offset grows without bound.
        double lng_radius = radiusAngle / Math.cos(Math.toRadians(center.latitude));

        //proximity
        double proximity = 8;
        List<LatLng> polygonList = new ArrayList<>(8);
        for (int i = 0; i < proximity; i++) {
            // proximity is a double, so i / proximity is floating point; as ints it would be 0 for
            // every i and all corners would fall on one point. theta steps by 45°, and i = 0, 2,
            // 4, 6 give the east, north, west and south corners.
            double theta = 2.0 * Math.PI * (i / proximity);
            //offset in latitude
            double polyLatitude = center.latitude + radiusAngle * Math.sin(theta);
            double polyLongitude = center.longitude + lng_radius * Math.cos(theta);
            polygonList.add(new LatLng(polyLatitude, polyLongitude));
        }
        return polygonList;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text runs the filter only while the client is connected, so
            // whitespace-only text is also filtered then; text that is blank after trimming clears
            // the picked location and coordinates, so a new pick is needed before submitting.
            if (!s.toString().equals("") && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                try {
                    searchPlacesAutoCompleteAdapter.getFilter().filter(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s.toString().trim().equals("")) {
                strLocation = "";
                strLat = "";
                strLng = "";
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The second check overrides the first: with text present but no suggestions in the
            // adapter yet, the list ends hidden, and because filtering runs asynchronously the
            // count read here can predate the filter call just made.
            if (etSearchLocationValue.getText().length() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                rvPlace.setVisibility(View.VISIBLE);
            }
            if (searchPlacesAutoCompleteAdapter.getItemCount() == 0) {
                rvPlace.setVisibility(View.GONE);
            } else {
                searchPlacesAutoCompleteAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Common adapter class for the geofence radius and geofence type dropdowns
     */
    public class RadiusListAdapter extends ArrayAdapter<String> {

        /**
         * The array given to the constructor; it is also passed to ArrayAdapter, and getCustomView
         * reads labels and the last index from it.
         */
        private String[] data;
        private Context context;

        public RadiusListAdapter(Context context, int textViewResourceId,
                                 String[] objects) {
            super(context, textViewResourceId, objects);
            this.data = objects;
            this.context = context;

        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call without reusing cnvtView and sets its label; both the
         * closed view and the dropdown rows come from here.
         */
        public View getCustomView(final int pos, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mySpinner = inflater.inflate(R.layout.reports_dropdown_item, prnt, false);

            TextView tvDate = (TextView) mySpinner.findViewById(R.id.textView);
            tvDate.setTypeface(FleetProAdminApplication.fontTypeFace);

            View divider = (View) mySpinner.findViewById(R.id.divider);
            // Only the last row hides its divider, so in the five-entry radius list position 4
            // alone has none.
            if (pos == (data.length - 1)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            tvDate.setText(data[pos]);
            return mySpinner;
        }
    }

    /*
        On submit button click call add place api
     */
    private void addPlace(String strSearchLocation, String strLocationName, String strDiscription, String strSelectedRadius) {
        // Without a connection it shows an alert and sends nothing.
        if (!CheckNet.IsInternet(this.mContext)) {
            Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        // The chosen radius is sent twice, as geo_fence_radius and as radius; the shape goes as
        // the number text of geofencTypeValue, e.g. "1" for the first list entry and "0" when none
        // was chosen.
        AddPlace addPlace = new AddPlace();
        addPlace.setAddress(strSearchLocation);
        addPlace.setLat(strLat);
        addPlace.setLng(strLng);
        addPlace.setDescription(strDiscription);
        addPlace.setGeo_fence_radius(strSelectedRadius);
        addPlace.setPlace_name(strLocationName);
        addPlace.setCreatedBy(user_id);
        addPlace.setGeo_fence_type("" + geofencTypeValue);
        addPlace.setRadius(strSelectedRadius);

        Call<AddPlace.AddPlaceResponse> callAddPlace = ApiInterfaceClass.callApiInterface(this).addPlace(addPlace);
        Utils.showLoading(mContext, loading);
        // Retrofit on Android runs these callbacks on the main thread, so views can be changed
        // here.
        callAddPlace.enqueue(new Callback<AddPlace.AddPlaceResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddPlace.AddPlaceResponse> call, @NonNull Response<AddPlace.AddPlaceResponse> response) {
                // Success needs HTTP 200 and a success flag of "true" in any case; the caller then
                // gets result code 1 with the operation type and this screen closes. Retrofit's
                // body() is null for non-2xx codes, so a 404, for example, skips the next branch
                // and ends in the generic toast.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AddPlace.AddPlaceResponse addPlaceResponse = response.body();

                    Log.i("TAG", "onResponse: " + addPlaceResponse.getMessage());
                    Toast.makeText(mContext, addPlaceResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("OperationType", operationType);
                    setResult(1, intent);
                    finish();
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        // session expire need to alert to user
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                // The loading view is hidden on every response path, after the matching message is
                // shown.
                Utils.hideLoading(mContext, loading);

            }

            @Override
            public void onFailure(@NonNull Call<AddPlace.AddPlaceResponse> call, @NonNull Throwable t) {
                // Network failures hide the loading view and leave the message to
                // Utils.handleNetworkError; the screen stays open.
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Same connection check and reply handling as addPlace, but the request carries placeModel's
     * id and original creator with the current user as modifier, so it needs the Edit-mode
     * placeModel set in onCreate.
     */
    private void updatePlace(String strSearchLocation, String strLocationName, String strDiscription, String strSelectedRadius) {
        if (!CheckNet.IsInternet(this.mContext)) {
            Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        AddPlace addPlace = new AddPlace();
        addPlace.setAddress(strSearchLocation);
        addPlace.setGeo_fence_type("" + geofencTypeValue);
        addPlace.setLat(strLat);
        addPlace.setLng(strLng);
        addPlace.setDescription(strDiscription);
        addPlace.setGeo_fence_radius(strSelectedRadius);
        addPlace.setPlace_name(strLocationName);
        addPlace.setCreatedBy(placeModel.getCreatedBy());
        addPlace.setModified_by(user_id);
        addPlace.setId(placeModel.getId());
        addPlace.setRadius(strSelectedRadius);

        Call<AddPlace.AddPlaceResponse> callUpdatePlace = ApiInterfaceClass.callApiInterface(this).updatePlace(addPlace);
        Utils.showLoading(mContext, loading);
        callUpdatePlace.enqueue(new Callback<AddPlace.AddPlaceResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddPlace.AddPlaceResponse> call, @NonNull Response<AddPlace.AddPlaceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AddPlace.AddPlaceResponse addPlaceResponse = response.body();

                    Log.i("TAG", "onResponse: " + addPlaceResponse.getMessage());
                    Toast.makeText(mContext, addPlaceResponse.getMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("OperationType", operationType);
                    setResult(1, intent);
                    finish();
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        // session expire need to alert to user
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);

            }

            @Override
            public void onFailure(@NonNull Call<AddPlace.AddPlaceResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /*
        call get single place details api
     */
    private void getPlaceById(String placeId) {

        // Without a connection the alert is shown and the form stays empty.
        if (!CheckNet.IsInternet(this.mContext)) {
            Utils.alertDialog(this.mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        GetSinglePlaceDetails getSinglePlaceDetails = new GetSinglePlaceDetails();
        getSinglePlaceDetails.setPlace_id(placeId);
        Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> callGetSinglePlaceDetails = ApiInterfaceClass.callApiInterface(this).getSinglePlaceDetail(getSinglePlaceDetails);
        callGetSinglePlaceDetails.enqueue(new Callback<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> call, @NonNull Response<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> response) {
                // Replies are sorted as in addPlace, except that success fills the form instead of
                // closing the screen.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSinglePlaceDetails.GetSinglePlaceDetailsResponse singlePlaceDetailsResponse = response.body();
                    etSearchLocationValue.setText(singlePlaceDetailsResponse.getData().getAddress());
                    edLocationNameValue.setText(singlePlaceDetailsResponse.getData().getPlace_name());
                    tvFilterDropdown.setText(singlePlaceDetailsResponse.getData().getGeo_fence_radius());
                    // The shape is set before the redraw below so movingMapByLatLng draws the
                    // saved shape, and the radius text set above feeds it too; the stored number
                    // maps back to a label by index, so "2" gives geoFenceTypeList[1].
                    if (!TextUtils.isEmpty(singlePlaceDetailsResponse.getData().getGeo_fence_type())) {
                        geofencTypeValue = Integer.parseInt(singlePlaceDetailsResponse.getData().getGeo_fence_type());
                        tvFilterGeoFenceType.setText(geoFenceTypeList[geofencTypeValue - 1]);
                    }
                    String lat = singlePlaceDetailsResponse.getData().getLat();
                    String lng = singlePlaceDetailsResponse.getData().getLng();
                    // The map is redrawn only when both coordinates are present.
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                        movingMapByLatLng(latLng);
                    }
                    Log.i("TAG", "onResponse: " + singlePlaceDetailsResponse.getMessage());
                } else if (response.body() != null || response.code() == 500) {
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        // session expire need to alert to user
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);

            }

            @Override
            public void onFailure(@NonNull Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> call, @NonNull Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }
}
