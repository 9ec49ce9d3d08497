// Stand-in for the app's backend: the endpoints of the dashboard and tracking: live vehicles, current trip, device commands, playback, guest tracking.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of the dashboard and tracking: live vehicles, current trip, device commands, playback, guest tracking, kept in the stand-in's store.
 * <p>
 * Vehicles are the company's records of kind "vehicle" with the app's AddVehicle names; a tracker's
 * device_id is a vehicle's gps_id. Each position is kept under the vehicle's id. Trips are records
 * of kind "trip" in TripApi's shape (trip_type "1"; get-trip is TripApi's), built from the
 * positions: one starts when the ignition goes on (or, without an ignition field, the vehicle moves)
 * and is complete when it goes off; its driver is the one assigned to the vehicle then (FleetApi).
 * A stoppage is a run of positions with speed 0.
 */
final class TrackingApi {

    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** A tracker silent for longer than this counts as not reporting ("no data"). */
    static final long REPORTING_MILLIS = 60 * 60 * 1000L;
    /** get-nearest-vehicles lists the vehicles within this distance of the place. */
    static final double NEAR_KM = 25;
    static final String TRIP_IN_TRANSIT = "in transit";
    static final String TRIP_COMPLETE = "complete";
    /** trip_type of a trip the stand-in made from positions (the app hides orders and cancel for it). */
    static final String TRIP_TYPE_TRACKED = "1";
    private static final String[] EVENTS = {"is_aggressive_acceleration", "is_excessive_speed", "is_hard_braking", "is_phone_usage"};
    private static final String[] EVENT_COUNTS = {"aggressive_acceleration", "excessive_speed", "hard_braking", "phone_usage"};

    private TrackingApi() {
    }

    static void register(BackendServer server) {
        server.route("live-driver-details", "POST", true, request -> liveDetails(server, request));
        server.route("get-nearest-vehicles", "POST", true, request -> nearestVehicles(server, request));
        server.route("get-current-trip", "POST", true, request -> currentTrip(server, request.user.companyId, request.field("vehicle_id"), true));
        server.route("get-current-vehicle_data", "POST", false, request -> guestTrip(server, request));
        server.route("get-vehicle-device-command", "POST", false, request -> deviceCommand(server, request));
        server.route("tracking", "POST", true, request -> {
            synchronized (server.store) {
                return tracking(server, request);
            }
        });
    }

    // ---- tracker positions ---------------------------------------------------------------------

