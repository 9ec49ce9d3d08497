/*
 * Drives the tracking screens end to end against the backend that TestSupport starts. Each test
 * registers a company and logs in through the app, adds vehicles through the add-vehicle API with
 * the stored session token, and has trackers post positions, some back-dated with minutesAgo.
 * Screens are opened as a user would open them, through the drawer, dashboard tiles and list rows,
 * and each one is built from the intent the previous one recorded. Maps are read through
 * getMapAsync after idling the main looper, and before a socket update is posted, listening()
 * waits until the screen's socket is the company's only listener.
 */
package com.talvania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvania.model.InnerDataModel;
import com.talvania.utility.AppSharePrefs;

import io.socket.client.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dashboard and tracking against the stand-in, with trackers posting positions: the live map and
 * counts, vehicles by status, live tracking, device commands, playback, near-by and guest tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void dashboardCountsStatesAndMovesMarkerOnUpdate() throws Exception {
        // Registers a new company and logs in, so the vehicles below belong to it alone and the
        // dashboard counts only them.
        MainActivity main = TestSupport.mainScreen("dash@track.example");
        vehicle(null, "Van 1", "Car", "MH-01-AA-1111", "DASH-1", "9800000001");
        vehicle(null, "Truck 2", "Truck", "MH-01-BB-2222", "DASH-2", "9800000002");
        vehicle(null, "Bus 3", "Bus", "MH-01-CC-3333", "DASH-3", "9800000003");
        vehicle(null, "Bike 4", "Motorcycle", "MH-01-DD-4444", "DASH-4", "9800000004");
        vehicle(null, "Bike 5", "Motorcycle", "MH-01-EE-5555", "DASH-5", "9800000005");
        // DASH-1 (speed 40, ignition on) is the one moving vehicle. DASH-2 idles with ignition on
        // at speed 0, DASH-3 is parked, DASH-4 never reports and DASH-5 last reported 61 minutes
        // ago. Together they give the expected counts of 1, 1, 1 and 2 out of five.
        track("DASH-1", 19.0760, 72.8777, 40, 1);
        track("DASH-2", 19.1000, 72.9000, 0, 1);
        track("DASH-3", 19.2000, 72.9500, 0, 0);
        track("DASH-5", 19.3000, 72.9900, 0, 0, minutesAgo(61));

        TestSupport.openDrawerItem(main, PermissionEnum.DASHBOARD.getId());
        TextView all = main.findViewById(R.id.tvAll);
        // tvAll is filled once the dashboard's load answers, so the other counts are read only
        // after it shows 5.
        TestSupport.waitFor(() -> all.getText().toString().equals("5"));
        assertEquals("1", text(main, R.id.tvMoving));
        assertEquals("1", text(main, R.id.tvIdling));
        assertEquals("1", text(main, R.id.tvParked));
        assertEquals("2", text(main, R.id.tvNonReporting));

        GoogleMap map = map(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getChildFragmentManager(), R.id.map);
        // Four markers, because DASH-4 has no position to place.
        assertEquals(4, map.getMarkers().size());
        Marker van = marker(map, "Van 1");
        // Each icon follows the vehicle's type and state as asserted: the plain car icon for
        // moving, orange for idling, red for parked and grey for non-reporting.
        assertEquals(R.drawable.car, van.getIcon().getResourceId());
        assertEquals(R.drawable.truck_orange, marker(map, "Truck 2").getIcon().getResourceId());
        assertEquals(R.drawable.bus_red, marker(map, "Bus 3").getIcon().getResourceId());
        assertEquals(R.drawable.bike_grey, marker(map, "Bike 5").getIcon().getResourceId());

        // Waits until the dashboard's socket is the company's only listener, so the next report is
        // pushed to this screen.
        TestSupport.listening(null);
        track("DASH-1", 19.0800, 72.8800, 45, 1);
        // The same marker object moves to the new point, and the count staying at 4 shows that the
        // update added no marker.
        TestSupport.waitFor(() -> van.getPosition().equals(new LatLng(19.08, 72.88)));
        assertEquals(4, map.getMarkers().size());

        TestSupport.click(main, R.id.rlMoving);
        Intent byStatus = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackingActivity.class.getName(), byStatus.getComponent().getClassName());
        // The moving tile passes its state in the Vehicle_State extra with the value running.
        assertEquals("running", byStatus.getStringExtra("Vehicle_State"));
    }

    @Test
    public void vehiclesByStatusLeadToLiveTrackingThatFollowsTheTracker() throws Exception {
        MainActivity main = TestSupport.mainScreen("live@track.example");
        String van = vehicle(null, "Van 1", "Car", "MH-02-AA-1111", "LIVE-1", "9811111111");
        vehicle(null, "Truck 2", "Truck", "MH-02-BB-2222", "LIVE-2", "9822222222");
        // The van's two moving reports give its live trip a line of two points; the truck's report
        // is parked, which leaves it out of the moving list.
        track("LIVE-1", 19.0760, 72.8777, 40, 1);
        track("LIVE-1", 19.0790, 72.8800, 42, 1);
        track("LIVE-2", 19.1000, 72.9000, 0, 0);

        // The dashboard must show 2 vehicles before the moving tile is tapped.
        TrackingActivity tracking = byStatus(main, R.id.rlMoving, 2);
        ListView list = tracking.findViewById(R.id.vehicleListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("MH-02-AA-1111", ((TextView) row.findViewById(R.id.tvVehicleNumber)).getText().toString());
        // The row shows the newest report's speed, 42, not the first report's 40.
        assertEquals("42 km/h", ((TextView) row.findViewById(R.id.tvSpeed)).getText().toString());
        GoogleMap vehicles = map(tracking.getSupportFragmentManager(), R.id.map);
        assertEquals(1, vehicles.getMarkers().size());
        vehicles.clickMarker(marker(vehicles, "Van 1"));
        // Tapping a vehicle's marker is expected to zoom the camera to level 20.
        assertEquals(20f, vehicles.getCameraPosition().zoom, 0f);

        // Holds the list screen's socket, so that once the live screen is open, listening can wait
        // for a socket other than this one.
        Socket listSocket = TestSupport.listening(null);
        LiveTrackingActivityNew live = live(tracking, list, row);
        assertEquals(van, live.getIntent().getStringExtra("vehicleId"));
        GoogleMap map = map(live.getSupportFragmentManager(), R.id.map);
        assertEquals("MH-02-AA-1111", text(live, R.id.tvVehicleNumber));
        // The value 12.6 V comes from the vehicle_battery field that track() sends with every
        // report.
        assertEquals("12.6 V", text(live, R.id.tvVehicleBatteryValue));
        assertTrue(text(live, R.id.tvLastVehicleStatus).startsWith("Moving since"));
        assertEquals(2, lastLine(map).getPoints().size());

        // Waits for the live screen's socket to replace the list's as the company's only listener,
        // so the next report reaches the live screen.
        TestSupport.listening(listSocket);
        track("LIVE-1", 19.0830, 72.8830, 50, 1);
        // The live screen writes Km/h with a capital K, unlike the list row's km/h.
        TestSupport.waitFor(() -> text(live, R.id.tvSpeed).equals("50 Km/h"));
        TestSupport.waitFor(() -> lastLine(map) != null && lastLine(map).getPoints().size() == 3);
        oneVehicleMarkerAt(map, new LatLng(19.083, 72.883));
        track("LIVE-1", 19.0860, 72.8860, 55, 1);
        TestSupport.waitFor(() -> text(live, R.id.tvSpeed).equals("55 Km/h"));
        oneVehicleMarkerAt(map, new LatLng(19.086, 72.886));
        // The fourth point, at index 3, is the newest report: the line grows by one point per
        // report and keeps the older points.
        assertEquals(new LatLng(19.086, 72.886), lastLine(map).getPoints().get(3));
        track("LIVE-1", 19.0890, 72.8890, 45, 1);
        TestSupport.waitFor(() -> text(live, R.id.tvSpeed).equals("45 Km/h"));
        oneVehicleMarkerAt(map, new LatLng(19.089, 72.889));

        // The ignition image opens a sheet of commands; choosing Ignition Off starts an SMS intent
        // to the tracker's SIM number with the asserted body.
        TestSupport.click(live, R.id.ivIgnition);
        choose(live.getString(R.string.IgnitionOff));
        Intent sms = waitForStarted(live);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:9811111111", sms.getDataString());
        assertEquals("RELAY,1#", sms.getStringExtra("sms_body"));
        // The call image dials the same SIM number.
        TestSupport.click(live, R.id.ivCall);
        Intent dial = waitForStarted(live);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811111111", dial.getDataString());
        live.onBackPressed();

        // The van parks: a refresh of the moving vehicles leaves no row of it to tap.
        track("LIVE-1", 19.0890, 72.8890, 0, 0);
        // The refresh reloads the moving vehicles. With the van now parked, none is left, so the
        // list is hidden and the list screen's map is cleared.
        TestSupport.click(tracking, R.id.ivRefresh);
        TestSupport.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(0, vehicles.getMarkers().size());
    }

    @Test
    public void liveTrackingWithoutPositionsOrVehicleSaysWhy() throws Exception {
        MainActivity main = TestSupport.mainScreen("silent@track.example");
        vehicle(null, "Van 1", "Car", "MH-07-AA-1111", "SILENT-1", "9877777777");
        // The vehicle has never reported, so it is the only non-reporting vehicle, and its live
        // screen is expected to explain this in a dialog.
        TrackingActivity tracking = byStatus(main, R.id.rlNotReporting, 1);
        ListView list = tracking.findViewById(R.id.vehicleListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LiveTrackingActivityNew live = Robolectric.buildActivity(LiveTrackingActivityNew.class,
                shadowOf(tracking).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "This vehicle's tracker has not reported a position yet.".equals(TestSupport.latestDialogMessage()));
        live.onBackPressed();

        // A live tracking notification (type 3) opens LiveTrackingActivity, which names no vehicle.
        Intent notification = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("type", "3");
        // The splash passes the notification extras on: the intent it starts opens MainActivity,
        // which in turn starts LiveTrackingActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, notification).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent liveIntent = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals(LiveTrackingActivity.class.getName(), liveIntent.getComponent().getClassName());
        LiveTrackingActivity notified = Robolectric.buildActivity(LiveTrackingActivity.class, liveIntent).setup().get();
        // With no vehicle in its intent, the screen asks for one, and confirming the dialog
        // finishes the activity.
        TestSupport.waitFor(() -> "Choose a vehicle to track.".equals(TestSupport.latestDialogMessage()));
        TestSupport.confirm();
        assertTrue(notified.isFinishing());
    }

    @Test
    public void ignitionCommandIsAnsweredAndHandedToSms() throws Exception {
        TestSupport.mainScreen("ignition@track.example");
        // The whole record is kept because the start/stop screen takes the vehicle as a model and
        // the later check reads its id.
        JsonObject car = vehicleRecord(null, "Van 1", "Car", "MH-03-AA-1111", "IGN-1", "9833333333");
        VehicleStartStopActivity screen = startStop(car);
        TestSupport.click(screen, R.id.ivIgnition);
        choose(screen.getString(R.string.IgnitionOn));
        // The screen plays its start animation (a frame every 2 s) before the command goes out.
        long until = System.currentTimeMillis() + 20000;
        // peek leaves the intent queued, so the get below still returns it; the loop gives up
        // after 20 s of wall-clock time.
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:9833333333", sms.getDataString());
        assertEquals("RELAY,0#", sms.getStringExtra("sms_body"));
        // After the command, the screen stores 1 in preferences under the vehicle's id.
        assertEquals(1, AppSharePrefs.getInstance().readIntegerFromSPrefs(screen, car.get("id").getAsString()));

        // This vehicle has an empty SIM number, so choosing Send Location is expected to end in a
        // dialog and start no SMS intent.
        VehicleStartStopActivity noSim = startStop(vehicleRecord(null, "Van 2", "Car", "MH-03-BB-2222", "IGN-2", ""));
        TestSupport.click(noSim, R.id.ivIgnition);
        choose(noSim.getString(R.string.SendLocation));
        TestSupport.waitFor(() -> "This vehicle's tracker has no SIM number.".equals(TestSupport.latestDialogMessage()));
        assertNull(shadowOf(noSim).getNextStartedActivity());
    }

    @Test
    public void playbackReplaysAFinishedTripWithItsStoppage() throws Exception {
        MainActivity main = TestSupport.mainScreen("playback@track.example");
        vehicle(null, "Van 1", "Car", "MH-04-AA-1111", "PLAY-1", "9844444444");
        // The van is parked 50 minutes ago and moves from 40 to 29 minutes ago, halting at (19.02,
        // 72.82) from 36 minutes ago. It parks again 27 minutes ago and is still parked at the
        // newest report, 2 minutes ago.
        track("PLAY-1", 19.0000, 72.8000, 0, 0, minutesAgo(50));
        track("PLAY-1", 19.0000, 72.8000, 30, 1, minutesAgo(40));
        track("PLAY-1", 19.0100, 72.8100, 35, 1, minutesAgo(38));
        track("PLAY-1", 19.0200, 72.8200, 0, 1, minutesAgo(36));
        track("PLAY-1", 19.0200, 72.8200, 0, 1, minutesAgo(32));
        track("PLAY-1", 19.0300, 72.8300, 20, 1, minutesAgo(29));
        track("PLAY-1", 19.0400, 72.8400, 0, 0, minutesAgo(27));
        track("PLAY-1", 19.0400, 72.8400, 0, 0, minutesAgo(2));

        TrackingActivity tracking = byStatus(main, R.id.rlParking, 1);
        ListView list = tracking.findViewById(R.id.vehicleListView);
        LiveTrackingActivityNew live = live(tracking, list, list.getAdapter().getView(0, null, list));
        // Parked since counts from the first parked report after the trip, 27 minutes ago, not
        // from the newest one.
        assertTrue(text(live, R.id.tvLastVehicleStatus).startsWith("Parked since 27 min"));
        TestSupport.click(live, R.id.llSummary);
        // The playback screen is built from the intent that the summary tap recorded.
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        live.onBackPressed();
        ViewPager pager = playback.findViewById(R.id.customViewPager);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // One page, because the reports give one finished trip.
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertTrue(((TextView) page.findViewById(R.id.txtTripTitle)).getText().toString().startsWith("Van 1 trip at "));
        // Four legs of 0.01° in both latitude and longitude, each about 1.53 km near 19° N, add up
        // to the expected 6.12 KM.
        assertEquals("6.12 KM", ((TextView) page.findViewById(R.id.txtDistance)).getText().toString());
        // Start and end are the trip's first and last points, printed as the doubles 19.0, 72.8
        // and 19.04, 72.84.
        assertEquals("19.0, 72.8", ((TextView) page.findViewById(R.id.txtStart)).getText().toString());
        assertEquals("19.04, 72.84", ((TextView) page.findViewById(R.id.txtEnd)).getText().toString());

        // The replay needs no location of the phone: with location switched off it still opens.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TestSupport.click(playback, R.id.imgTracking);
        Intent replay = waitForStarted(playback);
        TripMapCompleted trip = Robolectric.buildActivity(TripMapCompleted.class, replay).setup().get();
        // Lets the map load and the trip draw during two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GoogleMap map = map(trip.getSupportFragmentManager(), R.id.viewMapId);
        // Five points, one for each distinct position from the 40-minute report to the 27-minute
        // one.
        assertEquals(5, lastLine(map).getPoints().size());
        Marker stop = marker(map, trip.getString(R.string.StoppageTime));
        // The halt runs from the 36-minute report to the 29-minute one, when the van moves again:
        // 36 − 29 = 7 mins.
        assertEquals("7 mins", stop.getSnippet());
        assertEquals(new LatLng(19.02, 72.82), stop.getPosition());

        TestSupport.click(trip, R.id.txtStartEndTrip);
        // Thirty seconds of looper time let the replay run to its end. After that, the start
        // button is enabled again and a flat marker stands at the trip's last point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(trip.findViewById(R.id.txtStartEndTrip).isEnabled());
        assertTrue(map.getMarkers().stream().anyMatch(m -> m.isFlat() && m.getPosition().equals(new LatLng(19.04, 72.84))));
    }

    @Test
    public void vehiclesNearAChosenPlaceAreShownNearestFirst() throws Exception {
        MainActivity main = TestSupport.mainScreen("near@track.example");
        vehicle(null, "Far van", "Car", "MH-05-AA-1111", "NEAR-1", "9855555551");
        vehicle(null, "Near truck", "Truck", "MH-05-BB-2222", "NEAR-2", "9855555552");
        vehicle(null, "Nearer bus", "Bus", "MH-05-CC-3333", "NEAR-3", "9855555553");
        // The van stands at the company's registered position, far from the place chosen below.
        // The truck and the bus are near that place, the bus nearer; the bus idles with ignition
        // on at speed 0, hence its orange icon.
        track("NEAR-1", 19.0760, 72.8777, 0, 0);
        track("NEAR-2", 18.6000, 73.9000, 30, 1);
        track("NEAR-3", 18.5300, 73.8600, 0, 1);

        TestSupport.openDrawerItem(main, PermissionEnum.SEARCHPLACE.getId());
        TestSupport.type(main, R.id.etSearchLocationValue, "Pune");
        RecyclerView places = main.findViewById(R.id.rvPlace);
        // Place suggestions arrive asynchronously, so the test waits for the first one before
        // tapping it.
        TestSupport.waitFor(() -> places.getAdapter().getItemCount() > 0);
        TestSupport.tapRow(places, 0);
        GoogleMap map = map(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getChildFragmentManager(), R.id.map);
        // Only the two vehicles near the place get markers, nearest first.
        TestSupport.waitFor(() -> map.getMarkers().size() == 2);
        assertEquals("Nearer bus", map.getMarkers().get(0).getTitle());
        assertEquals(R.drawable.bus_orange, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals("Near truck", map.getMarkers().get(1).getTitle());
        // Tapping a suggestion writes its full address into the search field.
        assertTrue(((TextView) main.findViewById(R.id.etSearchLocationValue)).getText().toString().startsWith("Pune,"));

        // A place with no vehicle near it gets one marker of its own, at the place.
        TestSupport.type(main, R.id.etSearchLocationValue, "Kolkata");
        // Waits until the list shows the new place's suggestions, not the previous search's,
        // before the first one is tapped.
        TestSupport.waitFor(() -> places.getAdapter().getItemCount() > 0
                && ((TextView) TestSupport.row(places, 0).findViewById(R.id.address)).getText().toString().startsWith("Kolkata"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        TestSupport.tapRow(places, 0);
        TestSupport.waitFor(() -> map.getMarkers().size() == 1);
        // The single marker stands at the chosen place's position.
        assertEquals(new LatLng(22.5726, 88.3639), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void guestTracksAVehicleByIdAndAnUnknownIdIsRefused() throws Exception {
        TestSupport.startBackend();
        // The company is registered and logged in through the API only, so the app stores no
        // session and can be opened as a guest.
        TestSupport.post("register", "{\"first_name\":\"Ravi\",\"company_name\":\"Ravi Movers\",\"email\":\"guest@track.example\","
                + "\"password\":\"secret1\",\"lat\":\"19.076\",\"lng\":\"72.8777\"}");
        String token = TestSupport.post("login", "{\"email\":\"guest@track.example\",\"password\":\"secret1\"}").get("token").getAsString();
        // The vehicle is added with the token from that API log-in, since the app has no token
        // stored.
        String van = vehicle(token, "Van 1", "Car", "MH-06-AA-1111", "GUEST-1", "9866666666");
        track("GUEST-1", 19.0760, 72.8777, 30, 1);
        track("GUEST-1", 19.0800, 72.8800, 36, 1);

        LoginActivity login = TestSupport.openLogin();
        TestSupport.click(login, R.id.ivGuest);
        GuestSearchTrackingActivity search = Robolectric.buildActivity(GuestSearchTrackingActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The guest searches for the vehicle id that add-vehicle returned.
        TestSupport.type(search, R.id.etSearchVehicle, van);
        TestSupport.click(search, R.id.tvProceed);
        // Changing the qualifiers before the guest screen is built makes it run in that locale,
        // where the distance must still print as 0.51 with a point.
        RuntimeEnvironment.setQualifiers("de-rDE"); // the phone's own language, with a decimal comma
        GuestLiveTrackingActivity guest = Robolectric.buildActivity(GuestLiveTrackingActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> text(guest, R.id.tvSpeed).equals("36 Km/h"));
        // Between the two reports, 0.004° of latitude (about 0.445 km) and 0.0023° of longitude
        // (about 0.242 km) near 19° N give √(0.198 + 0.059) ≈ 0.51 km.
        assertEquals("0.51 KM", text(guest, R.id.tvDistance));
        assertEquals(van, text(guest, R.id.etSearchVehicle));
        GoogleMap map = map(guest.getSupportFragmentManager(), R.id.map);
        // The line's second point is the later report.
        assertEquals(new LatLng(19.08, 72.88), lastLine(map).getPoints().get(1));
        TestSupport.click(guest, R.id.ivIgnition);
        // Send Location sends the asserted SMS body to the vehicle's SIM number.
        choose(guest.getString(R.string.SendLocation));
        Intent sms = waitForStarted(guest);
        assertEquals("smsto:9866666666", sms.getDataString());
        assertEquals("WHERE#", sms.getStringExtra("sms_body"));
        guest.onBackPressed();

        TestSupport.type(search, R.id.etSearchVehicle, "NO-SUCH-VEHICLE");
        TestSupport.click(search, R.id.tvProceed);
        GuestLiveTrackingActivity unknown = Robolectric.buildActivity(GuestLiveTrackingActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // An unknown id is answered with a dialog, and confirming it finishes the guest screen.
        TestSupport.waitFor(() -> "No vehicle found with this vehicle id.".equals(TestSupport.latestDialogMessage()));
        TestSupport.confirm();
        assertTrue(unknown.isFinishing());
        unknown.onBackPressed();
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** From the dashboard (opened again from the drawer) a status tile opens the vehicles in that state. */
    private static TrackingActivity byStatus(MainActivity main, int tile, int vehicles) throws Exception {
        // Reopens the dashboard from the drawer so its counts are reloaded, then waits until the
        // total equals the expected number of vehicles before tapping the tile.
        TestSupport.openDrawerItem(main, PermissionEnum.DASHBOARD.getId());
        TextView all = main.findViewById(R.id.tvAll);
        TestSupport.waitFor(() -> all.getText().toString().equals(String.valueOf(vehicles)));
        TestSupport.click(main, tile);
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = tracking.findViewById(R.id.vehicleListView);
        // The list's adapter is set once the vehicles in that state have loaded.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return tracking;
    }

    /** A row of the list opens the live screen, which loads the vehicle's current trip. */
    private static LiveTrackingActivityNew live(TrackingActivity tracking, ListView list, View row) throws Exception {
        // The row view is passed, but the position is always 0, so this opens the list's first
        // vehicle.
        list.performItemClick(row, 0, 0);
        LiveTrackingActivityNew live = Robolectric.buildActivity(LiveTrackingActivityNew.class,
                shadowOf(tracking).getNextStartedActivity()).setup().get();
        // The distance text stays empty until the vehicle's current trip has loaded.
        TestSupport.waitFor(() -> !text(live, R.id.tvDistance).isEmpty());
        return live;
    }

    /** VehicleStartStopActivity as the vehicle list's row image opens it. */
    private static VehicleStartStopActivity startStop(JsonObject vehicle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleStartStopActivity.class);
        // Gson turns the vehicle JSON into an InnerDataModel, the model the screen reads from the
        // VehicleModel extra.
        intent.putExtra("VehicleModel", new Gson().fromJson(vehicle, InnerDataModel.class));
        intent.putExtra("Type", "ViewVehicle");
        return Robolectric.buildActivity(VehicleStartStopActivity.class, intent).setup().get();
    }

    /** Taps an option of the command sheet. */
    private static void choose(String option) {
        // Searches the latest dialog's list for a row whose text equals the option; if the sheet
        // lacks that option, the test fails.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (option.equals(((TextView) row.findViewById(R.id.text_view)).getText().toString())) {
                options.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static Intent waitForStarted(Activity activity) throws Exception {
        // peek waits without consuming the intent, and the get then takes it off the queue.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Adds a vehicle with a tracker as the vehicle screen sends it (as the logged-in user when token is null). */
    private static JsonObject vehicleRecord(String token, String name, String type, String registration, String gpsId, String sim) throws Exception {
        // Builds the add-vehicle body from the given fields and returns the answer's data object.
        // With a null token it sends the session token stored at the app's log-in, so mainScreen
        // must have run first.
        return TestSupport.post("add-vehicle", "{\"vehicle_name\":\"" + name + "\",\"vehicle_type_name\":\"" + type
                + "\",\"registration_number\":\"" + registration + "\",\"gps_id\":\"" + gpsId + "\",\"sim_number\":\"" + sim
                + "\",\"ownership\":\"Owned\",\"vehicle_model_id\":\"2019\",\"capacity\":\"4\"}",
                token != null ? token : TestSupport.token()).getAsJsonObject("data");
    }

    private static String vehicle(String token, String name, String type, String registration, String gpsId, String sim) throws Exception {
        return vehicleRecord(token, name, type, registration, gpsId, sim).get("id").getAsString();
    }

    /** A tracker posts a position (now, or at the given time). */
    private static void track(String device, double lat, double lng, int speed, int ignition, String... dateTime) throws Exception {
        // lat and lng are written as Java double text, and both battery fields are fixed.
        // date_time is sent only when a time is given, taken from the first vararg.
        TestSupport.post("/standin/tracker", "{\"device_id\":\"" + device + "\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"speed\":" + speed + ",\"ignition\":" + ignition + ",\"device_battery\":\"4.1\",\"vehicle_battery\":\"12.6\""
                + (dateTime.length > 0 ? ",\"date_time\":\"" + dateTime[0] + "\"" : "") + "}");
    }

    private static String minutesAgo(int minutes) {
        // Formats in the JVM's default time zone, and minutes * 60000L multiplies as a long; for
        // 61 minutes the instant is 3,660,000 ms before now.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static GoogleMap map(FragmentManager fragments, int id) {
        // A one-element array lets the callback hand out the map. Idling the looper runs the
        // callback; if it has not run, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(id)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Once the marker's animation has run, one vehicle marker (beside the start marker) stands at the newest point. */
    private static void oneVehicleMarkerAt(GoogleMap map, LatLng newest) {
        // Five seconds of looper time let the marker's move animation finish before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Marker> vehicles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Every marker other than the trip's start marker counts as a vehicle marker.
            if (marker.getIcon().getResourceId() != R.drawable.start_marker) {
                vehicles.add(marker);
            }
        }
        assertEquals(1, vehicles.size());
        assertEquals(newest, vehicles.get(0).getPosition());
    }

    private static Polyline lastLine(GoogleMap map) {
        List<Polyline> lines = map.getPolylines();
        // Returns null when the map has no line yet, which the waits on the line's size rely on.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // Lists the map's markers in the failure message.
        throw new AssertionError("no marker " + title + " in " + map.getMarkers());
    }
}
