/*
 * Lets a user create or edit a geofence on a map and sends it to a server. A geofence is either a
 * circle around one tapped point with a chosen radius, or a polygon built from tapped points.
 * onCreate reads the operation type and the stored session values, builds the Google API client,
 * wires the views in init() and builds the two drop-downs. onMapReady then installs the map
 * listeners and, for Edit, loads the passed record. Map taps and drop-down choices feed the shared
 * markerOptionsList and geofencTypeValue, and the map is cleared and redrawn from that list after
 * each change, while place-search picks fill the text fields and move the camera. The Done menu
 * action checks the form, turns the markers into boundary points and calls addGeofence or
 * updatePlace, which post with Retrofit and finish with result code 1 on success.
 */
package com.talvania;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvania.adapter.SearchPlacesAutoCompleteAdapter;
import com.talvania.model.AddGeofence;
import com.talvania.model.GetGeoFenceList;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the two drop-down rows and the Submit and Clear All buttons,
 * as the map-ready callback, and as the listener for the Google API client's connection events.
 */
public class AddEditGeofenceActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, Filterable {

    /**
     * South-west and north-east corners handed to the place autocomplete adapter in init() as the
     * search bounds.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    /**
     * Adapter and popup for the geofence type drop-down, built by setGeoFenceListPopupWindow once
     * init() has assigned its anchor view.
     */
    private RadiusListAdapter geoFenceTypeListAdapter;
    private ListPopupWindow geoFencePopupWindow;
    private EditText etDescriptionValue;
    private TextView tvGeofence;
    private TextView tvGeofenceType;
    private String operationType;
    /**
     * Last position taken from a place-search pick, a circle Submit or getPlaceById; the map click
     * handler uses its own local variable instead of this field.
     */
    private LatLng latLng;
    private ImageView loading;
    /**
     * Record id from the launching intent, sent as the geofence id by updatePlace.
     */
    private String id;
    /**
     * Record passed by the caller for Edit and read in onMapReady to fill the form and the map.
     */
    private GetGeoFenceList.Rows placeModel;
    public Context mContext;
    private String company_id;
    private String access_token;
    private String user_id;
    public ArrayList<LatLng> latLongList;
    public Polygon polygon;

    Toolbar toolbar;
    private GoogleMap googleMap;
    private RecyclerView rvPlace;
    private RadiusListAdapter radiusListAdapter;
    private TextView tvFilterGeoFenceType;
    private TextView tvFilterDropdown;
    private ListPopupWindow listPopupWindow;

    private LinearLayout filterDropDownParent;
    private LinearLayout filterGeoFenceTypeParent;

    private MyLocation myLocation;
    /**
     * Device position from MyLocation, or the saved lat/lng in Add mode. Both being 0.0 means no
     * position yet, and onResume uses that to decide whether to ask for the location again.
     */
    private double longitude;
    private double latitude;

    /**
     * Radius choices as text, in meters once parsed; movingMapByLatLng turns the chosen entry into
     * an int with Integer.parseInt and passes it to CircleOptions.radius.
     */
    private String[] radiusList = {"1000", "2000", "3000", "4000", "5000", "6000", "7000", "8000", "9000", "10000"};
    /**
     * The order matters: a pick at list position p sets geofencTypeValue to p + 1, so the first
     * entry gives 1 and the second gives 2, and getPlaceById maps a stored type back with the
     * index value - 1.
     */
    private String[] geoFenceTypeList = {GeofenceType.CIRCLE.toString(), GeofenceType.POLYGON.toString()};

    private SearchPlacesAutoCompleteAdapter searchPlacesAutoCompleteAdapter;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Client id passed to enableAutoManage when the client is built.
     */
    private int GOOGLE_API_CLIENT_ID = 0;
    private EditText etSearchLocationValue;
    private EditText edLocationNameValue;

    private TextView tvSearchLocation;
    private TextView tvLocationName;
    private TextView tvSubmit;
    private TextView tvClearAll;
    /**
     * Filled when a search suggestion is picked, and reset to empty when the search text becomes
     * blank.
     */
    private String strLocation;
    private String strLat;
    private String strLng;

    public AlertDialog alertDialog;

    /*Code for the Circle*/
    private static int EARTH_RADIUS = 6371000;
    /**
     * A single options object reused by every movingMapByLatLng call, which overwrites its center
     * and radius before each addCircle.
     */
    CircleOptions circleOptions = new CircleOptions();

    /**
     * Current geofence type as a number. It stays 0 until a type is picked from the drop-down or
     * an Edit record is loaded; after that it is position + 1 from the popup, or 1 or 2 from the
     * record. It is compared with the GeofenceType ids to choose circle or polygon behavior, and
     * sent as the geofence_type string.
     */
    int geofencTypeValue = 0;

    public List<LatLng> poly;
    /**
     * Markers placed by map taps, in tap order: the polygon's vertices in that order, or the
     * single circle center, and the source of the boundary points sent on Done. A new list
     * replaces it on a type change, on Clear All and on each circle tap.
     */
    public List<MarkerOptions> markerOptionsList = new ArrayList<>();