    /**
     * Keeps a tracker's position (vehicle_id set to its device_id or vehicle_id): a device that is
     * a vehicle's gps_id is that vehicle, and the position gets the vehicle's id, its trip_id, mode
     * (status), the trip's distance, bearing and the time the status began; trips start and end
     * with it. Returns the company to tell, or null.
     */
    static String track(BackendServer server, JsonObject position) {
        Store store = server.store;
        synchronized (store) {
            String deviceId = str(position, "device_id");
            String postedId = str(position, "vehicle_id");
            String companyId = null;
            JsonObject vehicle = null;
            for (String company : store.companyIds()) {
                for (JsonObject candidate : store.records(company, "vehicle")) {
                    if (deviceId.isEmpty() ? postedId.equals(str(candidate, "id")) : deviceId.equalsIgnoreCase(str(candidate, "gps_id"))) {
                        companyId = company;
                        vehicle = candidate;
                    }
                }
            }
            if (vehicle == null) {
                return store.addPosition(postedId, BackendServer.text(position, "company_id"), position);
            }
            String vehicleId = str(vehicle, "id");
            position.addProperty("vehicle_id", vehicleId);
            position.addProperty("company_id", companyId);
            for (String event : EVENTS) {
                if (BackendServer.isEmpty(BackendServer.text(position, event))) {
                    position.addProperty(event, "0");
                }
            }
            List<JsonObject> earlier = store.positions(vehicleId);
            JsonObject previous = earlier.isEmpty() ? null : earlier.get(earlier.size() - 1);
            if (BackendServer.isEmpty(BackendServer.text(position, "bearing"))) {
                position.addProperty("bearing", previous == null ? "0" : String.valueOf(Math.round(bearing(previous, position))));
            }
            String mode = moving(position) ? (speed(position) > 0 ? "running" : "idle") : "stop";
            position.addProperty("mode", mode);
            position.addProperty("updated_at", str(position, "date_time"));
            position.addProperty("last_vehicle_update", previous != null && mode.equals(str(previous, "mode"))
                    ? str(previous, "last_vehicle_update") : str(position, "date_time"));

            JsonObject trip = openTrip(store, companyId, vehicleId);
            if (trip == null && moving(position)) {
                trip = new JsonObject();
                trip.addProperty("trip_title", str(vehicle, "vehicle_name") + " trip at " + str(position, "date_time").substring(0, 16));
                trip.addProperty("trip_status", TRIP_IN_TRANSIT);
                trip.addProperty("trip_type", TRIP_TYPE_TRACKED);
                trip.addProperty("vehicle_id", vehicleId);
                JsonObject driver = FleetApi.assignedDriver(store, companyId, vehicleId, str(position, "date_time"));
                trip.addProperty("driver_id", driver == null ? "" : str(driver, "id"));
                trip.addProperty("added_by", "tracker");
                trip.addProperty("start_date", str(position, "date_time"));
                trip.addProperty("createdAt", str(position, "date_time"));
                JsonArray waypoints = new JsonArray();
                waypoints.add(waypoint(position));
                trip.add("trip_waypoints_details", waypoints);
                trip = store.addRecord(companyId, "trip", trip);
                previous = null;
            }
            if (trip != null) {
                String tripId = str(trip, "id");
                position.addProperty("trip_id", tripId);
                double km = parse(str(trip, "distance")) + (previous != null && tripId.equals(str(previous, "trip_id"))
                        ? kilometres(previous, position) : 0);
                trip.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
                trip.addProperty("duration", duration(seconds(str(trip, "start_date"), str(position, "date_time"))));
                int events = 0;
                for (int i = 0; i < EVENTS.length; i++) {
                    int count = (int) parse(str(trip, EVENT_COUNTS[i])) + ("0".equals(str(position, EVENTS[i])) ? 0 : 1);
                    trip.addProperty(EVENT_COUNTS[i], String.valueOf(count));
                    events += count;
                }
                trip.addProperty("score", String.valueOf(Math.max(0, 100 - 5 * events)));
                if (!moving(position)) {
                    trip.addProperty("trip_status", TRIP_COMPLETE);
                    trip.addProperty("end_date", str(position, "date_time"));
                    trip.getAsJsonArray("trip_waypoints_details").add(waypoint(position));
                }
            } else {
                position.addProperty("trip_id", "");
            }
            position.addProperty("distance", trip == null ? "0" : str(trip, "distance"));
            return store.addPosition(vehicleId, companyId, position);
        }
    }

    // ---- endpoints -----------------------------------------------------------------------------

