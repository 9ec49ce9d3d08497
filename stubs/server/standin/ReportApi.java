// Stand-in for the app's backend: the endpoints of reports and graphs.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static standin.BackendServer.isEmpty;
import static standin.BackendServer.text;

/**
 * Endpoints of reports and graphs, computed on each request from the store: tracker positions
 * (joined to a vehicle record by its id or its gps_id), the store's users and the records other
 * areas keep: "vehicle" and "vehicle_assignment" (FleetApi), "trip" (TripApi's shape, TrackingApi's
 * trips too), "driver", "leave" and "role" (PeopleApi).
 * <ul>
 * <li>A trip (vehicle summary) runs between two stoppages: from the last position at rest before
 * the vehicle moves to the first one at rest again. A stoppage is a run of positions at speed 0,
 * until the next moving position. An ignition spell runs from the first position with ignition on
 * to the first one with it off.</li>
 * <li>Distances sum the great-circle (haversine) distances between consecutive positions; the time
 * between two positions counts as engine-on (trip) time when the first has ignition on, and as idle
 * time when it also has speed 0. AC misuse is the AC on while the vehicle stands (speed 0).</li>
 * <li>A driver is accountable for a vehicle's positions on the days an assignment (assignedAt to
 * unassignAt, both days counted) gives it the vehicle. Performance scores 100 less 5 per driving event a
 * tracker flagged (is_excessive_speed, is_hard_braking, is_aggressive_acceleration,
 * is_phone_usage), at least 0; "Top" lists those scoring at least 60, best first, "Non" the rest,
 * worst first; drivers who did not drive are not rated.</li>
 * <li>Every list honours search (search or search_by, matched in the row's texts), start_date and
 * end_date (yyyy-MM-dd, both ends included) and page_no/row_per_page (page "0" is the first page,
 * as the app asks after a reset); count is the number of matching rows. An export ("true" for a
 * spreadsheet, "pdf") answers download_url, a file of every matching row under the uploads
 * path.</li>
 * </ul>
 */
final class ReportApi {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    private static final int TOP_SCORE = 60;

    private final BackendServer server;
    private final Store store;
    private final AtomicInteger exports = new AtomicInteger();