    /**
     * The order matters here: googleApiMethod must build mGoogleApiClient before init() hands it
     * to the autocomplete adapter, and init() must assign the anchor views before the two popups
     * are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_geofence);
        mContext = AddEditGeofenceActivity.this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        LinearLayout linearLayout = findViewById(R.id.filterDropDownParent);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));

        loading = findViewById(R.id.loading);
        Utils.initLoading(mContext, loading);

        // OperationType decides Add versus Edit in onMapReady and on Done; any other value leaves
        // the title unset, and Done then sends nothing.
        operationType = getIntent().getStringExtra("OperationType");
        id = getIntent().getStringExtra("Id");

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        googleApiMethod();

        init();
        setListPopupWindow(radiusList);
        setGeoFenceListPopupWindow(geoFenceTypeList);
    }

    /**
     * Builds the client with the location API and with auto-management tied to this activity; any
     * exception while building is only printed.
     */
    private void googleApiMethod() {
        try {
            /***
             * Defining Google Api Client.
             */
            mGoogleApiClient = new GoogleApiClient
                    .Builder(mContext)
                    .addApi(LocationServices.API)
                    .enableAutoManage(AddEditGeofenceActivity.this, GOOGLE_API_CLIENT_ID, this)
                    .addConnectionCallbacks(this)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops auto-management and disconnects on every pause. From then on the connection is kept
     * only by the explicit connect() in onResume, and the text watcher sends no searches while the
     * client is disconnected.
     */
    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.stopAutoManage(AddEditGeofenceActivity.this);
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking if the Latitude and Longitude are unset, if so then getting the current location
        if (latitude == 0.0 && longitude == 0.0) {
            getLocation();
        }
        // Connecting the Google Api Client
        mGoogleApiClient.connect();
    }

    /**
     * Reads the device position through MyLocation when it can. Otherwise it asks Utils to show
     * the location settings request and leaves latitude and longitude unchanged. Returns whether a
     * location was available.
     */
    private boolean getLocation() {
        myLocation = new MyLocation(mContext);
        if (myLocation.canGetLocation()) {
            longitude = myLocation.getLongitude();
            latitude = myLocation.getLatitude();

        } else {
            Utils.displayLocationSettingsRequest(mContext);
        }
        return myLocation.canGetLocation();
    }

    /**
     * Wires the map fragment, the place suggestion list and the form views. The map arrives later
     * in onMapReady, so googleMap is still unset while this runs.
     */
    private void init() {
        SupportMapFragment supportMapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        // Asynchronous: googleMap is assigned only when onMapReady fires.
        supportMapFragment.getMapAsync(this);

        searchPlacesAutoCompleteAdapter =
                new SearchPlacesAutoCompleteAdapter(mContext, R.layout.searchview_adapter_row_for_create_prospect, mGoogleApiClient, BOUNDS_INDIA, null);

        // RecyclerView Layout Manager
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvPlace = findViewById(R.id.rvPlace);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setLayoutManager(manager);
        rvPlace.getRecycledViewPool().clear();
        rvPlace.setAdapter(searchPlacesAutoCompleteAdapter);
        searchPlacesAutoCompleteAdapter.notifyDataSetChanged();

        filterDropDownParent = findViewById(R.id.filterDropDownParent);
        filterDropDownParent.setOnClickListener(this);

        filterGeoFenceTypeParent = findViewById(R.id.filterGeoFenceTypeParent);
        filterGeoFenceTypeParent.setOnClickListener(this);

        filterGeoFenceTypeParent.setBackgroundColor(getResources().getColor(R.color.white));

        tvSearchLocation = findViewById(R.id.tvSearchLocation);
        tvLocationName = findViewById(R.id.tvLocationName);

        tvGeofence = findViewById(R.id.tvGeofence);
        tvGeofenceType = findViewById(R.id.tvGeofenceType);

        tvFilterDropdown = findViewById(R.id.tvFilterDropdown);
        tvFilterDropdown.setHint(getString(R.string.selectGeofenceRadius));
        tvFilterDropdown.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvFilterGeoFenceType = findViewById(R.id.tvFilterGeoFenceType);
        tvFilterGeoFenceType.setHint(getString(R.string.selectGeofencetype));
        tvFilterGeoFenceType.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvGeofence.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvGeofenceType.setTypeface(FleetProAdminApplication.fontTypeFace);

        tvSubmit = findViewById(R.id.tvSubmit);
        tvClearAll = findViewById(R.id.tvClearAll);
        etSearchLocationValue = findViewById(R.id.etSearchLocationValue);
        edLocationNameValue = findViewById(R.id.edLocationNameValue);

        tvSearchLocation.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvLocationName.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvSubmit.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvClearAll.setTypeface(FleetProAdminApplication.fontTypeFace);

        etSearchLocationValue.setTypeface(FleetProAdminApplication.fontTypeFace);
        edLocationNameValue.setTypeface(FleetProAdminApplication.fontTypeFace);

        // Every keystroke in the search field drives the suggestion list through textWatcher.
        etSearchLocationValue.addTextChangedListener(textWatcher);

        tvSubmit.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);

        // Implementing the RecyclerView item click listener
        rvPlace.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        try {
                            final String placeId = String.valueOf(searchPlacesAutoCompleteAdapter.getItem(position).placeId);

                            Task<PlaceBufferResponse> placeResult = Places.getGeoDataClient(mContext)
                                    .getPlaceById(placeId);
                            // Runs later, on completion; position is captured as final so the same
                            // suggestion row can be read again for the field text.
                            placeResult.addOnCompleteListener(new OnCompleteListener<PlaceBufferResponse>() {
                                @Override
                                public void onComplete(Task<PlaceBufferResponse> task) {
                                    PlaceBufferResponse places = null;
                                    try {

                                        // getResult throws if the lookup failed; the catch below
                                        // prints the error and no field changes.
                                        places = task.getResult();
                                        final Place myPlace;

                                        // Zero results, or more than one, leave the form as it
                                        // was.
                                        if (places.getCount() == 1) {
                                            myPlace = places.get(0);
                                            latLng = myPlace.getLatLng();

                                            String address = null;
                                            address = searchPlacesAutoCompleteAdapter.getItem(position).toString();


                                            etSearchLocationValue.setText("" + searchPlacesAutoCompleteAdapter.getItem(position));
                                            etSearchLocationValue.setSelection(etSearchLocationValue.getText().length());
                                            // The title is the suggestion text up to its first
                                            // comma, or the whole text when it has none.
                                            edLocationNameValue.setText(address.indexOf(",") < 0 ? address : address.substring(0, address.indexOf(",")));

                                            // Hides the suggestions once a place is chosen; typing
                                            // again shows them through afterTextChanged.
                                            rvPlace.setVisibility(View.GONE);

                                            // Zoom level 15, the same level movingMapByLatLng
                                            // uses.
                                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                                            googleMap.animateCamera(update);

                                            // The coordinates are kept as text by string
                                            // concatenation, so a latitude of 12.5 becomes "12.5".
                                            strLat = ""+latLng.latitude;
                                            strLng = ""+latLng.longitude;

                                            strLocation = myPlace.getName() + ", " + myPlace.getAddress();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    } finally {
                                        // Once places is set, its buffer is released in every
                                        // case, including when reading the place throws.
                                        if (places != null) {
                                            places.release();
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Watches the search field. Non-empty text starts a suggestion query and blank text clears the
     * picked location. Afterwards the list's visibility follows both the text length and the
     * adapter's item count.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Queries only while the client is connected, so typing during a disconnect brings no
            // new suggestions. Non-empty text takes this branch even when it is only spaces, so "
            // " with a connected client is filtered rather than reset.
            if (!(s.toString().equals("")) && mGoogleApiClient!=null && mGoogleApiClient.isConnected()) {
                try {
                    searchPlacesAutoCompleteAdapter.getFilter().filter(s.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (s.toString().trim().equals("")) {
                strLocation = "";
                strLat = "";
                strLng = "";
            }
        }

        // The second check wins: with text present but no items, the list is hidden. Filter.filter
        // runs asynchronously, so the item count seen here comes from an earlier query, not the
        // one just started.
        @Override
        public void afterTextChanged(Editable s) {
            if ((etSearchLocationValue.getText().length()) == 0) {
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

    /**
     * Handles the two drop-down rows and the Submit and Clear All buttons. Submit only redraws the
     * map preview and sends nothing; sending is done by the Done menu item.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterDropDownParent:
                listPopupWindow.show();
                break;

            case R.id.filterGeoFenceTypeParent:
                geoFencePopupWindow.show();
                break;

            case R.id.tvClearAll:
                // Replaces the marker list and clears the map; the search text, title, type and
                // radius are kept.
                markerOptionsList = new ArrayList<MarkerOptions>();
                googleMap.clear();
                break;

            case R.id.tvSubmit:

                // The type is read from the label text and compared without case, so it follows
                // whatever setGeoFenceListPopupWindow or the Edit load wrote there.
                if (tvFilterGeoFenceType.getText() != null && tvFilterGeoFenceType.getText().toString().equalsIgnoreCase("polygon")) {
                    // At least 3 markers are needed to draw the closed polygon outline
                    if (markerOptionsList.size() >= 3) {
                        googleMap.clear();
                        PolylineOptions options = new PolylineOptions().width(12).color(mContext.getResources().getColor(R.color.mapPathColor)).geodesic(true);
                        // Redraws each marker and builds the outline in list order, then adds the
                        // first point again on the last pass: markers A, B and C give the path A,
                        // B, C, A, a closed ring.
                        for (int i = 0; i < markerOptionsList.size(); i++) {
                            options.add(markerOptionsList.get(i).getPosition());
                            googleMap.addMarker(markerOptionsList.get(i));
                            if (i == markerOptionsList.size() - 1) {
                                options.add(markerOptionsList.get(0).getPosition());
                            }
                        }
                        googleMap.addPolyline(options);
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle("Minimum 3 marker(s) required for polygon").toString());
                    }
                } else if (tvFilterGeoFenceType.getText() != null && tvFilterGeoFenceType.getText().toString().equalsIgnoreCase("circle")) {

                    // Requires exactly one marker; map taps in circle mode keep the list at one,
                    // so an empty list is the case that fails here.
                    if (markerOptionsList.size() == 1) {
                        googleMap.clear();
                        latLng = markerOptionsList.get(0).getPosition();
                        // Draws the circle with the current radius text and zooms to it.
                        movingMapByLatLng(latLng);
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle("Minimum 1 marker(s) required for circle").toString());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_place, menu);
        return true;
    }

    /**
     * Home hides the keyboard and closes the screen; Done checks the form and sends it. Both cases
     * fall through to the superclass for the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                try {
                    InputMethodManager inputManager = (InputMethodManager) AddEditGeofenceActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is null when no view has focus; the exception that follows
                    // is caught, so the screen still closes.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AddEditGeofenceActivity.this.finish();

                break;
            case R.id.action_done:

                // These locals shadow the fields and hold the trimmed text of each view.
                String etSearchLocationValue = this.etSearchLocationValue.getText().toString().trim();
                String edLocationNameValue = this.edLocationNameValue.getText().toString().trim();
                String tvFilterDropdown = this.tvFilterDropdown.getText().toString().trim();
                String tvFilterGeoFenceType = this.tvFilterGeoFenceType.getText().toString().trim();

                ArrayList<AddGeofence.GeofenceBoundries> latLongArrayList = new ArrayList<>();

                // Every marker becomes a boundary point with lat and lng as strings, in list
                // order, whatever the type; for a circle that is the single center.
                for (int i = 0; i < markerOptionsList.size(); i++) {
                    AddGeofence.GeofenceBoundries geofenceBoundriesModel = new AddGeofence().new GeofenceBoundries();
                    geofenceBoundriesModel.setLat("" + markerOptionsList.get(i).getPosition().latitude);
                    geofenceBoundriesModel.setLng("" + markerOptionsList.get(i).getPosition().longitude);
                    latLongArrayList.add(geofenceBoundriesModel);

                }

                // The checks run in this order and only the first failure is shown: title, type,
                // radius for a circle, then the marker count (at least 1 for a circle, 3 for a
                // polygon), then Add or Edit. For example, a polygon with a title and 2 markers
                // shows the 3-marker message.
                if (TextUtils.isEmpty(edLocationNameValue)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.MsgEnterGeofenceTitle)).toString());

                } else if (TextUtils.isEmpty(tvFilterGeoFenceType)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.MsgEnterGeofenceType)).toString());

                } else if (tvFilterGeoFenceType.equalsIgnoreCase("Circle") && TextUtils.isEmpty(tvFilterDropdown)) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle(mContext.getString(R.string.MsgSelectRadius)).toString());

                } else if (tvFilterGeoFenceType.equalsIgnoreCase("Circle") && markerOptionsList.size() < 1) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle("Minimum 1 marker(s) required for circle").toString());
                } else if (tvFilterGeoFenceType.equalsIgnoreCase("Polygon") && markerOptionsList.size() < 3) {
                    Utils.alertDialog(mContext, "",
                            Utils.actionBarTitle("Minimum 3 marker(s) required for polygon").toString());
                } else if ("Add".equalsIgnoreCase(operationType)) {
                    addGeofence(etSearchLocationValue, edLocationNameValue, latLongArrayList, tvFilterDropdown);
                } else if ("Edit".equalsIgnoreCase(operationType)) {
                    updatePlace(etSearchLocationValue, edLocationNameValue, latLongArrayList, tvFilterDropdown);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the type drop-down anchored to filterGeoFenceTypeParent, so it must run after init()
     * has assigned that view.
     */
    public void setGeoFenceListPopupWindow(final String[] data2) {
        geoFenceTypeListAdapter = new RadiusListAdapter(mContext, R.layout.reports_dropdown_item, data2);
        geoFencePopupWindow = new ListPopupWindow(mContext);
        geoFencePopupWindow.setAnchorView(filterGeoFenceTypeParent);
        if (Build.VERSION.SDK_INT >= 19) {
            geoFencePopupWindow.setDropDownGravity(Gravity.LEFT);
        }
        geoFencePopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        geoFencePopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        geoFencePopupWindow.setAdapter(geoFenceTypeListAdapter);
        // Implement a click listener for the popup list
        geoFencePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 gives 1 and position 1 gives 2.
                geofencTypeValue = position + 1;

                // Any pick, even of the type already shown, discards all markers and map drawings.
                markerOptionsList = new ArrayList<>();
                googleMap.clear();

                if (GeofenceType.CIRCLE.getId() == geofencTypeValue) {
                    tvGeofence.setVisibility(View.VISIBLE);
                    filterDropDownParent.setVisibility(View.VISIBLE);
                    // Presets the first radius, "1000", so Done's radius check passes without
                    // another pick.
                    tvFilterDropdown.setText(radiusList[0]);
                } else if (GeofenceType.POLYGON.getId() == geofencTypeValue) {
                    // Polygon mode hides the radius row but does not clear its text here.
                    tvGeofence.setVisibility(View.GONE);
                    filterDropDownParent.setVisibility(View.GONE);
                }

                geoFencePopupWindow.dismiss();
                tvFilterGeoFenceType.setText(data2[position]);
            }
        });
    }

    /**
     * Builds the radius drop-down anchored to filterDropDownParent. A pick writes the value to
     * tvFilterDropdown and, for a circle with a marker, redraws the circle at that radius.
     */
    public void setListPopupWindow(final String[] data) {
        radiusListAdapter = new RadiusListAdapter(mContext, R.layout.reports_dropdown_item, data);
        listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setAnchorView(filterDropDownParent);
        if (Build.VERSION.SDK_INT >= 19) {
            listPopupWindow.setDropDownGravity(Gravity.LEFT);
        }
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAdapter(radiusListAdapter);
        // Implement a click listener for the popup list
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();
                tvFilterDropdown.setText(data[position]);

                // Uses the last marker as the center; for example, picking "3000" after one tap
                // redraws a 3000 m circle around that point.
                if ((GeofenceType.CIRCLE.getId() == geofencTypeValue) && markerOptionsList.size() > 0) {
                    LatLng latLng1 = markerOptionsList.get(markerOptionsList.size() - 1).getPosition();
                    movingMapByLatLng(latLng1);
                }
            }
        });
    }

    /**
     * Adapter for both drop-downs. Each row gets the shared typeface, and its divider is hidden on
     * the final entry.
     */
    public class RadiusListAdapter extends ArrayAdapter<String> {

        private String[] data;
        private Context context;

        public RadiusListAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            this.data = objects;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call, ignoring convertView. For the ten-entry radius list,
         * position 9 is the only row with its divider hidden.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.reports_dropdown_item, parent, false);
            TextView tvSpinnerItem = layout.findViewById(R.id.textView);
            tvSpinnerItem.setTypeface(FleetProAdminApplication.fontTypeFace);

            View divider = layout.findViewById(R.id.divider);
            if (position == data.length - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            tvSpinnerItem.setText(data[position]);
            return layout;
        }
    }

    /**
     * Returns null; place search goes through searchPlacesAutoCompleteAdapter's own filter, called
     * from the text watcher.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Installs the map listeners, then, depending on OperationType, sets the Add title and the
     * stored coordinates or loads the passed Edit record onto the form and the map.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Only with a location permission is the camera moved to the device location. The map's
        // listeners and an Edit geofence are set up either way.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Uses whatever latitude and longitude hold at this moment; with both still 0.0 the
            // camera targets 0, 0.
            LatLng latLng = new LatLng(latitude, longitude);
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder().target(latLng)
                            .zoom(Constant.DEFAULT_ZOOM).build()));
        }
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);

        // The camera-move listener installed after the map loads does nothing.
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


        // Each tap makes a marker titled with the geocoded address, clears the map, then redraws
        // every marker and an open path through them in tap order. The path is closed only by
        // Submit or when an Edit polygon is loaded.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                LatLng latLng = point;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                String address = Utils.getAddress(mContext, latLng.latitude, latLng.longitude);
                markerOptions.title(address);
                googleMap.clear();

                // A circle geofence keeps only the latest marker
                if (GeofenceType.CIRCLE.getId() == geofencTypeValue) {
                    markerOptionsList = new ArrayList<MarkerOptions>();
                    // For a circle, a map tap also fills the search field with the geocoded
                    // address. The title gets the text before the first comma, so "Main Road,
                    // City" gives "Main Road"; an address without a comma (none is known when
                    // offline) is taken whole.
                    etSearchLocationValue.setText("" + address);
                    etSearchLocationValue.setSelection(address.length());
                    edLocationNameValue.setText(address.indexOf(",") < 0 ? address : address.substring(0, address.indexOf(",")));
                }

                googleMap.addMarker(markerOptions);

                // Appending before the loop makes the new point the path's last vertex; for a
                // circle the list now holds only this one.
                markerOptionsList.add(markerOptions);
                PolylineOptions options = new PolylineOptions().width(12).color(mContext.getResources().getColor(R.color.mapPathColor)).geodesic(true);
                for (int i = 0; i < markerOptionsList.size(); i++) {
                    options.add(markerOptionsList.get(i).getPosition());
                    googleMap.addMarker(markerOptionsList.get(i));
                }
                googleMap.addPolyline(options);
            }
        });

        // Tapping a marker's info window asks for confirmation, then removes the stored markers at
        // that position and redraws the rest with an open path.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {

                try {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(AddEditGeofenceActivity.this, R.style.MyDialogTheme);
                    } else {
                        builder = new AlertDialog.Builder(AddEditGeofenceActivity.this);
                    }
                    builder.setMessage(Constant.actionBarTitle(AddEditGeofenceActivity.this, getString(R.string.deletePoint)));
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    marker.remove();
                                    // Stored markers are matched to the tapped one by exact LatLng
                                    // equality.
                                    for (int i = 0; i < markerOptionsList.size(); i++) {
                                        if (markerOptionsList.get(i).getPosition().equals(marker.getPosition())) {
                                            markerOptionsList.remove(i);
                                        }
                                    }
                                    // Redrawing from the list draws no circle, so a circle drawn
                                    // before the deletion is gone afterwards.
                                    googleMap.clear();

                                    PolylineOptions options = new PolylineOptions().width(12).color(mContext.getResources().getColor(R.color.mapPathColor)).geodesic(true);
                                    for (int i = 0; i < markerOptionsList.size(); i++) {
                                        options.add(markerOptionsList.get(i).getPosition());
                                        googleMap.addMarker(markerOptionsList.get(i));
                                    }
                                    googleMap.addPolyline(options);
                                }
                            })
                            .setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    final AlertDialog alertDialog = builder.create();

                    // The button typeface is set in the show listener because getButton returns
                    // the buttons only once the dialog has been shown.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/quicksandmedium.ttf");
                            Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            pbutton.setTypeface(typeface);
                            nbutton.setTypeface(typeface);
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Add sets the title and takes the saved lat/lng from preferences. This runs after the
        // camera move above, so it changes later onResume checks rather than the first view.
        if ("Add".equalsIgnoreCase(operationType)) {
            ((AppCompatActivity) mContext).getSupportActionBar().setTitle(Constant.actionBarTitle(this, getResources().getString(R.string.AddGeofence)));

            String lat = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "lat");
            String lng = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "lng");
            // An empty value is skipped, leaving the previous coordinate in place.
            if (!TextUtils.isEmpty(lat))
                latitude = Double.parseDouble(lat);

            if (!TextUtils.isEmpty(lng))
                longitude = Double.parseDouble(lng);

        } else if ("Edit".equalsIgnoreCase(operationType)) {
            // The record comes as a serializable extra; a geofence_type of "1" selects the circle
            // branch and any other value the polygon branch.
            placeModel = (GetGeoFenceList.Rows) getIntent().getSerializableExtra("placeModel");

            if (placeModel.getGeofence_type().equalsIgnoreCase("1")) {
                ArrayList<GetGeoFenceList.GeofenceBoundries> latLngArrayList = placeModel.getGeofence_boundries();

                tvGeofence.setVisibility(View.VISIBLE);
                filterDropDownParent.setVisibility(View.VISIBLE);

                etSearchLocationValue.setText(placeModel.getGeofence_description());
                edLocationNameValue.setText(placeModel.getGeofence_title());
                // The radius text is set before the loop because movingMapByLatLng parses it for
                // the circle size.
                tvFilterDropdown.setText(placeModel.getCircle_radius());
                tvFilterGeoFenceType.setText("Circle");

                markerOptionsList = new ArrayList<MarkerOptions>();
                // Set before the loop because movingMapByLatLng branches on this value.
                geofencTypeValue = 1;
                for (GetGeoFenceList.GeofenceBoundries latLong : latLngArrayList) {

                    MarkerOptions markerOptions = new MarkerOptions();
                    // Boundaries with an empty lat or lng are skipped. Each valid one becomes a
                    // marker and triggers a redraw, and since movingMapByLatLng clears the map
                    // first, only the drawing for the last boundary stays.
                    if (!TextUtils.isEmpty(latLong.getLat()) && !TextUtils.isEmpty(latLong.getLng())) {
                        markerOptions.position(new LatLng(Double.parseDouble(latLong.getLat()), Double.parseDouble(latLong.getLng())));
                        markerOptions.title(Utils.getAddress(mContext, Double.parseDouble(latLong.getLat()), Double.parseDouble(latLong.getLng())));

                        markerOptionsList.add(markerOptions);
                        movingMapByLatLng(new LatLng(Double.parseDouble(latLong.getLat()), Double.parseDouble(latLong.getLng())));
                    }
                }
            } else {
                // Polygon: clears the map, adds a marker for each boundary and draws a closed
                // outline, then centers the camera on the first point.
                googleMap.clear();
                ArrayList<GetGeoFenceList.GeofenceBoundries> latLngArrayList = placeModel.getGeofence_boundries();

                tvGeofence.setVisibility(View.GONE);
                filterDropDownParent.setVisibility(View.GONE);

                etSearchLocationValue.setText(placeModel.getGeofence_description());
                edLocationNameValue.setText(placeModel.getGeofence_title());
                // Loaded into the hidden radius row; updatePlace sends "0" as the radius for any
                // type other than 1.
                tvFilterDropdown.setText(placeModel.getCircle_radius());
                tvFilterGeoFenceType.setText("Polygon");

                markerOptionsList = new ArrayList<MarkerOptions>();
                geofencTypeValue = 2;
                // Each boundary's lat and lng must parse as doubles here; unlike the circle
                // branch, this branch has no empty check.
                for (GetGeoFenceList.GeofenceBoundries latLong : latLngArrayList) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(Double.parseDouble(latLong.getLat()), Double.parseDouble(latLong.getLng())));
                    markerOptions.title(Utils.getAddress(mContext, Double.parseDouble(latLong.getLat()), Double.parseDouble(latLong.getLng())));
                    googleMap.addMarker(markerOptions);
                    markerOptionsList.add(markerOptions);
                }

                PolylineOptions options = new PolylineOptions().width(12).color(mContext.getResources().getColor(R.color.mapPathColor)).geodesic(true);
                for (int i = 0; i < markerOptionsList.size(); i++) {
                    options.add(markerOptionsList.get(i).getPosition());
                    googleMap.addMarker(markerOptionsList.get(i));
                    if (i == markerOptionsList.size() - 1)
                        options.add(markerOptionsList.get(0).getPosition()); // closes the polyline.
                }

                // An empty boundary list leaves the camera where it was and draws an empty
                // polyline.
                if(markerOptionsList.size()>0)
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerOptionsList.get(0).getPosition(), 15));


                googleMap.addPolyline(options);
            }
        }
    }

    /**
     * Clears the map. For a circle it draws one at latLng using the radius text, or 1000 when the
     * text is empty; for a polygon it blanks the radius text. In both cases it then zooms to
     * latLng at level 15.
     */
    private void movingMapByLatLng(LatLng latLng) {
        try {
            googleMap.clear();

            int radius = 1000;
            // Non-numeric radius text makes parseInt throw; the catch below prints the error and
            // skips both the circle and the camera move.
            if (!TextUtils.isEmpty(tvFilterDropdown.getText().toString())) {
                radius = Integer.parseInt(tvFilterDropdown.getText().toString());
            }

            if (GeofenceType.CIRCLE.getId() == geofencTypeValue) {
                // For example, radius text "5000" gives a circle of 5000 m radius centered on
                // latLng.
                circleOptions.center(latLng);
                circleOptions.radius(radius);
                circleOptions.strokeColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                circleOptions.fillColor(0x408836AA);
                circleOptions.strokeWidth(1);
                googleMap.addCircle(circleOptions);
            } else if (GeofenceType.POLYGON.getId() == geofencTypeValue) {
                // Keeps the radius text blank in polygon mode.
                tvFilterDropdown.setText("");
            }

            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            googleMap.animateCamera(update);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Approximates a circle of the given radius (in meters) with 8 points around the center
    private List<LatLng> getPolyGonCoordinates(LatLng latLng, int radiusR) {
        // Converts meters to an angle: 1000 m / 6371000 m is about 0.000157 rad, or about 0.00899
        // degrees of latitude. The float cast makes this a floating-point division; as int
        // division 1000 / 6371000 would be 0.
        double lat = Math.toDegrees((float) radiusR / EARTH_RADIUS);
        // A degree of longitude shrinks with cos(latitude), so dividing by it widens the longitude
        // offset. At 60 degrees, where cos is 0.5, 0.00899 becomes about 0.01799; near the poles
        // cos approaches 0 and the offset grows without bound.
        double lng = lat / Math.cos(Math.toRadians(latLng.latitude));
        List<LatLng> coordinateList = new ArrayList<LatLng>(8);
        // Eight points, spaced 45 degrees apart.
        double step = 2 * Math.PI / 8;
        double lat2;
        double lng2;

        for (int n = 0; n < 8; n++) {
            double angle = n * step;
            // Angle 0 gives the point due east (same latitude, longitude plus the offset) and
            // angle 90 degrees the point due north, going counterclockwise round the center.
            lat2 = latLng.latitude + (Math.sin(angle) * lat);
            lng2 = latLng.longitude + (Math.cos(angle) * lng);
            coordinateList.add(new LatLng(lat2, lng2));
        }
        return coordinateList;
    }

    /**
     * Posts a new geofence: the radius text as given, the boundary points, the search text as the
     * description, the title and the numeric type. Nothing is sent without a network connection.
     */
    private void addGeofence(final String etSearchLocationValue1, final String edLocationNameValue1, final ArrayList<AddGeofence.GeofenceBoundries> latLongArrayList, String tvFilterDropdown) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final AddGeofence addGeofence = new AddGeofence();
        // Sent as given for every type, whereas updatePlace substitutes "0" for non-circle types.
        addGeofence.setCircle_radius(tvFilterDropdown);
        addGeofence.setGeofence_boundries(latLongArrayList);
        addGeofence.setGeofence_description(etSearchLocationValue1);
        addGeofence.setGeofence_title(edLocationNameValue1);
        addGeofence.setGeofence_type("" + geofencTypeValue);

        Call<AddGeofence.AddGeofenceResponse> call = ApiInterfaceClass.callApiInterface(AddEditGeofenceActivity.this)
                .addVehicleGeofence(addGeofence);

        // The loading view is shown before the request is queued and hidden in both callbacks.
        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<AddGeofence.AddGeofenceResponse>() {
            @Override
            public void onResponse(Call<AddGeofence.AddGeofenceResponse> call, Response<AddGeofence.AddGeofenceResponse> response) {
                // Success needs HTTP 200 and a success field of "true". The activity then returns
                // result code 1 with the operation type, so the caller can tell Add from Edit, and
                // finishes.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AddGeofence.AddGeofenceResponse positionUpdateResponse = response.body();
                    Log.i("TAG", "onResponse: " + positionUpdateResponse.getMessage());

                    Toast.makeText(mContext, positionUpdateResponse.getMessage(), Toast.LENGTH_LONG).show();
                    final Intent intent = new Intent();
                    intent.putExtra("OperationType", operationType);
                    setResult(1, intent);
                    finish();

                } else if (response.body() != null || response.code() == 500) {

                    if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false")) && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            // Transport failures such as a lost connection or a timeout reach here; the loading
            // view is hidden before handleNetworkError runs.
            @Override
            public void onFailure(Call<AddGeofence.AddGeofenceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Same flow as addGeofence, but sends the record id and calls the update endpoint.
     */
    private void updatePlace(final String etSearchLocationValue1, final String edLocationNameValue1, final ArrayList<AddGeofence.GeofenceBoundries> latLongArrayList, String tvFilterDropdown) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final AddGeofence addGeofence = new AddGeofence();
        addGeofence.setId(id);
        addGeofence.setGeofence_boundries(latLongArrayList);
        addGeofence.setGeofence_description(etSearchLocationValue1);
        addGeofence.setGeofence_title(edLocationNameValue1);
        addGeofence.setGeofence_type("" + geofencTypeValue);

        // Only type 1 carries the radius text; any other type sends "0", so a polygon edit never
        // keeps a leftover radius.
        if(geofencTypeValue == 1){
            addGeofence.setCircle_radius(tvFilterDropdown);
        }else{
            addGeofence.setCircle_radius("0");
        }

        Call<AddGeofence.AddGeofenceResponse> call = ApiInterfaceClass.callApiInterface(AddEditGeofenceActivity.this)
                .updateVehicleGeofence(addGeofence);

        Utils.showLoading(mContext, loading);
        call.enqueue(new Callback<AddGeofence.AddGeofenceResponse>() {
            @Override
            public void onResponse(Call<AddGeofence.AddGeofenceResponse> call, Response<AddGeofence.AddGeofenceResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    AddGeofence.AddGeofenceResponse positionUpdateResponse = response.body();
                    Log.i("TAG", "onResponse: " + positionUpdateResponse.getMessage());

                    Toast.makeText(mContext, positionUpdateResponse.getMessage(), Toast.LENGTH_LONG).show();
                    final Intent intent = new Intent();
                    intent.putExtra("OperationType", operationType);
                    setResult(1, intent);
                    finish();

                } else if (response.body() != null || response.code() == 500) {

                    if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false")) && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<AddGeofence.AddGeofenceResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Loads one stored place by id, fills the search, title, radius and type fields, then draws it
     * through movingMapByLatLng when it has coordinates. The response handling matches
     * addGeofence, except that success does not close the screen.
     */
    private void getPlaceById(String id) {

        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "",
                    Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }

        final GetSinglePlaceDetails addGeofence = new GetSinglePlaceDetails();
        addGeofence.setPlace_id(id);

        Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> call = ApiInterfaceClass.callApiInterface(AddEditGeofenceActivity.this)
                .getSinglePlaceDetail(addGeofence);

        call.enqueue(new Callback<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse>() {
            @Override
            public void onResponse(Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> call, Response<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> response) {
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    GetSinglePlaceDetails.GetSinglePlaceDetailsResponse positionUpdateResponse = response.body();
                    etSearchLocationValue.setText(positionUpdateResponse.getData().getAddress());
                    edLocationNameValue.setText(positionUpdateResponse.getData().getPlace_name());
                    tvFilterDropdown.setText(positionUpdateResponse.getData().getGeo_fence_radius());

                    if (!TextUtils.isEmpty(positionUpdateResponse.getData().getGeo_fence_type())) {
                        // For example, type "2" sets geofencTypeValue to 2 and the label to
                        // geoFenceTypeList[1]; the value must be 1 or 2 to index the two-entry
                        // list.
                        geofencTypeValue = Integer.parseInt(positionUpdateResponse.getData().getGeo_fence_type());
                        tvFilterGeoFenceType.setText(geoFenceTypeList[geofencTypeValue - 1]);
                    }

                    String lat = positionUpdateResponse.getData().getLat();
                    String lng = positionUpdateResponse.getData().getLng();

                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        // The type and radius are set first so that movingMapByLatLng draws with
                        // them.
                        latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                        movingMapByLatLng(latLng);
                    }

                    Log.i("TAG", "onResponse: " + positionUpdateResponse.getMessage());
                } else if (response.body() != null || response.code() == 500) {

                    if ((response.code() == 200) && (response.body().getSuccess().equalsIgnoreCase("false")) && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "",
                                Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    Toast.makeText(mContext, Utils.actionBarTitle(AddEditGeofenceActivity.this.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext, loading);
            }

            @Override
            public void onFailure(Call<GetSinglePlaceDetails.GetSinglePlaceDetailsResponse> call, Throwable t) {
                Utils.hideLoading(mContext, loading);
                Log.i("TAG", "onFailure: " + t.getMessage());
                Utils.handleNetworkError(mContext, t);
            }
        });
    }

    /**
     * Nothing is done on connect; the text watcher checks isConnected() itself before each query.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connection failures are not reported; searches do not run while the client is disconnected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