    /** Every vehicle of the company with its live state, and the count of each state. */
    private static JsonObject liveDetails(BackendServer server, BackendServer.Request request) {
        String group = request.field("group_by");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject vehicle : server.store.records(request.user.companyId, "vehicle")) {
                if (FleetApi.maySee(request.user, vehicle) && (BackendServer.isEmpty(group) || group.equals(str(vehicle, "group_id")))) {
                    rows.add(live(server.store, vehicle));
                }
            }
        }
        return liveAnswer(rows, "Live vehicle details");
    }

    /** The vehicles last seen within NEAR_KM of lat/lng, nearest first. */
    private static JsonObject nearestVehicles(BackendServer server, BackendServer.Request request) {
        final double lat;
        final double lng;
        try {
            lat = Double.parseDouble(request.field("lat"));
            lng = Double.parseDouble(request.field("lng"));
        } catch (RuntimeException e) {
            return BackendServer.refusal("Choose a place to search near.");
        }
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject vehicle : server.store.records(request.user.companyId, "vehicle")) {
                JsonObject row = live(server.store, vehicle);
                if (!str(row, "lat").isEmpty() && kilometres(lat, lng, parse(str(row, "lat")), parse(str(row, "lng"))) <= NEAR_KM) {
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> Double.compare(kilometres(lat, lng, parse(str(a, "lat")), parse(str(a, "lng"))),
                kilometres(lat, lng, parse(str(b, "lat")), parse(str(b, "lng")))));
        return liveAnswer(rows, rows.isEmpty() ? "No vehicle near this place." : "Vehicles near this place");
    }

    /**
     * The vehicle's current trip: the positions since its latest trip began (its latest position
     * when it has made no trip), with its state. Without positions, tracking is left out and the
     * message says why, as the live screens show it.
     */
    private static JsonObject currentTrip(BackendServer server, String companyId, String vehicleId, boolean share) {
        synchronized (server.store) {
            JsonObject vehicle = BackendServer.isEmpty(vehicleId) ? null : server.store.record(companyId, "vehicle", vehicleId);
            JsonObject data = new JsonObject();
            if (vehicle == null) {
                JsonObject answer = BackendServer.success(BackendServer.isEmpty(vehicleId)
                        ? "Choose a vehicle to track." : "No vehicle found with this vehicle id.");
                answer.add("data", data);
                return answer;
            }
            List<JsonObject> positions = server.store.positions(vehicleId);
            JsonObject live = live(server.store, vehicle);
            data.addProperty("vehicle_type", vehicleType(vehicle));
            data.addProperty("vehicle_status", str(live, "status"));
            if (positions.isEmpty()) {
                JsonObject answer = BackendServer.success("This vehicle's tracker has not reported a position yet.");
                answer.add("data", data);
                return answer;
            }
            JsonObject last = positions.get(positions.size() - 1);
            int from = positions.size() - 1;
            JsonObject trip = latestTrip(server.store, companyId, vehicleId);
            if (trip != null) {
                for (int i = 0; i < positions.size(); i++) {
                    if (str(trip, "id").equals(str(positions.get(i), "trip_id"))) {
                        from = i;
                        break;
                    }
                }
            }
            JsonArray tracking = new JsonArray();
            for (JsonObject position : positions.subList(from, positions.size())) {
                JsonObject point = new JsonObject();
                for (String name : new String[]{"lat", "lng", "speed", "bearing", "updated_at", EVENTS[0], EVENTS[1], EVENTS[2], EVENTS[3]}) {
                    point.addProperty(name, str(position, name));
                }
                tracking.add(point);
            }
            data.addProperty("speed", str(last, "speed"));
            data.addProperty("distance", trip == null ? "0" : str(trip, "distance"));
            data.addProperty("device_battery", str(last, "device_battery"));
            data.addProperty("vehicle_battery", str(last, "vehicle_battery"));
            data.addProperty("ac_status", str(last, "ac_status"));
            data.addProperty("last_vehicle_update", str(last, "last_vehicle_update"));
            if (share) {
                data.addProperty("share_msg", str(vehicle, "vehicle_name") + " (" + registration(vehicle) + ") is at https://maps.google.com/?q="
                        + str(last, "lat") + "," + str(last, "lng") + " (" + str(last, "date_time") + ")");
            }
            data.add("tracking", tracking);
            JsonObject answer = BackendServer.success("Current trip");
            answer.add("data", data);
            return answer;
        }
    }

    /** Guest tracking: anyone who knows a vehicle's id sees its current trip, without logging in. */
    private static JsonObject guestTrip(BackendServer server, BackendServer.Request request) {
        String vehicleId = request.field("vehicle_id");
        return currentTrip(server, companyOf(server, vehicleId), vehicleId, false);
    }

    /**
     * The SMS commands of the vehicle's tracker, answered here and not sent anywhere: the app hands
     * them to the phone's SMS app (send_to is the tracker's SIM) or dials contact_number, the
     * tracker's SIM, which answers a call with its location. The vehicle's own commands win; else
     * the common ones of such trackers. A logged-in user gets only the company's vehicles.
     */
    private static JsonObject deviceCommand(BackendServer server, BackendServer.Request request) {
        String vehicleId = request.field("vehicle_id");
        Store.User user = server.store.userByToken(request.token);
        JsonObject vehicle = null;
        synchronized (server.store) {
            String companyId = user != null ? user.companyId : companyOf(server, vehicleId);
            if (companyId != null && !BackendServer.isEmpty(vehicleId)) {
                vehicle = server.store.record(companyId, "vehicle", vehicleId);
            }
        }
        if (vehicle == null) {
            return BackendServer.refusal("No vehicle found with this vehicle id.");
        }
        if (str(vehicle, "sim_number").isEmpty()) {
            return BackendServer.refusal("This vehicle's tracker has no SIM number.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("send_to", str(vehicle, "sim_number"));
        data.addProperty("relay_on_command", or(str(vehicle, "relay_on_command"), "RELAY,0#"));
        data.addProperty("relay_off_command", or(str(vehicle, "relay_off_command"), "RELAY,1#"));
        data.addProperty("vts_command", or(str(vehicle, "vts_command"), "WHERE#"));
        data.addProperty("contact_number", str(vehicle, "sim_number"));
        JsonObject answer = BackendServer.success("Device commands");
        answer.add("data", data);
        return answer;
    }

    /**
     * A trip's route, as playback replays it: each position, the first of a stoppage with the
     * stoppage's length in seconds (until the vehicle moves on, or the trip's last position).
     */
    private static JsonObject tracking(BackendServer server, BackendServer.Request request) {
        String tripId = request.field("trip_id");
        JsonObject trip = BackendServer.isEmpty(tripId) ? null : server.store.record(request.user.companyId, "trip", tripId);
        if (trip == null) {
            return BackendServer.refusal("No trip found.");
        }
        JsonObject vehicle = server.store.record(request.user.companyId, "vehicle", str(trip, "vehicle_id"));
        List<JsonObject> route = new ArrayList<>();
        for (JsonObject position : server.store.positions(str(trip, "vehicle_id"))) {
            if (tripId.equals(str(position, "trip_id"))) {
                route.add(position);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < route.size(); i++) {
            JsonObject position = route.get(i);
            long stop = 0;
            if (speed(position) == 0 && (i == 0 || speed(route.get(i - 1)) > 0)) {
                int end = i;
                while (end + 1 < route.size() && speed(route.get(end)) == 0) {
                    end++;
                }
                stop = seconds(str(position, "date_time"), str(route.get(end), "date_time"));
            }
            JsonObject point = new JsonObject();
            point.addProperty("lat", str(position, "lat"));
            point.addProperty("lng", str(position, "lng"));
            point.addProperty("speed", str(position, "speed"));
            point.addProperty("stop_time", String.valueOf(stop));
            point.addProperty("vehicle_name", vehicle == null ? "" : str(vehicle, "vehicle_name"));
            for (String event : EVENTS) {
                point.addProperty(event, str(position, event));
            }
            data.add(point);
        }
        JsonObject answer = BackendServer.success("Trip tracking");
        answer.add("data", data);
        return answer;
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** A vehicle as live-driver-details lists it, with its latest position and state. */
    private static JsonObject live(Store store, JsonObject vehicle) {
        List<JsonObject> positions = store.positions(str(vehicle, "id"));
        JsonObject last = positions.isEmpty() ? null : positions.get(positions.size() - 1);
        String status;
        if ("inactive".equalsIgnoreCase(str(vehicle, "status"))) {
            status = "inactive";
        } else if (last == null || System.currentTimeMillis() - time(str(last, "date_time")) > REPORTING_MILLIS) {
            status = "no data";
        } else {
            status = str(last, "mode");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", str(vehicle, "id"));
        row.addProperty("vehicle_id", str(vehicle, "id"));
        row.addProperty("vehicle_name", str(vehicle, "vehicle_name"));
        row.addProperty("vehicle_type", vehicleType(vehicle));
        row.addProperty("registration_no", registration(vehicle));
        row.addProperty("vehicle_image_url", str(vehicle, "vehicle_image_url"));
        JsonObject driver = FleetApi.assignedDriver(store, str(vehicle, "company_id"), str(vehicle, "id"),
                BackendServer.now());
        row.addProperty("driver_name", driver == null ? "" : str(driver, "full_name"));
        row.addProperty("mobile", driver == null ? "" : str(driver, "mobile"));
        row.addProperty("photo", driver == null ? "" : str(driver, "photo"));
        row.addProperty("status", status);
        for (String name : new String[]{"lat", "lng", "speed", "vehicle_battery", "device_battery", "date_time"}) {
            row.addProperty(name, last == null ? "" : str(last, name));
        }
        return row;
    }

    private static JsonObject liveAnswer(List<JsonObject> rows, String message) {
        int running = 0, stop = 0, idle = 0, inactive = 0, noData = 0;
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            String status = str(row, "status");
            running += status.equals("running") ? 1 : 0;
            stop += status.equals("stop") ? 1 : 0;
            idle += status.equals("idle") ? 1 : 0;
            inactive += status.equals("inactive") ? 1 : 0;
            noData += status.equals("no data") ? 1 : 0;
            data.add(row);
        }
        JsonObject answer = BackendServer.success(message);
        answer.addProperty("running", String.valueOf(running));
        answer.addProperty("stop", String.valueOf(stop));
        answer.addProperty("ideal", String.valueOf(idle));
        answer.addProperty("inactive", String.valueOf(inactive));
        answer.addProperty("nodata", String.valueOf(noData));
        answer.add("data", data);
        return answer;
    }

    private static JsonObject openTrip(Store store, String companyId, String vehicleId) {
        JsonObject trip = latestTrip(store, companyId, vehicleId);
        return trip != null && TRIP_IN_TRANSIT.equals(str(trip, "trip_status")) ? trip : null;
    }

    private static JsonObject latestTrip(Store store, String companyId, String vehicleId) {
        JsonObject latest = null;
        for (JsonObject trip : store.records(companyId, "trip")) {
            if (vehicleId.equals(str(trip, "vehicle_id")) && TRIP_TYPE_TRACKED.equals(str(trip, "trip_type"))) {
                latest = trip;
            }
        }
        return latest;
    }

    /** The company that keeps the vehicle with this id, or null. */
    private static String companyOf(BackendServer server, String vehicleId) {
        synchronized (server.store) {
            for (String company : server.store.companyIds()) {
                if (!BackendServer.isEmpty(vehicleId) && server.store.record(company, "vehicle", vehicleId) != null) {
                    return company;
                }
            }
        }
        return null;
    }

    private static JsonObject waypoint(JsonObject position) {
        JsonObject waypoint = new JsonObject();
        waypoint.addProperty("trip_lat", str(position, "lat"));
        waypoint.addProperty("trip_lng", str(position, "lng"));
        waypoint.addProperty("trip_address", str(position, "lat") + ", " + str(position, "lng"));
        waypoint.addProperty("createdAt", str(position, "date_time"));
        return waypoint;
    }

    /** Ignition on; a position without an ignition field is on while the vehicle moves. */
    private static boolean moving(JsonObject position) {
        String ignition = str(position, "ignition").toLowerCase(Locale.ROOT);
        if (ignition.isEmpty()) {
            return speed(position) > 0;
        }
        return ignition.equals("1") || ignition.equals("true") || ignition.equals("on");
    }

    private static double speed(JsonObject position) {
        return parse(str(position, "speed"));
    }

    private static String vehicleType(JsonObject vehicle) {
        return or(str(vehicle, "vehicle_type"), str(vehicle, "vehicle_type_name"));
    }

    private static String registration(JsonObject vehicle) {
        return or(str(vehicle, "registration_number"), str(vehicle, "registration_no"));
    }

    private static String str(JsonObject object, String name) {
        String text = BackendServer.text(object, name);
        return text == null ? "" : text;
    }

    private static String or(String text, String otherwise) {
        return text.isEmpty() ? otherwise : text;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long time(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.ROOT).parse(dateTime).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static long seconds(String from, String to) {
        return Math.max(0, (time(to) - time(from)) / 1000);
    }

    private static String duration(long seconds) {
        if (seconds < 60) {
            return seconds + " sec";
        }
        long minutes = seconds / 60;
        return minutes < 60 ? minutes + " min" : minutes / 60 + " hr " + minutes % 60 + " min";
    }

    private static double kilometres(JsonObject from, JsonObject to) {
        return kilometres(parse(str(from, "lat")), parse(str(from, "lng")), parse(str(to, "lat")), parse(str(to, "lng")));
    }

    /** Great-circle distance. */
    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Compass bearing from one position to the next, 0 to 360 degrees. */
    private static double bearing(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(parse(str(from, "lat")));
        double lat2 = Math.toRadians(parse(str(to, "lat")));
        double dLng = Math.toRadians(parse(str(to, "lng")) - parse(str(from, "lng")));
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
