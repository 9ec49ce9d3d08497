/*
 * Shows vehicles on a Google map with a horizontal card list, loads their latest state through one
 * REST call, and moves markers as live socket messages arrive. onCreateView reads stored
 * credentials, registers the network receiver, starts the REST request, asks for the map
 * asynchronously and connects the shared SocketConnection on a background thread. The REST result
 * and onMapReady both draw markers, so either order of arrival works. Marker taps open an expanded
 * panel for one vehicle, from which the playback and live tracking screens start, and the status
 * dropdown owned by MainActivity filters the card list. The map, the marker table, the status
 * counts and the filter positions are static and shared by every instance; the socket is
 * disconnected in onDestroy and the receiver unregistered in onDestroyView.
 */
package com.talvania.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvania.FleetProAdminApplication;
import com.talvania.LiveTrackingActivity;
import com.talvania.MainActivity;
import com.talvania.PermissionEnum;
import com.talvania.PlayBackActivity;
import com.talvania.R;
import com.talvania.adapter.SearchableAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTracking extends Fragment implements OnMapReadyCallback, View.OnClickListener, SocketCallback {
    /**
     * Maps a lowercased record id to its marker on the current map. showMarkerOnMap replaces the
     * whole table each time it runs, so it is null until that first call. The expanded-panel zoom
     * and the socket position updates look markers up here.
     */
    public static HashMap<String, Marker> mMarkers;
    /**
     * Status counts from the last successful REST response, shared by every instance. They start
     * empty, so a dropdown built before the response shows bare labels without counts.
     */
    public static String idleCount = "";
    public static String inActiveCount = "";
    public static String noDataCount = "";
    public static String runningCount = "";
    public static String stopCount = "";
    public static String allCount = "";
    /**
     * Dropdown positions: current is the newly selected filter index and previous the one before
     * it. Both change only when a selection arrives while the card adapter exists.
     */
    public static int current, previous;

    public ImageView driver_image;
    public RecyclerView recyclerView;
    public RelativeLayout expandLayout;
    public TextView expand_vehicle_status, expand_vehicle_type, expand_vehicle_number, mobile_number, expand_driver_number,
            expand_vehicle_name, expand_current_trip, history_btn, live_btn, expand_driver_name,
            expand_vehicle_speed,tvVehicleBattery,tvDeviceBattery,tvDateTime;
    public ImageView expand_vehicle_image;
    /**
     * Vehicle records from the last REST response. The socket callback edits these objects in
     * place, and the marker click handler searches them by id.
     */
    private List<GetLiveDriverDetails.Data> driverDetailList;
    /**
     * Created in showDriverDetail. Its filter receives the status key chosen in the dropdown; a
     * selection made before it exists changes only the title.
     */
    private TrackingBottomCardAdapter cardAdapter;

    String user_id;
    String company_id;
    String access_token;
    /**
     * {@link MyLocation}
     */
    private MyLocation myLocation;
    /**
     * LATITUDE
     */
    private double LATITUDE = 0.0;
    /**
     * LONGITUDE
     */
    private double LONGITUDE = 0.0;

    /**
     * The hosting activity, captured in onCreateView and used for preferences, dialogs, Glide and
     * the socket.
     */
    private Context mContext;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Reacts to the custom "NetworkStateChange" broadcast registered in onCreateView. When a
     * connection is present it waits 10000 ms and then repeats the socket setup from onCreateView,
     * without disconnecting first.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(mContext!=null) {
                if (CheckNet.IsInternet(mContext)) {
                    // The four calls keep the order used in onCreateView: set the context, obtain
                    // the socket, register the multi-vehicle handlers, then connect.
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
    }

    /**
     * Glide options shared by both images in the expanded panel. initViews gives them a logo
     * placeholder and error image, and setValueOnExpandView overwrites both before each load.
     */
    RequestOptions requestOptions;

    /**
     * Rebuilds the six dropdown entries in the order all, running, stop, idle, no data, inactive.
     * This order must match filter_list_background in onCreateView, because a selected position
     * indexes both lists. Each label gets its count in parentheses when one is known: with
     * runningCount "5" the second entry becomes the running label followed by " (5)", and with an
     * empty count only the label. It runs once in onCreateView before any counts exist and again
     * after each successful response.
     */
    private void setFilterDropdownAdapter(){
        filter_list = new ArrayList<>();
        filter_list.add(getString(R.string.all)+ (TextUtils.isEmpty(allCount)?"":" ("+allCount+")"));
        filter_list.add(getString(R.string.running) + (TextUtils.isEmpty(runningCount)?"":" ("+runningCount+")"));
        filter_list.add(getString(R.string.stop)+ (TextUtils.isEmpty(stopCount)?"":" ("+stopCount+")"));
        filter_list.add(getString(R.string.idle)+ (TextUtils.isEmpty(idleCount)?"":" ("+idleCount+")"));
        filter_list.add(getString(R.string.nodata)+ (TextUtils.isEmpty(noDataCount)?"":" ("+noDataCount+")"));
        filter_list.add(getString(R.string.inactive) + ( TextUtils.isEmpty(inActiveCount)?"":" ("+inActiveCount+")"));
        // The title is reset to the first entry, so after a refresh it shows the all label with
        // the new total.
        MainActivity.tvDropDownTitle.setText(filter_list.get(0));
        SearchableAdapter adapter = new SearchableAdapter(mContext, filter_list);
        MainActivity.spinner.setAdapter(adapter);
    }

    private ArrayList<String> filter_list;
    /**
     * Builds the screen. initViews must run before Utils.initLoading and getLiveDriverDetails,
     * because both use the loading view and the response fills the card list. The map is requested
     * after the REST call starts, so the REST response and onMapReady may arrive in either order,
     * and both handle that.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tracking, container, false);
        mContext = getActivity();
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroyView. The filter matches only this custom
        // action string, not a system broadcast.
        getActivity().registerReceiver(networkChangeReceiver, new IntentFilter("NetworkStateChange"));
        ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_default_gredient));

        user_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "user_id");
        company_id = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "company_id");
        access_token = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "access_token");

        // Socket messages for the multi-vehicle handlers reach socketCallBack of this fragment.
        SocketConnection.getInstance().setCallback(this);
        initViews(rootView);
        Utils.initLoading(mContext,loading);
        getLiveDriverDetails();
        // The map is delivered through onMapReady, which replaces the static map reference.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // String resource ids in the same order as filter_list; getStr translates them into the
        // status key passed to the card filter.
        final ArrayList<Integer> filter_list_background = new ArrayList<Integer>();
        setFilterDropdownAdapter();
        filter_list_background.add(R.string.all);
        filter_list_background.add(R.string.running);
        filter_list_background.add(R.string.stop);
        filter_list_background.add(R.string.idle);
        filter_list_background.add(R.string.nodata);
        filter_list_background.add(R.string.inactive);

        MainActivity.tvDropDownTitle.setOnClickListener(this);
        MainActivity.spinner.setDrawingCacheBackgroundColor(0);
        // A selection copies the label to the title, restyles the selected view, and filters the
        // cards by the status key. For position 4 the id is R.string.nodata, and getStr returns
        // "no data". Markers are then redrawn from the whole driverDetailList.
        MainActivity.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // A selection with no view is ignored, including the title and filter.
                if(selectedItemView !=null) {
                    selectedItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    ((TextView)selectedItemView.findViewById(R.id.txtTitle)).setTextColor(mContext.getResources().getColor(R.color.white));
                    MainActivity.tvDropDownTitle.setText(filter_list.get(position));
                    Utils.applyTypeFaceRegular((TextView)selectedItemView.findViewById(R.id.txtTitle), mContext);
                    String vehicle_status = getStr(filter_list_background.get(position));
                    if (cardAdapter != null) {
                        previous = current;
                        current = position;
                        cardAdapter.getFilter().filter(vehicle_status);
                        showMarkerOnMap(driverDetailList);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //To get Live Socket Data..
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. An already connected socket is disconnected first so
                // the following calls set up a new connection with this fragment's context; the
                // handlers are registered before connecting.
                if (SocketConnection.getInstance().isConnected()) {
                    SocketConnection.getInstance().disconnectFromSocket();
                }
                SocketConnection.getInstance().setContext(mContext);
                SocketConnection.getInstance().getSocket();
                SocketConnection.getInstance().registerNodeJSMethodsForMultiVehicle();
                SocketConnection.getInstance().connectToSocket();
            }
        });
        thread.start();
        return rootView;
    }

    /**
     * Handles the panel, the two launch buttons and the dropdown title, which are wired to this
     * listener in initViews and onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expandLayout:
                // Tapping the panel collapses it. The null argument is never read, because the
                // panel is visible whenever it can be tapped.
                showHideExpandView(null);
                break;
            case R.id.history_btn:
                // Both activities receive the expanded vehicle's id and type under "vehicleId" and
                // "vehicleType". With no vehicle shown yet, they start without extras.
                Intent intent_hostory = new Intent(mContext, PlayBackActivity.class);
                if (model != null) {
                    intent_hostory.putExtra("vehicleId", model.getId());
                    intent_hostory.putExtra("vehicleType", model.getVehicle_type());
                }
                mContext.startActivity(intent_hostory);
                break;

            case R.id.live_btn:
                Intent intent_live = new Intent(mContext, LiveTrackingActivity.class);
                if (model != null) {
                    intent_live.putExtra("vehicleId", model.getId());
                    intent_live.putExtra("vehicleType", model.getVehicle_type());
                }
                mContext.startActivity(intent_live);
                break;

            case R.id.tvDropDownTitle:
                // The title acts as the visible control and opens the spinner's list.
                MainActivity.spinner.performClick();
                break;

            default:
                break;
        }
    }

    //Disconnect socket on Fragment destroyed...
    @Override
    public void onDestroy() {
        // The shared socket is disconnected when the fragment is destroyed. A new connection is
        // made by the next onCreateView or by the network receiver.
        SocketConnection.getInstance().disconnectFromSocket();
        super.onDestroy();
    }

    /**
     * Loading indicator that Utils shows and hides around the REST call.
     */
    ImageView loading;

    /**
     * Binds the panel views and applies the app font. It attaches a PagerSnapHelper so the
     * horizontal card list settles on one card at a time. The screen starts with the panel hidden
     * and the card list shown.
     */
    private void initViews(View v) {
        loading = v.findViewById(R.id.loading);
        recyclerView = v.findViewById(R.id.recyclerView);
        PagerSnapHelper mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(recyclerView);
        expandLayout = v.findViewById(R.id.expandLayout);
        expand_vehicle_status = v.findViewById(R.id.expand_vehicle_status);
        expand_vehicle_type = v.findViewById(R.id.expand_vehicle_type);
        expand_vehicle_name = v.findViewById(R.id.expand_vehicle_name);
        expand_driver_name = v.findViewById(R.id.expand_driver_name);
        expand_driver_number = v.findViewById(R.id.expand_driver_number);
        expand_vehicle_number = v.findViewById(R.id.expand_vehicle_number);
        mobile_number = v.findViewById(R.id.mobile_number);
        expand_current_trip = v.findViewById(R.id.expand_current_trip);
        expand_vehicle_image = v.findViewById(R.id.expand_vehicle_image);
        driver_image = v.findViewById(R.id.driver_image);
        history_btn = v.findViewById(R.id.history_btn);
        live_btn = v.findViewById(R.id.live_btn);
        expand_vehicle_speed = v.findViewById(R.id.expand_vehicle_speed);
        tvVehicleBattery = v.findViewById(R.id.tvVehicleBattery);
        tvDeviceBattery = v.findViewById(R.id.tvDeviceBattery);
        tvDateTime = v.findViewById(R.id.tvDateTime);

        expand_vehicle_name.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_driver_name.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_driver_number.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_vehicle_number.setTypeface(FleetProAdminApplication.fontTypeFace);
        mobile_number.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_current_trip.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_vehicle_status.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_vehicle_type.setTypeface(FleetProAdminApplication.fontTypeFace);
        live_btn.setTypeface(FleetProAdminApplication.fontTypeFace);
        history_btn.setTypeface(FleetProAdminApplication.fontTypeFace);
        expand_vehicle_speed.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvVehicleBattery.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDeviceBattery.setTypeface(FleetProAdminApplication.fontTypeFace);
        tvDateTime.setTypeface(FleetProAdminApplication.fontTypeFace);

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.logo1);
        requestOptions.error(R.drawable.logo1);

        expandLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        expandLayout.setOnClickListener(this);
        history_btn.setOnClickListener(this);
        live_btn.setOnClickListener(this);
    }

    /**
     * Fills the expanded panel from one vehicle record: an address by reverse geocoding, the text
     * fields, battery values with a "v" suffix, the formatted timestamp, the two images, the state
     * of the live and history buttons, and the image border colour for the status. Any exception,
     * including a null record, is caught at the end, and the fields set before it stay as they
     * are.
     */
    @SuppressLint("SetTextI18n")
    public void setValueOnExpandView(GetLiveDriverDetails.Data data) {
        try {
            // Incoming timestamps use hour-of-day 1 to 24 (kk). They are shown again with a
            // 12-hour clock and an AM/PM marker.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date date;
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            // A non-numeric coordinate or a geocoder failure is logged here, and the fields below
            // are still set without an address.
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            expand_vehicle_name.setText(data.getVehicle_name());
            expand_driver_name.setText(data.getDriver_name());
            expand_driver_number.setText(data.getMobile());
            expand_vehicle_number.setText(data.getRegistration_no());
            // When a street address is found, the registration field is overwritten with the
            // registration, then " at ", then the first address line.
            if (addresses != null && addresses.size() > 0) {
                expand_vehicle_number.setText(data.getRegistration_no() + " at " + addresses.get(0).getAddressLine(0));
            }
            mobile_number.setText(data.getMobile());
            expand_current_trip.setText(data.getRegistration_no());
            expand_vehicle_status.setText(data.getStatus());
            expand_vehicle_type.setText(data.getVehicle_type());
            expand_vehicle_speed.setText(data.getSpeed());

            tvVehicleBattery.setText(data.getVehicle_battery()+"v");
            tvDeviceBattery.setText(data.getDevice_battery()+"v");

            // An empty timestamp clears the field. A value that does not match the input pattern
            // throws, which ends the method at the outer catch, so the images and button states
            // are then not updated.
            if(!TextUtils.isEmpty(data.getDate_time())) {
                date = sdf1.parse(data.getDate_time());
                SimpleDateFormat df = new SimpleDateFormat("dd MMM,yy hh:mm a");
                tvDateTime.setText(df.format(date));
            }else{
                tvDateTime.setText("");
            }

            //Glide for driver and vehicle images
            requestOptions.placeholder(R.drawable.vehicle);
            requestOptions.error(R.drawable.vehicle);
            // The same RequestOptions object is reused for both images, so placeholder and error
            // are set again before each load. When a photo path is empty, that ImageView shows
            // the placeholder.
            if (!TextUtils.isEmpty(data.getPhoto())) {
                // Image URLs are the stored image_base_url, a slash, and the record's relative
                // path.
                String vehicle_photo = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getPhoto();
                requestOptions.placeholder(R.drawable.ic_driver_gray_large);
                requestOptions.error(R.drawable.ic_driver_gray_large);
                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                        .load(vehicle_photo)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(driver_image);
            } else {
                Glide.with(mContext).clear(driver_image);
                driver_image.setImageResource(R.drawable.ic_driver_gray_large);
            }
            if (!TextUtils.isEmpty(data.getVehicle_image_url())) {
                String vehicle_image_url = AppSharePrefs.getInstance().readStringInSPrefs(mContext, "image_base_url") + "/" + data.getVehicle_image_url();
                requestOptions.placeholder(R.drawable.vehicle);
                requestOptions.error(R.drawable.vehicle);
                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                        .load(vehicle_image_url)
                        .apply(RequestOptions.fitCenterTransform())
                        .into(expand_vehicle_image);
            } else {
                Glide.with(mContext).clear(expand_vehicle_image);
                expand_vehicle_image.setImageResource(R.drawable.vehicle);
            }

            // Each button is enabled and white only when its permission id is in
            // Utils.allowPermissionList, and otherwise disabled and grey. Both states are set
            // because the panel is reused for different vehicles.
            if(!Utils.allowPermissionList.contains(PermissionEnum.LIVETRACKING.getId())) {
                live_btn.setEnabled(false);
                live_btn.setClickable(false);
                live_btn.setTextColor(Color.GRAY);
            }else{
                live_btn.setEnabled(true);
                live_btn.setClickable(true);
                live_btn.setTextColor(Color.WHITE);
            }

            if(!Utils.allowPermissionList.contains(PermissionEnum.PLAYBACK.getId())) {
                history_btn.setEnabled(false);
                history_btn.setClickable(false);
                history_btn.setTextColor(Color.GRAY);
            }else{
                history_btn.setEnabled(true);
                history_btn.setClickable(true);
                history_btn.setTextColor(Color.WHITE);
            }
            // The border colour follows the status string, as decided by Utils.setBorderColor.
            Utils.setBorderColor(mContext, expand_vehicle_image, data.getStatus());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The vehicle last shown in the expanded panel. It keeps its value after the panel closes; the
     * launch buttons read it, and the socket callback also checks panel visibility.
     */
    public GetLiveDriverDetails.Data model;

    /**
     * Toggles between the card list and the expanded panel. Hiding ignores the argument. Showing
     * needs a non-null record: it fills the panel, remembers the record in model and, when a
     * marker for its id exists, animates the camera onto that marker at zoom 20.
     */
    public void showHideExpandView(GetLiveDriverDetails.Data model) {
        if (expandLayout.getVisibility() == View.VISIBLE) {
            expandLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            expandLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            setValueOnExpandView(model);
            this.model = model;
            // The lookup lowercases the id the same way the keys are stored in showMarkerOnMap, so
            // ids that differ only in case still match.
            Marker m = mMarkers.get(model.getId().toLowerCase());
            if (m != null)
            {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(m.getPosition())
                        .zoom(20)        // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Fetches every vehicle's latest state once. Without a connection it shows an alert and
     * returns before the loader appears. On success it stores the status counts, rebuilds the
     * dropdown, keeps the record list, draws markers and builds the card list. Error responses
     * lead to a session-expired dialog, a server-error alert, the server's message or a generic
     * toast.
     */
    private void getLiveDriverDetails() {
        if (!CheckNet.IsInternet(mContext)) {
            Utils.alertDialog(mContext, "", Utils.actionBarTitle(getString(R.string.CheckInternetConnection)).toString());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The only request parameter is an empty group_by.
        params.put("group_by", "");
        Log.i("TAG", "Request login: " + params.toString());

        Utils.showLoading(mContext,loading);
        ApiInterfaceClass.callApiInterface(mContext).getLiveDriverDetails(params).enqueue(new Callback<GetLiveDriverDetails>() {
            @Override
            public void onResponse(Call<GetLiveDriverDetails> call, Response<GetLiveDriverDetails> response) {
                // Results are applied only while the fragment is attached, since they use
                // getString and views. The loader is hidden at the end of onResponse in every
                // branch, attached or not.
                if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("true")) {
                    if (isAdded()) {
                        GetLiveDriverDetails driverDetails = response.body();
                        idleCount = driverDetails.getIdeal();
                        inActiveCount = driverDetails.getInactive();
                        noDataCount = driverDetails.getNodata();
                        runningCount = driverDetails.getRunning();
                        stopCount = driverDetails.getStop();
                        // The total is the sum of the five parsed counts. For idle 2, inactive 1,
                        // no data 0, running 5 and stop 3 it is "11". Each count must be an
                        // integer string.
                        allCount = String.valueOf(Integer.parseInt(idleCount)+ Integer.parseInt(inActiveCount)+Integer.parseInt(noDataCount)+ Integer.parseInt(runningCount)+Integer.parseInt(stopCount));
                        setFilterDropdownAdapter();
                        driverDetailList = driverDetails.getData();
                        // Markers are drawn now only if the map is ready; otherwise onMapReady
                        // draws them from driverDetailList later.
                        showMarkerOnMap(driverDetailList);
                        showDriverDetail(driverDetailList);
                    }
                } else if (response.body() != null || response.code() == 500) {
                    // A 200 response with success "false" and the message "Invalid Token" opens
                    // the session-expired dialog. A 500 shows the generic server-error text, and
                    // any other response with a body shows its own message.
                    if (response.code() == 200 && response.body().getSuccess().equalsIgnoreCase("false") && response.body().getMessage().equalsIgnoreCase("Invalid Token")) {
                        Utils.sessionExpireAlertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.LoginSessionExpired)).toString());
                    } else if (response.code() == 500) {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(mContext.getResources().getString(R.string.InternalServerError)).toString());
                    } else {
                        Utils.alertDialog(mContext, "", Utils.actionBarTitle(response.body().getMessage()).toString());
                    }
                } else {
                    // Reached when there is no body and the code is not 500, for example a 404.
                    Toast.makeText(mContext, Utils.actionBarTitle(mContext.getResources().getString(R.string.SomethingWentWrongError)).toString(), Toast.LENGTH_LONG).show();
                }
                Utils.hideLoading(mContext,loading);
            }

            @Override
            public void onFailure(Call<GetLiveDriverDetails> call, Throwable t) {
                // Network failures hide the loader and report the error only while attached; when
                // detached, the loader is left as it was.
                if (isAdded()) {
                    Utils.hideLoading(mContext,loading);
                    Log.i("TAG", "onFailure: " + t.getMessage());
                    Utils.handleNetworkError(mContext, t);
                }
            }
        });
    }

    /**
     * Each resume reads the device location again and asks for location settings when it cannot be
     * read.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLocation();
    }

    /**
     * <P>
     * Method get current location of user
     * </P>
     */
    private boolean getLocation() {
        // A new MyLocation is created on each call, and its canGetLocation result is returned;
        // onResume does not use the return value.
        myLocation = new MyLocation(mContext);
        if (myLocation.canGetLocation()) {
            LATITUDE = myLocation.getLongitude();
            LONGITUDE = myLocation.getLatitude();
        } else {
            Utils.displayLocationSettingsRequest(mContext);
        }

        return myLocation.canGetLocation();
    }

    /**
     * Moves the camera, without animation, so every given point is visible, with no padding. It
     * does nothing when the map is not ready or the list is null or empty.
     */
    public static void zoomRoute(List<LatLng> lstLatLngRoute) {
        if (FragmentTracking.googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLngPoint : lstLatLngRoute)
            boundsBuilder.include(latLngPoint);
        LatLngBounds latLngBounds = boundsBuilder.build();
        FragmentTracking.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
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

    /**
     * The map is kept static so the static helpers can reach it; it holds the last map handed to
     * onMapReady until the view is destroyed.
     */
    private static GoogleMap googleMap;

    /**
     * Stores the map statically and turns off 3D buildings. Only if fine or coarse location
     * permission is granted does it install the marker and map click handlers and draw any records
     * already loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        FragmentTracking.googleMap = googleMap;
        // Hide 3D buildings
        FragmentTracking.googleMap.setBuildingsEnabled(false);

        // Map listeners are only set up when a location permission is granted
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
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

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker titles carry the record id set in showMarkerOnMap. The matching record
                // opens the panel, and returning true consumes the tap so the map's default marker
                // behaviour does not run. A marker with no title or no matching record returns
                // false and gets the default behaviour.
                if(!TextUtils.isEmpty(marker.getTitle())) {
                    for (GetLiveDriverDetails.Data model : driverDetailList) {
                        if (model.getId().equalsIgnoreCase(marker.getTitle())) {
                            showHideExpandView(model);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // The REST response may have arrived before the map, so the markers are drawn here in that
        // case.
        if (driverDetailList != null && driverDetailList.size() > 0) {
            showMarkerOnMap(driverDetailList);
        }
        // Tapping the map outside a marker collapses an open panel; the null argument is not read
        // when hiding.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (expandLayout.getVisibility() == View.VISIBLE) {
                    showHideExpandView(null);
                }
            }
        });
    }

    private void commonCodeForMap(){
        if (FragmentTracking.googleMap != null) {
            // Clears the previously touched position
            FragmentTracking.googleMap.clear();
            LatLng latLng = new LatLng(LATITUDE, LONGITUDE);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(Constant.DEFAULT_ZOOM).build();
            FragmentTracking.googleMap.animateCamera(CameraUpdateFactory.
                    newCameraPosition(cameraPosition));
        }
    }

    /**
     * Redraws every marker. The map is cleared and mMarkers replaced; then each record with both
     * coordinates gets a marker whose icon depends on its status and vehicle type, titled with the
     * record id and stored under the lowercased id. A status or type outside the listed ones
     * leaves the icon descriptor null. When the map is null, the table is still emptied and
     * nothing is drawn.
     */
    public static void showMarkerOnMap(List<GetLiveDriverDetails.Data> details) {
        if (googleMap != null) {
            googleMap.clear();
        }
        mMarkers = new HashMap<String, Marker>();
        if (googleMap != null && details != null && details.size() > 0) {
            double lat;
            double lng;
            for (int i = 0; i < details.size(); i++) {
                GetLiveDriverDetails.Data model = details.get(i);
                LatLng latLng;
                MarkerOptions markerOptions = new MarkerOptions();
                // Records with an empty coordinate get no marker. Coordinates that are present
                // must parse as doubles, or the exception leaves this method.
                if (TextUtils.isEmpty(model.getLat()) || TextUtils.isEmpty(model.getLng())) {
                    continue;
                } else {
                    Log.v("Actual LAT LNG", model.getLat() + " , " + model.getLng());
                    // Slight random jitter so markers at the same spot stay apart
                    lat =(Double.parseDouble(model.getLat())*(0.999999 + Math.random()*1.999999999946489e-06));
                    lng =(Double.parseDouble(model.getLng())*(0.999999 + Math.random()*1.999999999946489e-06));
                    latLng = new LatLng(lat, lng);
                    Log.v("Updated LAT LNG", lat + " , " + lng);
                }
                // Status keys match getStr's values, with "no data" containing a space. Within
                // each status, car and van share an icon, as do trailer and truck, loader and
                // tanker, and other and mower.
                BitmapDescriptor bitmapDescriptor = null;
                if ("running".equalsIgnoreCase(model.getStatus())) {
                    if ("Bus".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                    } else if ("car".equalsIgnoreCase(model.getVehicle_type()) || "van".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car);
                    } else if ("motorcycle".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike);
                    } else if ("Trailer".equalsIgnoreCase(model.getVehicle_type()) || "truck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck);
                    } else if ("Loader".equalsIgnoreCase(model.getVehicle_type()) || "Tanker".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker);
                    }else if ("Other".equalsIgnoreCase(model.getVehicle_type()) || "Mower".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                    }else if ("firetruck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_orange);
                    }else if ("crane".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_orange);
                    }
                } else if ("inactive".equalsIgnoreCase(model.getStatus())) {
                    if ("Bus".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);
                    } else if ("car".equalsIgnoreCase(model.getVehicle_type()) || "van".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_red);
                    } else if ("motorcycle".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike_red);
                    } else if ("Trailer".equalsIgnoreCase(model.getVehicle_type()) || "truck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck_red);
                    } else if ("Loader".equalsIgnoreCase(model.getVehicle_type())|| "Tanker".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker_red);
                    }else if ("Other".equalsIgnoreCase(model.getVehicle_type()) || "Mower".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_red);
                    }else if ("firetruck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_red);
                    }else if ("crane".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_red);
                    }
                } else if ("stop".equalsIgnoreCase(model.getStatus())) {
                    if ("Bus".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                    } else if ("car".equalsIgnoreCase(model.getVehicle_type()) || "van".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
                    } else if ("motorcycle".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike_grey);
                    } else if ("Trailer".equalsIgnoreCase(model.getVehicle_type()) || "truck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck_grey);
                    } else if ("Loader".equalsIgnoreCase(model.getVehicle_type())|| "Tanker".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker_grey);
                    }else if ("Other".equalsIgnoreCase(model.getVehicle_type()) || "Mower".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_grey);
                    }else if ("firetruck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_gray);
                    }else if ("crane".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_gray);
                    }
                } else if ("idle".equalsIgnoreCase(model.getStatus())) {
                    if ("Bus".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                    } else if ("car".equalsIgnoreCase(model.getVehicle_type()) || "van".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_orange);
                    } else if ("motorcycle".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike_orange);
                    } else if ("Trailer".equalsIgnoreCase(model.getVehicle_type()) || "truck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck_orange);
                    } else if ("Loader".equalsIgnoreCase(model.getVehicle_type())|| "Tanker".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker_orange);
                    }else if ("Other".equalsIgnoreCase(model.getVehicle_type()) || "Mower".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                    }else if ("firetruck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_orange);
                    }else if ("crane".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_orange);
                    }
                } else if ("no data".equalsIgnoreCase(model.getStatus())) {
                    if ("Bus".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_blue);
                    } else if ("car".equalsIgnoreCase(model.getVehicle_type()) || "van".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_blue);
                        } else if ("motorcycle".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike_blue);
                    } else if ("Trailer".equalsIgnoreCase(model.getVehicle_type()) || "truck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck_blue);
                    } else if ("Loader".equalsIgnoreCase(model.getVehicle_type())|| "Tanker".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker_blue);
                    }else if ("Other".equalsIgnoreCase(model.getVehicle_type()) || "Mower".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_blue);
                    }else if ("firetruck".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.firetruck_blue);
                    }else if ("crane".equalsIgnoreCase(model.getVehicle_type())) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.crane_blue);
                    }
                }

                markerOptions.position(latLng).title(model.getId()).icon(bitmapDescriptor);

                // Only the last record in the list moves the camera, animating to its marker at
                // DEFAULT_ZOOM. If that record was skipped for missing coordinates, the camera
                // does not move.
                if (i == details.size() - 1) {
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(Constant.DEFAULT_ZOOM).build();
                    googleMap.animateCamera(CameraUpdateFactory.
                            newCameraPosition(cameraPosition));
                    googleMap.setBuildingsEnabled(false);
                }

                Marker mMarker = googleMap.addMarker(markerOptions);
                // A duplicate id keeps both markers on the map but only the later one in the
                // table. The tag holds the marker's own id.
                mMarkers.put(model.getId().toLowerCase(), mMarker);
                mMarker.setTag(mMarker.getId());
            }
        }
    }

    /**
     * Creates a new adapter for the given list and shows it as a horizontal list with spacing
     * dividers. It does nothing while the fragment has no context.
     */
    private void showDriverDetail(List<GetLiveDriverDetails.Data> details) {
        if (getContext() != null) {
            cardAdapter = new TrackingBottomCardAdapter(this, mContext, details);
            DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vertical_divider_space_rv));
            recyclerView.addItemDecoration(itemDecorator);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(cardAdapter);
        }

    }

    /**
     * Applies one live update. The message is JSON with a required vehicle_id. The marker stored
     * under its lowercased value moves to the exact lat and lng when both are present, without the
     * jitter used in showMarkerOnMap. Every record whose vehicle_id matches takes the fields
     * present in the message and keeps the others, and the open panel is refreshed when it shows
     * that record. Malformed JSON or a missing vehicle_id is caught and logged, and the callback
     * id is not read.
     */
    @Override
    public void socketCallBack(int callBackFunctionId, final String str) {
        if (isAdded()) {
            // The work is posted to the UI thread because it moves markers and sets view text.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, "company_id");
                        String vehicleId = jsonObject.getString("vehicle_id");
                        Marker m = mMarkers.get(vehicleId.toLowerCase());
                        if (m != null && jsonObject.has("lat") && jsonObject.has("lng")) {
                            double lat = Double.parseDouble(jsonObject.getString("lat"));
                            double lng = Double.parseDouble(jsonObject.getString("lng"));
                            m.setPosition(new LatLng(lat, lng));
                        }

                        for(GetLiveDriverDetails.Data model : driverDetailList) {
                            if (model.getVehicle_id().equalsIgnoreCase(vehicleId)) {
                                model.setLat(jsonObject.has("lat") ? jsonObject.getString("lat") : model.getLat());
                                model.setLng(jsonObject.has("lng") ? jsonObject.getString("lng") : model.getLng());
                                model.setSpeed(jsonObject.has("speed") ? jsonObject.getString("speed") : model.getSpeed());
                                model.setVehicle_battery(jsonObject.has("vehicle_battery") ? jsonObject.getString("vehicle_battery") : model.getVehicle_battery());
                                model.setDevice_battery(jsonObject.has("device_battery") ? jsonObject.getString("device_battery") : model.getDevice_battery());
                                model.setDate_time(jsonObject.has("date_time") ? jsonObject.getString("date_time") : model.getDate_time());
                                // FragmentTracking.this.model is the panel's record, distinct from
                                // the loop variable with the same name.
                                if (expandLayout.getVisibility() == View.VISIBLE && FragmentTracking.this.model != null
                                        && model.getId().equalsIgnoreCase(FragmentTracking.this.model.getId())) {
                                    setValueOnExpandView(model);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The static map is cleared, so the null checks in the static helpers stop them from drawing
     * on the old view's map. Unregistering is wrapped in try because unregisterReceiver throws
     * when the receiver is not registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        googleMap = null;
        try {
            getActivity().unregisterReceiver(networkChangeReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Translates a dropdown label resource id into the status key given to the card filter. The
     * keys are the strings showMarkerOnMap compares statuses against, plus "all", and an unknown
     * id gives an empty string.
     */
    public String getStr(int i) {
        switch (i) {
            case R.string.all:
                return "all";
            case R.string.running:
                return "running";
            case R.string.stop:
                return "stop";
            case R.string.idle:
                return "idle";
            case R.string.inactive:
                return "inactive";
            case R.string.nodata:
                return "no data";

            default:
                return "";
        }
    }
}
