/*
 * Replays a finished trip on a Google map. The route points in the static routeModelList are
 * thinned of consecutive duplicates, drawn as a path with start and end markers, and annotated
 * with markers for long stops and driving events. Pressing the play button moves a vehicle marker
 * point by point along the route, with the camera following it. The static handler, currentPt,
 * default_delay and marker1 drive the playback and outlive the activity instance, so onBackPressed
 * and onDestroy reset them. The button stays hidden until onMapReady has built markerPoints.
 */
package com.talvania;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.talvania.adapter.CustomInfoWindowAdapter;
import com.talvania.model.GetTracking;
import com.talvania.utility.CheckNet;
import com.talvania.utility.Constant;
import com.talvania.utility.MyLocation;
import com.talvania.utility.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TripMapCompleted extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Filled by addMarker: index 0 holds the start marker and index 1 the end marker.
     */
    List<Marker> marker = new ArrayList<>();
    ArrayList<LatLng> markerPoints;
    /**
     * Index 0 is the device location or null, and index 1 is the first route point, as filled by
     * onMapReady and addDirectionPoint.
     */
    ArrayList<LatLng> markerPointsFromCurrentLocation;
    Polyline polyline;
    LayoutInflater layoutInflater;
    RelativeLayout rlParent;
    public LinearLayout listLayout;
    /**
     * Static so that the static playback code and the drawRoute runnable can reach resources; it
     * points to the latest instance created.
     */
    static Context mContext;
    static GoogleMap map;
    /**
     * One handler shared by the play button, setAnimation and the back and destroy paths, so
     * removeCallbacksAndMessages(null) stops every pending playback step at once.
     */
    static Handler handler = new Handler();
    private static TextView txtStartEndTrip;
    /**
     * Index of the next route point the playback runnable will animate to; it returns to 0 when
     * playback ends or the screen closes.
     */
    static int currentPt = 0;
    public static ArrayList<GetTracking.GetTrackingResponse.Data> routeModelList;
    public static ArrayList<GetTracking.GetTrackingResponse.Data> copyOfRouteModelList;
    int count;
    private Double current_location_latitude, current_location_longitude;
    private ArrayList<String> areaName;

    /**
     * Vehicle marker that setAnimation moves along the route; addMarker creates it at the first
     * route point.
     */
    static Marker marker1;
    String vehicleType;
    /**
     * Delay before the first playback step; later steps use 5000 ms, matching the 5-second marker
     * animation.
     */
    static int default_delay = 1000;
    private MyLocation myLocation;
    /**
     * Coordinates of the last point kept by the duplicate filter in onCreate; kept as strings and
     * compared without regard to case.
     */
    String preLat = "";
    String preLng = "";
    /**
     * Sets up the screen, removes repeated points from the route, wires the play button, reads the
     * device location and asks for the map. routeModelList must already hold the route when this
     * runs, because the for-each loop would throw on null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapdialog);
        mContext = this;
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        txtStartEndTrip = (TextView) findViewById(R.id.txtStartEndTrip);
        txtStartEndTrip.setVisibility(View.GONE);
        Utils.applyTypeFaceRegular(txtStartEndTrip, this);

        // Chooses the vehicle icon in addMarker; a type with no match leaves that icon null.
        vehicleType = getIntent().getStringExtra("vehicleType");
        this.layoutInflater = (LayoutInflater) TripMapCompleted.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        copyOfRouteModelList = new ArrayList<>();

        // Skip consecutive points with the same coordinates
        for (GetTracking.GetTrackingResponse.Data d : routeModelList) {
            if (!TextUtils.isEmpty(preLat) && preLat.equalsIgnoreCase("")
                    && !TextUtils.isEmpty(preLng) && preLng.equalsIgnoreCase("")) {
                copyOfRouteModelList.add(d);
                preLat = d.getLat();
                preLng = d.getLng();
                continue;
            }
            // A point whose latitude and longitude both equal the last kept point is dropped.
            // Route A, A, B, A keeps A, B, A, because only neighbours are compared.
            if (preLat.equalsIgnoreCase(d.getLat()) && preLng.equalsIgnoreCase(d.getLng())) {
                continue;
            } else {
                copyOfRouteModelList.add(d);
                preLat = d.getLat();
                preLng = d.getLng();
            }
        }

        // The static list is replaced, so playback and drawRoute both see only the thinned route.
        routeModelList = copyOfRouteModelList;

        txtStartEndTrip.setText(R.string.playtrack);
        // The button is disabled at once so repeated taps during the 500 ms wait cannot queue a
        // second playback.
        txtStartEndTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtStartEndTrip.setEnabled(false);
                // After 500 ms the button turns grey and playback starts, but only if markerPoints
                // has points, so an empty route never reaches setAnimation.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                txtStartEndTrip.setClickable(false);
                                txtStartEndTrip.setBackgroundResource(R.drawable.rounded_login_bg_grey);
                                txtStartEndTrip.setEnabled(false);
                                if (markerPoints.size() > 0)
                                    setAnimation(map, markerPoints);
                            }
                        });
                    }
                }, 500);

            }
        });
        // The location is read before the map is requested, so onMapReady can use it if it is
        // known by then.
        getLocation();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.viewMapId);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Builds the point lists, sets up the camera and markers, and draws the route once. It shows
     * the play button only after markerPoints exists, because the click handler reads it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        markerPointsFromCurrentLocation = new ArrayList<LatLng>();
        map = googleMap;
        LatLng loc = (current_location_latitude != null && current_location_longitude != null)
                ? new LatLng(current_location_latitude, current_location_longitude) : null;
        // Index 0 holds the current location, or null when it is unknown. addDirectionPoint then inserts the first route point
        // at index 1, which needs this element to be added first.
        markerPointsFromCurrentLocation.add(0, loc);
        // Must come before setUpMap and addMarker, since both read markerPoints and areaName built
        // here.
        addDirectionPoint(routeModelList);
        // Returns early without a location permission, so in that case the camera does not zoom to
        // the route start.
        setUpMap();
        // loc is passed but addMarker places markers only from markerPoints.
        addMarker(loc);

        // First drawing of the path; drawRoute adds another line with the same points once the map
        // has loaded.
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(markerPoints);
        polylineOptions.width(12);
        polylineOptions.color(mContext.getResources().getColor(R.color.mapPathColor));
        polylineOptions.geodesic(true);
        polyline = map.addPolyline(polylineOptions);

        // The event and stop markers wait until the map tiles have loaded. drawRoute then waits a
        // further second before drawing them.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                    }
                });
                drawRoute();
            }
        });
        // The button was hidden in onCreate and shows only now, after markerPoints and marker1
        // exist.
        txtStartEndTrip.setVisibility(View.VISIBLE);

    }

    /**
     * Adds all the route points to the marker point list.
     *
     * @param routeModelList list of route points.
     */
    public void addDirectionPoint(ArrayList<GetTracking.GetTrackingResponse.Data> routeModelList) {
        // Both lists are rebuilt on each call, and areaName stays index-aligned with markerPoints.
        // Coordinates are parsed with Double.valueOf, so a non-numeric lat or lng throws.
        markerPoints = new ArrayList<LatLng>();
        areaName = new ArrayList<>();
        if (routeModelList != null) {
            int size = routeModelList.size();
            for (int n = 0; n < size; n++) {
                // The first route point goes in at index 1, after the current-location entry that
                // onMapReady put at index 0.
                if (n == 0)
                    markerPointsFromCurrentLocation.add(1, new LatLng(Double.valueOf(routeModelList.get(n).getLat()), Double.valueOf(routeModelList.get(n).getLng())));
                markerPoints.add(new LatLng(Double.valueOf(routeModelList.get(n).getLat()), Double.valueOf(routeModelList.get(n).getLng())));
                areaName.add(routeModelList.get(n).getVehicle_name());
            }
        }
    }

    /**
     * set up the google map to marker points
     */
    private void setUpMap() {
        // Nothing happens before onMapReady assigns the map.
        if (map == null) {
            return;
        }

        // The method returns only when both fine and coarse location are denied, so either one is
        // enough to turn on the my-location layer and the initial zoom.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        map.setBuildingsEnabled(true);
        map.setIndoorEnabled(true);

        // Zoom 18 centred on the first route point; an empty route leaves the camera unchanged.
        if (markerPoints.size() > 0) {
            CameraUpdate updateScreen = CameraUpdateFactory.newLatLngZoom(markerPoints.get(0), 18);
            map.animateCamera(updateScreen);
        }

    }

    /**
     * Reads a device fix only when CheckNet reports a connection. When MyLocation cannot provide
     * one, the location settings request is shown and both coordinates stay null, so onMapReady
     * uses a null location.
     */
    private void getLocation() {
        if (CheckNet.IsInternet(mContext)) {
            myLocation = new MyLocation(mContext);
            if (myLocation.canGetLocation()) {
                current_location_longitude = myLocation.getLongitude();
                current_location_latitude = myLocation.getLatitude();
            } else {
                Utils.displayLocationSettingsRequest(mContext);
            }
        }
    }


    /**
     * Add the marks on the google map
     */

    public void addMarker(LatLng loc) {
        // Only the first and last points get markers. Index 0 gets the start flag and the vehicle
        // marker, and the last index gets the end flag. A one-point route takes only the first
        // branch.
        final int size = markerPoints.size();
        for (count = 0; count < size; count++) {

            if (count == 0) {
                Marker mapMarker = map.addMarker(new MarkerOptions().position(markerPoints.get(count)).title(areaName.get(count)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
                marker.add(count, mapMarker);

                BitmapDescriptor bitmapDescriptor = null;
                // Matching ignores case; car and van share an icon, as do trailer and truck,
                // loader and tanker, and other and mower.
                if ("Bus".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus);
                } else if ("car".equalsIgnoreCase(vehicleType) || "van".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car);
                } else if ("motorcycle".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bike);
                } else if ("Trailer".equalsIgnoreCase(vehicleType) || "truck".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.truck);
                } else if ("Loader".equalsIgnoreCase(vehicleType) || "Tanker".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tanker);
                } else if ("Other".equalsIgnoreCase(vehicleType) || "Mower".equalsIgnoreCase(vehicleType)) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.bus_orange);
                }

                // The vehicle marker starts on the first route point. It is flat so that the
                // bearing set during playback turns it relative to the map surface.
                marker1 = map.addMarker(new MarkerOptions().position(markerPoints.get(count)).icon(bitmapDescriptor));
                marker1.setFlat(true);
            } else if (count == size - 1) {
                Marker mapMarker = map.addMarker(new MarkerOptions().position(markerPoints.get(count)).title(areaName.get(count)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker)));
                marker.add(1, mapMarker);

            }

            map.addPolyline(new PolylineOptions()
                    .clickable(true)
                    .add(markerPoints.get(count)));
        }
    }

    /**
     * Static so it can run from the delayed click runnable. It reads the static routeModelList,
     * marker1 and currentPt, so onCreate and onMapReady must have run first. Each step is a
     * reposted runnable. For a 3-point route: at 1000 ms it jumps to point 0 and reposts with 0
     * delay, then glides to point 1 over 5 s, then to point 2 over 5 s, and finally resets and
     * re-enables the button.
     */
    public static void setAnimation(final GoogleMap googleMap, final List<LatLng> directionPoint) {
        Log.d("TAG", "setAnimation: default_delay" + default_delay);
        // Resets the delay left at 5000 by an earlier playback, so every run starts after 1 s.
        default_delay = 1000;

        // The route's first point; the camera and vehicle marker return there before each playback
        // starts.
        double intValue = Double.parseDouble(routeModelList.get(0).getLng());
        double intValues = Double.parseDouble(routeModelList.get(0).getLat());

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(intValues, intValue))
                        .zoom(18)
                        .build()));

        marker1.setPosition(new LatLng(intValues, intValue));
        // The runnable reposts itself with the same handler, so removing its callbacks anywhere
        // stops the chain.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Each pass moves the marker to the route point at currentPt; once the index
                // passes the last point, playback ends.
                if (currentPt < routeModelList.size()) {

                    double intValue = Double.parseDouble(routeModelList.get(currentPt).getLng());
                    double intValues = Double.parseDouble(routeModelList.get(currentPt).getLat());

                    Location endLocation = new Location("gps");
                    endLocation.setLatitude(intValues);
                    endLocation.setLongitude(intValue);
                    // Steps after the first are spaced 5000 ms apart, the same as the animation
                    // length, so each glide ends as the next begins.
                    default_delay = 5000;
                    Log.d("TAG", "setAnimation: default_delay" + default_delay);
                    animateMarkerNew(endLocation, marker1);
                    // Point 0 reposts with no delay, because its animation lasts 0 ms and only
                    // snaps the marker into place.
                    handler.postDelayed(this, currentPt == 0 ? 0 : default_delay);
                    // Incremented after animateMarkerNew, which reads currentPt to choose a
                    // duration of 0 or 5000 ms.
                    currentPt++;

                } else {
                    // Reset point: the index returns to 0 and the button becomes clickable with
                    // its normal background, so the trip can be replayed.
                    Log.d("tess", "call back removed");
                    currentPt = 0;
                    handler.removeCallbacks(this);
                    txtStartEndTrip.setClickable(true);
                    txtStartEndTrip.setBackgroundResource(R.drawable.rounded_login_bg);
                    txtStartEndTrip.setEnabled(true);
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }, default_delay);


    }

    /**
     * Glides the marker from where it is now to the destination over 0 ms when currentPt is 0 and
     * 5000 ms otherwise. A null marker does nothing.
     */
    private static void animateMarkerNew(final Location destination, final Marker marker) {

        if (marker != null) {

            // The start is taken from the marker's position at call time, so each glide begins
            // where the previous one stopped.
            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());

            // Interpolation is linear in latitude and longitude, with the longitude wrap handled
            // in LinearFixed.
            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(currentPt == 0 ? 0 : 5000); // duration 5 second
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.i("TAG", "onAnimationUpdate ");

                    // A failure in one frame is logged and the next frame still runs, so the
                    // animation is not aborted.
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                        marker.setPosition(newPosition);
                        // The camera follows the marker on every frame at Constant.DEFAULT_ZOOM,
                        // replacing the zoom 18 set when playback began.
                        map.moveCamera(CameraUpdateFactory
                                .newCameraPosition
                                        (new CameraPosition.Builder()
                                                .target(newPosition)
                                                .zoom(Constant.DEFAULT_ZOOM).build()));
                        // The heading is from the segment start to the destination, so it stays
                        // fixed for the whole glide.
                        marker.setRotation(getBearing(startPosition, new LatLng(destination.getLatitude(), destination.getLongitude())));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);


                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Maps a fraction from 0 to 1 to a point between a and b.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is blended linearly. For a at 10 and b at 20 with fraction 0.25, the
                // result is 12.5.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // For a longitude of 170 and b of -170, the delta -340 becomes 20. At fraction
                    // 0.5 the result is 180 rather than 0, so the marker crosses the meridian
                    // instead of circling the globe.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }


    /**
     * Returns the bearing in degrees from begin to end, or -1 if it can't be determined.
     */
    private static float getBearing(LatLng begin, LatLng end) {

        // b is the absolute latitude difference and g the absolute longitude difference. atan(g/b)
        // is the angle from the north-south axis, and the branch picks the quadrant.
        double b = Math.abs(begin.latitude - end.latitude);
        double g = Math.abs(begin.longitude - end.longitude);
        float angle = -1;
        // Heading north-east: from (0,0) to (1,1), atan(1) gives 45 degrees.
        if (begin.latitude < end.latitude && begin.longitude < end.longitude) {
            return angle = (float) Math.toDegrees(Math.atan(g / b));
        } else if (begin.latitude >= end.latitude && begin.longitude < end.longitude) {
            // Heading south-east: from (1,0) to (0,1), 90 - 45 + 90 gives 135 degrees.
            return angle = (float) (90 - Math.toDegrees(Math.atan(g / b)) + 90);
        } else if (begin.latitude >= end.latitude && begin.longitude >= end.longitude) {
            // Heading south-west: the angle is added to 180. From (1,1) to (0,0) this gives 225.
            return angle = (float) (Math.toDegrees(Math.atan(g / b)) + 180);
        } else if (begin.latitude < end.latitude && begin.longitude >= end.longitude) {
            // Heading north-west: from (0,1) to (1,0), 90 - 45 + 270 gives 315 degrees.
            return angle = (float) (90 - Math.toDegrees(Math.atan(g / b)) + 270);
        }

        return angle;
    }


    /**
     * The static handler and index outlive this screen, so pending steps are removed and currentPt
     * reset before leaving. A later visit then starts playback from the first point.
     */
    @Override
    public void onBackPressed() {
        txtStartEndTrip.setClickable(true);
        txtStartEndTrip.setEnabled(true);
        handler.removeCallbacksAndMessages(null);
        currentPt = 0;
        super.onBackPressed();

    }

    /**
     * Runs one second after the map loads. It draws the path and start and end markers again, then
     * walks routeModelList adding a stop marker by stop length and a marker for each flagged
     * driving event.
     */
    private void drawRoute() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This path has the same points, width, colour and geodesic setting as the one
                // added in onMapReady.
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.addAll(markerPoints);
                polylineOptions.width(12);
                polylineOptions.color(mContext.getResources().getColor(R.color.mapPathColor));
                polylineOptions.geodesic(true);
                map.addPolyline(polylineOptions);
                // Without points there is neither a path nor any event or stop marker.
                if (markerPoints != null && markerPoints.size() > 0) {
                    map.addMarker(new MarkerOptions().position(markerPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker)));
                    map.addMarker(new MarkerOptions().position(markerPoints.get(markerPoints.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_marker)));
                    int i = 0;
                    // i tracks the loop position so the previous point's speed can be read.
                    for (GetTracking.GetTrackingResponse.Data data : routeModelList) {
                        String speed = data.getSpeed();
                        if (i != 0) {
                            // Event snippets pair the current speed with the previous one. Speeds
                            // of 40 then 55 give "55#40" at the second point, and the first point
                            // shows its own speed alone.
                            speed = speed + "#" + routeModelList.get(i - 1).getSpeed();

                        }

                        // Stop time is read as whole seconds. Empty means 0, and a non-numeric
                        // value throws from parseInt.
                        int stopTime = 0;
                        if (!TextUtils.isEmpty(data.getStop_time())) {
                            stopTime = Integer.parseInt(data.getStop_time());
                        }

                        Log.i("TAG", "stop time:*** " + (stopTime));
                        // Integer division to minutes: 250 seconds gives 4. Stops under 3 minutes
                        // add no marker.
                        int n = (stopTime / 60);
                        if (n >= 0) {

                            MarkerOptions markerOptions = new MarkerOptions();

                            // The bands share their edges and the first match wins. Exactly 10
                            // minutes gets the 5 to 9 icon with "10 mins", and exactly 15 falls in
                            // the 10 to 15 band.
                            if (n >= 3 && n <= 10) {
                                markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                        .title(TripMapCompleted.mContext.getString(R.string.StoppageTime))
                                        .snippet(n + " mins").icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_5_9));
                                // The map holds one info window adapter, so each call replaces the
                                // last one with a fresh CustomInfoWindowAdapter.
                                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                                map.setInfoWindowAdapter(customInfoWindow);

                                map.addMarker(markerOptions);
                            } else if (n >= 10 && n <= 15) {
                                markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                        .title(TripMapCompleted.mContext.getString(R.string.StoppageTime))
                                        .snippet("10 - 15 mins").icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_10_14));
                                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                                map.setInfoWindowAdapter(customInfoWindow);

                                map.addMarker(markerOptions);
                            } else if (n >= 15 && n <= 59) {
                                markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                        .title(TripMapCompleted.mContext.getString(R.string.StoppageTime))
                                        .snippet(n + " mins").icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_15));
                                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                                map.setInfoWindowAdapter(customInfoWindow);

                                map.addMarker(markerOptions);
                            } else if (n >= 60) {
                                markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                        .title(TripMapCompleted.mContext.getString(R.string.StoppageTime))
                                        .snippet(Utils.getCallTime(stopTime, false)).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_15));
                                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                                map.setInfoWindowAdapter(customInfoWindow);

                                map.addMarker(markerOptions);
                            }
                        }

                        // These three flags must be non-null strings, and only the exact value
                        // "1", ignoring case, adds a marker.
                        if (data.getIs_aggressive_acceleration().equalsIgnoreCase("1")) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                    .title(TripMapCompleted.mContext.getString(R.string.aggressive_acceleration))
                                    .snippet(speed).icon(BitmapDescriptorFactory.fromResource(R.drawable.accelation));
                            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                            map.setInfoWindowAdapter(customInfoWindow);
                            Marker m = map.addMarker(markerOptions);
                            // Google Maps shows one info window at a time, so the window of the
                            // last event marker drawn stays open.
                            m.showInfoWindow();

                        }
                        if (data.getIs_excessive_speed().equalsIgnoreCase("1")) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                    .title(TripMapCompleted.mContext.getString(R.string.excessive_speed))
                                    .snippet(speed).icon(BitmapDescriptorFactory.fromResource(R.drawable.speed));
                            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                            map.setInfoWindowAdapter(customInfoWindow);
                            Marker m = map.addMarker(markerOptions);
                            m.showInfoWindow();

                        }
                        if (data.getIs_hard_braking().equalsIgnoreCase("1")) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng())))
                                    .title(TripMapCompleted.mContext.getString(R.string.HardBreaking))
                                    .snippet(speed).icon(BitmapDescriptorFactory.fromResource(R.drawable.breaking));
                            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                            map.setInfoWindowAdapter(customInfoWindow);
                            Marker m = map.addMarker(markerOptions);
                            m.showInfoWindow();

                        }
                        // Phone usage counts when the value is non-empty and not "0", and the raw
                        // value becomes the snippet.
                        if (!TextUtils.isEmpty(data.getIs_phone_usage()) && !data.getIs_phone_usage().equalsIgnoreCase("0")) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()))).title(TripMapCompleted.mContext.getString(R.string.PhoneUsage))
                                    .snippet(data.getIs_phone_usage()).icon(BitmapDescriptorFactory.fromResource(R.drawable.phone));
                            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter();
                            map.setInfoWindowAdapter(customInfoWindow);
                            Marker m = map.addMarker(markerOptions);
                            m.showInfoWindow();

                        }
                        // Advanced at the end of each pass so i always matches the index of data.
                        i++;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Clears the shared handler and resets the static playback state. Otherwise a pending step
     * could run after the screen is gone, or a new screen could resume mid-route.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        default_delay = 1000;
        handler.removeCallbacksAndMessages(null);
        currentPt = 0;
    }
}