    private ReportApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer server) {
        ReportApi api = new ReportApi(server);
        server.route("vehicle-report", "POST", true, api::vehicleReport);
        server.route("get-vehicle-detail-report", "POST", true, api::vehicleDetailReport);
        server.route("get-vehicle-summary", "POST", true, api::vehicleSummary);
        server.route("get-stoppage-report", "POST", true, api::stoppageReport);
        server.route("get-ac-misuse-report", "POST", true, api::acMisuseReport);
        server.route("trip-report", "POST", true, api::tripReport);
        server.route("get-trip-ignition-summary", "POST", true, api::ignitionSummary);
        server.route("driver-report", "POST", true, api::driverReport);
        server.route("driver-performance", "POST", true, api::driverPerformance);
        server.route("get-leave-details", "POST", true, api::leaveReport);
        server.route("get-driver-attendance-report", "POST", true, api::attendanceReport);
        server.route("user-report", "POST", true, api::userReport);
        server.route("get-vehicle-speed-chart-data", "POST", true, api::speedGraph);
        server.route("get-vehicle-ignition-chart-data", "POST", true, api::ignitionGraph);
    }

    // ---- reports -------------------------------------------------------------------------------

    private JsonObject vehicleReport(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vehicle : store.records(request.user.companyId, "vehicle")) {
            JsonObject row = row("vehicle_name", name(vehicle), "city_id", text(vehicle, "city_id"),
                    "vehicle_model_id", text(vehicle, "vehicle_model_id"),
                    "vehicle_type", or(text(vehicle, "vehicle_type_name"), text(vehicle, "vehicle_type")),
                    "ownership", text(vehicle, "ownership"), "status", text(vehicle, "status"),
                    "registration_number", text(vehicle, "registration_number"));
            addIfFound(rows, row, searchOf(request));
        }
        return answer(request, "Vehicle list", rows);
    }

    /** One row per vehicle and day with positions, newest day first. */
    private JsonObject vehicleDetailReport(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vehicle : store.records(request.user.companyId, "vehicle")) {
            List<Fix> fixes = fixes(vehicle);
            for (int from = 0; from < fixes.size(); ) {
                String day = fixes.get(from).day();
                int to = from;
                while (to + 1 < fixes.size() && fixes.get(to + 1).day().equals(day)) {
                    to++;
                }
                if (inDates(request, day)) {
                    List<Fix> ofDay = fixes.subList(from, to + 1);
                    long trip = 0, idle = 0;
                    for (int i = 0; i + 1 < ofDay.size(); i++) {
                        long seconds = ofDay.get(i).secondsTo(ofDay.get(i + 1));
                        trip += ofDay.get(i).ignition ? seconds : 0;
                        idle += ofDay.get(i).ignition && ofDay.get(i).speed == 0 ? seconds : 0;
                    }
                    JsonObject row = row("id", text(vehicle, "id"), "vehicle_name", name(vehicle),
                            "registration_number", text(vehicle, "registration_number"), "date_time", day,
                            "total_distance_travelled", km(distance(ofDay)), "max_speed", speed(maxSpeed(ofDay)),
                            "total_trip_duration", duration(trip), "total_idle_duration", duration(idle),
                            "idle_to_trip_percentage", String.format(Locale.ROOT, "%.2f %%", trip == 0 ? 0.0 : idle * 100.0 / trip));
                    addIfFound(rows, row, searchOf(request));
                }
                from = to + 1;
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "date_time")).reversed());
        return answer(request, "Vehicle detail", rows);
    }

    private JsonObject vehicleSummary(BackendServer.Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return BackendServer.refusal("No such vehicle.");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<Fix> trip : trips(fixes(vehicle))) {
            Fix first = trip.get(0), last = trip.get(trip.size() - 1);
            if (inDates(request, first.day())) {
                addIfFound(rows, row("vehicle_name", name(vehicle), "vehicle_reg", text(vehicle, "registration_number"),
                        "from_address", first.address(), "to_address", last.address(),
                        "duration", duration(first.secondsTo(last)), "distance", km(distance(trip)),
                        "max_speed", speed(maxSpeed(trip)), "date_time", first.dateTime), searchOf(request));
            }
        }
        return answer(request, "Vehicle summary", rows);
    }

    private JsonObject stoppageReport(BackendServer.Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return BackendServer.refusal("No such vehicle.");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<Fix> stop : spells(fixes(vehicle), fix -> fix.speed == 0)) {
            Fix first = stop.get(0);
            if (inDates(request, first.day())) {
                addIfFound(rows, row("vehicle_name", name(vehicle), "address", first.address(),
                        "stoppage_time", duration(first.secondsTo(stop.get(stop.size() - 1))),
                        "date_time", first.dateTime), searchOf(request));
            }
        }
        return answer(request, "Stoppage", rows);
    }

    private JsonObject acMisuseReport(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject vehicle : store.records(request.user.companyId, "vehicle")) {
            for (List<Fix> spell : spells(fixes(vehicle), fix -> fix.ac && fix.speed == 0)) {
                Fix first = spell.get(0), last = spell.get(spell.size() - 1);
                if (inDates(request, first.day())) {
                    addIfFound(rows, row("vehicle_name", name(vehicle), "start_time", first.dateTime,
                            "end_time", last.dateTime, "duration", duration(first.secondsTo(last))), searchOf(request));
                }
            }
        }
        return answer(request, "AC misuse", rows);
    }

    private JsonObject ignitionSummary(BackendServer.Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return BackendServer.refusal("No such vehicle.");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (List<Fix> spell : spells(fixes(vehicle), fix -> fix.ignition)) {
            Fix first = spell.get(0), last = spell.get(spell.size() - 1);
            if (inDates(request, first.day())) {
                addIfFound(rows, row("title", name(vehicle), "from_address", first.address(), "to_address", last.address(),
                        "duration", duration(first.secondsTo(last)), "distance", km(distance(spell)),
                        "start_time", first.dateTime), searchOf(request));
            }
        }
        return answer(request, "Ignition summary", rows);
    }

    /**
     * Trips, those a tracker drove and those added in the app: a trip's route is the positions its
     * vehicle's tracker stamped with its trip_id (none while it has not begun); pickup and drop are
     * its first and last waypoints.
     */
    private JsonObject tripReport(BackendServer.Request request) {
        String companyId = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject trip : store.records(companyId, "trip")) {
            JsonObject vehicle = store.record(companyId, "vehicle", or(text(trip, "vehicle_id"), ""));
            List<Fix> run = new ArrayList<>();
            for (Fix fix : vehicle == null ? new ArrayList<Fix>() : fixes(vehicle)) {
                if (text(trip, "id").equals(text(fix.position, "trip_id"))) {
                    run.add(fix);
                }
            }
            String start = run.isEmpty() ? "" : run.get(0).dateTime, end = or(text(trip, "end_date"), "");
            String day = or(start, or(text(trip, "start_date"), ""));
            JsonArray waypoints = trip.has("trip_waypoints_details") ? trip.getAsJsonArray("trip_waypoints_details") : new JsonArray();
            if (inDates(request, day.length() >= 10 ? day.substring(0, 10) : day)) {
                addIfFound(rows, row("id", text(trip, "id"), "vehicle_id", text(trip, "vehicle_id"),
                        "trip_title", text(trip, "trip_title"), "added_by", userName(companyId, text(trip, "added_by")),
                        "trip_status", TripApi.statusName(text(trip, "trip_status")),
                        "pickup_address", address(waypoints, 0), "drop_address", address(waypoints, waypoints.size() - 1),
                        "trip_date", text(trip, "required_at"),
                        "distance", km(distance(run)), "duration", run.isEmpty() ? duration(0) : duration(run.get(0).secondsTo(run.get(run.size() - 1))),
                        "max_speed", speed(maxSpeed(run)), "start_date", start, "end_date", end), searchOf(request));
            }
        }
        return answer(request, "Trips", rows);
    }

    private JsonObject driverReport(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject driver : store.records(request.user.companyId, "driver")) {
            addIfFound(rows, row("full_name", fullName(driver), "mobile", text(driver, "mobile"), "email", text(driver, "email"),
                    "licence_no", text(driver, "licence_no"), "city_id", or(text(driver, "city_id"), text(driver, "city"))),
                    searchOf(request));
        }
        return answer(request, "Drivers", rows);
    }

    private JsonObject driverPerformance(BackendServer.Request request) {
        boolean top = !"Non".equalsIgnoreCase(request.field("performance"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject driver : store.records(request.user.companyId, "driver")) {
            List<Fix> driven = new ArrayList<>();
            for (Fix fix : drivenBy(request.user.companyId, driver)) {
                if (inDates(request, fix.day())) {
                    driven.add(fix);
                }
            }
            if (driven.isEmpty()) {
                continue;
            }
            int events = 0;
            for (Fix fix : driven) {
                for (String flag : new String[]{"is_excessive_speed", "is_hard_braking", "is_aggressive_acceleration", "is_phone_usage"}) {
                    events += truthy(text(fix.position, flag)) ? 1 : 0;
                }
            }
            int score = Math.max(0, 100 - 5 * events);
            if ((score >= TOP_SCORE) == top) {
                addIfFound(rows, row("full_name", fullName(driver), "score", String.valueOf(score),
                        "mobile", text(driver, "mobile"), "licence_no", text(driver, "licence_no")), searchOf(request));
            }
        }
        Comparator<JsonObject> byScore = Comparator.comparing(row -> Integer.parseInt(text(row, "score")));
        rows.sort(top ? byScore.reversed() : byScore);
        return answer(request, top ? "Top performing drivers" : "Non performing drivers", rows);
    }

    /** Leave requests overlapping the dates; leave is the number of days asked for, both ends counted. */
    private JsonObject leaveReport(BackendServer.Request request) {
        String companyId = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : store.records(companyId, "leave")) {
            String from = text(leave, "from_date"), to = text(leave, "to_date");
            String start = request.field("start_date"), end = request.field("end_date");
            if ((!isEmpty(start) && to.compareTo(start) < 0) || (!isEmpty(end) && from.compareTo(end) > 0)) {
                continue;
            }
            JsonObject driver = store.record(companyId, "driver", or(text(leave, "driver_id"), ""));
            addIfFound(rows, row("id", text(leave, "id"), "driver_name", driver == null ? "" : fullName(driver),
                    "type", text(leave, "type"), "leave", text(leave, "leave"), "from_date", from, "to_date", to,
                    "status", text(leave, "status")), searchOf(request));
        }
        return answer(request, "Leave", rows);
    }

    /**
     * Every driver on the day asked (today when none): from the first ignition on to the last off
     * of the vehicles assigned to the driver, and the engine-on time between.
     */
    private JsonObject attendanceReport(BackendServer.Request request) {
        String day = or(request.field("date"), LocalDate.now().toString());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject driver : store.records(request.user.companyId, "driver")) {
            List<Fix> ofDay = new ArrayList<>();
            for (Fix fix : drivenBy(request.user.companyId, driver)) {
                if (fix.day().equals(day)) {
                    ofDay.add(fix);
                }
            }
            String start = "", end = "";
            long working = 0;
            for (List<Fix> spell : spells(ofDay, fix -> fix.ignition)) {
                start = isEmpty(start) ? spell.get(0).time() : start;
                end = spell.get(spell.size() - 1).time();
                working += spell.get(0).secondsTo(spell.get(spell.size() - 1));
            }
            addIfFound(rows, row("driver_name", fullName(driver), "start_time", start, "end_time", end,
                    "working_hour", String.format(Locale.ROOT, "%02d:%02d", working / 3600, working % 3600 / 60)), searchOf(request));
        }
        return answer(request, "Attendance " + day, rows);
    }

    /** The company's users, each with its role (the role record it has) and city. */
    private JsonObject userReport(BackendServer.Request request) {
        String companyId = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User user : store.users(companyId)) {
            JsonObject role = user.roleId == null ? null : store.record(companyId, "role", user.roleId);
            addIfFound(rows, row("full_name", user.fullName(), "mobile", user.mobile, "email", user.email,
                    "role_name", role == null ? user.roleName : text(role, "name"), "city", text(user.details, "city")),
                    searchOf(request));
        }
        return answer(request, "Users", rows);
    }

    // ---- graphs --------------------------------------------------------------------------------

    /** The average speed of each quarter hour of the day with positions; time in hours (9.25 is 09:15). */
    private JsonObject speedGraph(BackendServer.Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return BackendServer.refusal("No such vehicle.");
        }
        String day = or(request.field("start_date"), LocalDate.now().toString());
        double[] sums = new double[96];
        int[] counts = new int[96];
        for (Fix fix : fixes(vehicle)) {
            if (fix.day().equals(day)) {
                int slot = (fix.at.getHour() * 60 + fix.at.getMinute()) / 15;
                sums[slot] += fix.speed;
                counts[slot]++;
            }
        }
        JsonArray data = new JsonArray();
        for (int slot = 0; slot < 96; slot++) {
            if (counts[slot] > 0) {
                data.add(row("time", String.format(Locale.ROOT, "%.2f", slot / 4.0),
                        "avg_speed", String.format(Locale.ROOT, "%.2f", sums[slot] / counts[slot])));
            }
        }
        JsonObject answer = BackendServer.success("Speed chart");
        answer.add("data", data);
        return answer;
    }

    /** How often the ignition was switched on, each of the 15 days from start_date. */
    private JsonObject ignitionGraph(BackendServer.Request request) {
        JsonObject vehicle = vehicle(request);
        if (vehicle == null) {
            return BackendServer.refusal("No such vehicle.");
        }
        LocalDate first = LocalDate.parse(or(request.field("start_date"), LocalDate.now().toString()));
        int[] counts = new int[15];
        for (List<Fix> spell : spells(fixes(vehicle), fix -> fix.ignition)) {
            long index = ChronoUnit.DAYS.between(first, spell.get(0).at.toLocalDate());
            if (index >= 0 && index < 15) {
                counts[(int) index]++;
            }
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < 15; i++) {
            data.add(row("day_month", first.plusDays(i).format(DateTimeFormatter.ofPattern("dd/MM", Locale.ROOT)),
                    "ignition_count", String.valueOf(counts[i])));
        }
        JsonObject answer = BackendServer.success("Ignition chart");
        answer.add("data", data);
        return answer;
    }

    // ---- positions -----------------------------------------------------------------------------

    /** A tracker position with its readings parsed. */
    private static final class Fix {
        final JsonObject position;
        final String dateTime;
        final LocalDateTime at;
        final double lat, lng, speed;
        final boolean ignition, ac;

        Fix(JsonObject position, LocalDateTime at) {
            this.position = position;
            this.at = at;
            this.dateTime = at.format(DATE_TIME);
            this.lat = number(text(position, "lat"));
            this.lng = number(text(position, "lng"));
            this.speed = number(text(position, "speed"));
            this.ignition = truthy(text(position, "ignition"));
            this.ac = truthy(text(position, "ac_status"));
        }

        String day() {
            return dateTime.substring(0, 10);
        }

        String time() {
            return dateTime.substring(11, 16);
        }

        long secondsTo(Fix later) {
            return ChronoUnit.SECONDS.between(at, later.at);
        }

        String address() {
            String address = text(position, "address");
            return isEmpty(address) ? String.format(Locale.ROOT, "%.5f, %.5f", lat, lng) : address;
        }
    }

    /** The positions of a vehicle (posted under its id or its gps_id), oldest first. */
    private List<Fix> fixes(JsonObject vehicle) {
        List<JsonObject> positions = store.positions(text(vehicle, "id"));
        String gpsId = text(vehicle, "gps_id");
        if (!isEmpty(gpsId) && !gpsId.equals(text(vehicle, "id"))) {
            positions.addAll(store.positions(gpsId));
        }
        List<Fix> fixes = new ArrayList<>();
        for (JsonObject position : positions) {
            try {
                fixes.add(new Fix(position, LocalDateTime.parse(or(text(position, "date_time"), ""), DATE_TIME)));
            } catch (DateTimeParseException unreadable) {
                // a position without a readable time has no place in a report
            }
        }
        fixes.sort(Comparator.comparing((Fix fix) -> fix.at));
        return fixes;
    }

    /** The positions of the vehicles assigned to the driver, on the days of each assignment. */
    private List<Fix> drivenBy(String companyId, JsonObject driver) {
        List<Fix> driven = new ArrayList<>();
        for (JsonObject assignment : store.records(companyId, "vehicle_assignment")) {
            JsonObject vehicle = store.record(companyId, "vehicle", or(text(assignment, "vehicle_id"), ""));
            if (vehicle == null || !text(driver, "id").equals(text(assignment, "driver_id"))) {
                continue;
            }
            String from = text(assignment, "assignedAt"), to = text(assignment, "unassignAt");
            for (Fix fix : fixes(vehicle)) {
                if ((isEmpty(from) || fix.day().compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                        && (isEmpty(to) || fix.day().compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                    driven.add(fix);
                }
            }
        }
        driven.sort(Comparator.comparing((Fix fix) -> fix.at));
        return driven;
    }

    private interface Condition {
        boolean holds(Fix fix);
    }

    /**
     * The runs of consecutive positions for which the test holds, each closed by the position that
     * ends it (when there is one), so that a run lasts until then.
     */
    private static List<List<Fix>> spells(List<Fix> fixes, Condition test) {
        List<List<Fix>> spells = new ArrayList<>();
        List<Fix> spell = null;
        for (Fix fix : fixes) {
            if (test.holds(fix)) {
                if (spell == null) {
                    spell = new ArrayList<>();
                    spells.add(spell);
                }
                spell.add(fix);
            } else if (spell != null) {
                spell.add(fix);
                spell = null;
            }
        }
        return spells;
    }

    /** The runs of moving positions, each from the last position at rest before it (if any). */
    private static List<List<Fix>> trips(List<Fix> fixes) {
        List<List<Fix>> trips = new ArrayList<>();
        for (List<Fix> moving : spells(fixes, fix -> fix.speed > 0)) {
            int before = fixes.indexOf(moving.get(0)) - 1;
            List<Fix> trip = new ArrayList<>();
            if (before >= 0) {
                trip.add(fixes.get(before));
            }
            trip.addAll(moving);
            trips.add(trip);
        }
        return trips;
    }

    private static double distance(List<Fix> fixes) {
        double km = 0;
        for (int i = 0; i + 1 < fixes.size(); i++) {
            km += haversine(fixes.get(i), fixes.get(i + 1));
        }
        return km;
    }

    private static double haversine(Fix a, Fix b) {
        return TrackingApi.kilometres(a.lat, a.lng, b.lat, b.lng);
    }

    private static double maxSpeed(List<Fix> fixes) {
        double max = 0;
        for (Fix fix : fixes) {
            max = Math.max(max, fix.speed);
        }
        return max;
    }

    // ---- answers -------------------------------------------------------------------------------

    /** The page asked for, or for an export a file of every row too. */
    private JsonObject answer(BackendServer.Request request, String title, List<JsonObject> rows) {
        JsonObject answer = BackendServer.success(title + " report");
        String export = request.field("export");
        if (!isEmpty(export) && !"false".equalsIgnoreCase(export)) {
            boolean pdf = "pdf".equalsIgnoreCase(export);
            String name = "reports/" + title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + "-"
                    + exports.incrementAndGet() + (pdf ? ".pdf" : ".xls");
            server.publish(name, pdf ? ReportFiles.pdf(title, rows) : ReportFiles.spreadsheet(title, rows));
            answer.addProperty("download_url", name);
        }
        answer.add("data", rowsAndCount(rows, page(rows, request)));
        return answer;
    }

    private static JsonObject rowsAndCount(List<JsonObject> rows, List<JsonObject> page) {
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        JsonArray array = new JsonArray();
        for (JsonObject row : page) {
            array.add(row);
        }
        data.add("rows", array);
        return data;
    }

    /** page_no "0" and "1" are both the first page (the app sends "0" after a reset). */
    private static List<JsonObject> page(List<JsonObject> rows, BackendServer.Request request) {
        String pageNo = request.field("page_no");
        return BackendServer.page(rows, isEmpty(pageNo) || Integer.parseInt(pageNo) < 1 ? "1" : pageNo,
                request.field("row_per_page"));
    }

    private static String searchOf(BackendServer.Request request) {
        return or(request.field("search"), request.field("search_by"));
    }

    private static boolean inDates(BackendServer.Request request, String day) {
        String start = request.field("start_date"), end = request.field("end_date");
        return (isEmpty(start) || day.compareTo(start) >= 0) && (isEmpty(end) || day.compareTo(end) <= 0);
    }

    private static void addIfFound(List<JsonObject> rows, JsonObject row, String search) {
        if (isEmpty(search)) {
            rows.add(row);
            return;
        }
        for (Map.Entry<String, com.google.gson.JsonElement> field : row.entrySet()) {
            if (field.getValue().isJsonPrimitive()
                    && field.getValue().getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                rows.add(row);
                return;
            }
        }
    }

    private static JsonObject row(String... namesAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.addProperty(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return row;
    }

    private JsonObject vehicle(BackendServer.Request request) {
        String id = request.field("vehicle_id");
        return isEmpty(id) ? null : store.record(request.user.companyId, "vehicle", id);
    }

    private String userName(String companyId, String id) {
        for (Store.User user : store.users(companyId)) {
            if (user.id.equals(id)) {
                return user.fullName();
            }
        }
        return id;
    }

    /** The address of a trip's waypoint at the index, or "" when it has none there. */
    private static String address(JsonArray waypoints, int index) {
        return index < 0 || index >= waypoints.size() ? "" : text(waypoints.get(index).getAsJsonObject(), "trip_address");
    }

    private static String name(JsonObject vehicle) {
        return text(vehicle, "vehicle_name");
    }

    private static String fullName(JsonObject person) {
        return (or(text(person, "first_name"), "") + " " + or(text(person, "last_name"), "")).trim();
    }

    private static String or(String value, String otherwise) {
        return isEmpty(value) ? otherwise : value;
    }

    private static boolean truthy(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on")
                || value.equalsIgnoreCase("yes"));
    }

    private static double number(String value) {
        try {
            return isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.2f km", km);
    }

    private static String speed(double speed) {
        return String.format(Locale.ROOT, "%.0f km/h", speed);
    }

    /** "25 min", or "1 h 05 min" from an hour on. */
    private static String duration(long seconds) {
        long minutes = Math.round(seconds / 60.0);
        return minutes < 60 ? minutes + " min" : String.format(Locale.ROOT, "%d h %02d min", minutes / 60, minutes % 60);
    }

    /**
     * The files of an export: a spreadsheet (SpreadsheetML, which spreadsheet programs open as .xls)
     * or a PDF, with a heading row made from the row fields' names.
     */
    static final class ReportFiles {

        private ReportFiles() {
        }

        static byte[] spreadsheet(String title, List<JsonObject> rows) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n"
                    + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n"
                    + "<Worksheet ss:Name=\"" + escape(title) + "\"><Table>\n");
            for (List<String> line : table(rows)) {
                xml.append("<Row>");
                for (String cell : line) {
                    xml.append("<Cell><Data ss:Type=\"String\">").append(escape(cell)).append("</Data></Cell>");
                }
                xml.append("</Row>\n");
            }
            return xml.append("</Table></Worksheet></Workbook>\n").toString().getBytes(StandardCharsets.UTF_8);
        }

        /** Landscape A4 pages of 40 lines in Courier, columns padded to their widest cell (at most 28). */
        static byte[] pdf(String title, List<JsonObject> rows) {
            List<List<String>> table = table(rows);
            int columns = table.get(0).size();
            int[] widths = new int[columns];
            for (List<String> line : table) {
                for (int c = 0; c < columns; c++) {
                    widths[c] = Math.min(28, Math.max(widths[c], line.get(c).length()));
                }
            }
            List<String> lines = new ArrayList<>();
            lines.add(title + " report");
            for (List<String> line : table) {
                StringBuilder text = new StringBuilder();
                for (int c = 0; c < columns; c++) {
                    String cell = line.get(c).length() > widths[c] ? line.get(c).substring(0, widths[c]) : line.get(c);
                    text.append(String.format(Locale.ROOT, "%-" + Math.max(1, widths[c]) + "s  ", cell));
                }
                lines.add(text.toString().trim());
            }
            int pages = (lines.size() + 39) / 40;
            List<String> objects = new ArrayList<>();
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int p = 0; p < pages; p++) {
                kids.append(4 + 2 * p).append(" 0 R ");
            }
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
            for (int p = 0; p < pages; p++) {
                StringBuilder stream = new StringBuilder("BT /F1 8 Tf 30 560 Td 12 TL\n");
                for (String line : lines.subList(p * 40, Math.min(lines.size(), p * 40 + 40))) {
                    stream.append('(').append(pdfText(line)).append(") Tj T*\n");
                }
                stream.append("ET");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (5 + 2 * p) + " 0 R >>");
                objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
            for (int offset : offsets) {
                pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }

        /** The heading line ("vehicle_name" as "Vehicle name") and a line of texts per row. */
        private static List<List<String>> table(List<JsonObject> rows) {
            List<List<String>> table = new ArrayList<>();
            List<String> heading = new ArrayList<>();
            if (!rows.isEmpty()) {
                for (String name : rows.get(0).keySet()) {
                    String words = name.replace('_', ' ');
                    heading.add(Character.toUpperCase(words.charAt(0)) + words.substring(1));
                }
            }
            table.add(heading);
            for (JsonObject row : rows) {
                List<String> line = new ArrayList<>();
                for (String name : rows.get(0).keySet()) {
                    line.add(or(text(row, name), ""));
                }
                table.add(line);
            }
            return table;
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        private static String pdfText(String text) {
            StringBuilder out = new StringBuilder();
            for (char c : text.toCharArray()) {
                out.append(c > 126 || c < 32 ? '?' : c == '(' || c == ')' || c == '\\' ? "\\" + c : String.valueOf(c));
            }
            return out.toString();
        }
    }
}
