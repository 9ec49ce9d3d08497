// Stand-in for the app's backend: the endpoints of trips and checklists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of trips and checklists, kept in the stand-in's store (kinds "trip" and "checklist").
 * One trip shape serves get-trip, playback (TrackingApi) and the trip report (ReportApi): trip_title,
 * trip_type ("1" a tracker drove it, the app's "auto" tab, made by TrackingApi; "2" the admin added
 * it, the "assigned" tab), trip_status (pending, assigned, in transit, complete, cancelled),
 * vehicle_id, driver_id, added_by (a user id; "tracker"), required_at (added trips), start_date
 * (when it began, or for an added trip when it is wanted), end_date (once complete), distance,
 * duration, score and the driving event counts, trip_waypoints_details [{trip_lat, trip_lng,
 * trip_address, createdAt}] from the pickup to the drop, createdAt, updatedAt. A tracker's positions
 * on the trip carry its id as trip_id. The vehicle's name, type and picture and the driver's name
 * are read from their records when a trip is listed. A trip's work orders are the "order" records
 * whose trip_id names it. A vehicle's driver is the one its "vehicle_assignment" (FleetApi) gives it
 * at the time.
 */
final class TripApi {

    static final String AUTO = "1";
    static final String ASSIGNED = "2";
    private static final String[] STATUSES = {"Pending", "Assigned", "In Transit", "Complete", "Cancelled"};

    private TripApi() {
    }

    static void register(BackendServer server) {
        final Store store = server.store;
        server.route("get-trip", "POST", true, request -> trips(store, request));
        server.route("add-trip", "POST", true, request -> addTrip(store, request));
        server.route("cancel-trip", "POST", true, request -> cancelTrip(store, request));
        server.route("get-trip-filter", "GET", true, request -> tripFilter(store, request));
        server.route("order-by-vehicle", "POST", true, request -> ordersByVehicle(store, request));
        server.route("assign-order", "POST", true, request -> assignOrders(store, request));
        server.route("add-checklist", "POST", true, request -> saveCheckList(store, request, null));
        server.route("update-checklist", "POST", true,
                request -> saveCheckList(store, request, request.field("checklist_id")));
        server.route("get-checklist", "POST", true, request -> checkLists(store, request));
        server.route("get-checklist-list", "GET", true, request -> checkListChoices(store, request));
        server.route("get-single-checklist", "POST", true, request -> checkList(store, request));
        server.route("delete-checklist", "POST", true, request -> deleteCheckList(store, request));
    }

    // ---- trips ---------------------------------------------------------------------------------

    /**
     * A page of the company's trips, newest first, by trip_type ("auto" or "assigned"), search
     * text (title, vehicle, driver), status, vehicle, driver, trip id and start date range.
     */
    private static JsonObject trips(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        String type = request.field("trip_type");
        String search = lower(request.field("search_by"));
        String status = request.field("status");
        String vehicleId = request.field("vehicle_id");
        String driverId = request.field("driver_id");
        String tripId = request.field("trip_id");
        String from = request.field("start_date");
        String to = request.field("end_date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject trip : newestFirst(store.records(company, "trip"))) {
            JsonObject row = tripRow(store, company, trip);
            String day = text(row, "start_date").length() >= 10 ? text(row, "start_date").substring(0, 10) : "";
            if (("auto".equalsIgnoreCase(type) && !AUTO.equals(text(trip, "trip_type")))
                    || ("assigned".equalsIgnoreCase(type) && !ASSIGNED.equals(text(trip, "trip_type")))
                    || (!isEmpty(search) && !(lower(text(row, "trip_title")).contains(search)
                    || lower(text(row, "vehicle_name")).contains(search) || lower(text(row, "driver_name")).contains(search)))
                    || (!isEmpty(status) && !status.equalsIgnoreCase(text(trip, "trip_status")))
                    || (!isEmpty(vehicleId) && !vehicleId.equals(text(trip, "vehicle_id")))
                    || (!isEmpty(driverId) && !driverId.equals(text(trip, "driver_id")))
                    || (!isEmpty(tripId) && !tripId.equals(text(trip, "id")))
                    || (!isEmpty(from) && day.compareTo(from) < 0)
                    || (!isEmpty(to) && day.compareTo(to) > 0)) {
                continue;
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.add("rows", array(BackendServer.page(rows, request.field("page_no"), request.field("row_per_page"))));
        JsonObject answer = BackendServer.success("Trip list");
        // "1" hides the add button (TripsActivity): for a user whose role has no trips module.
        answer.addProperty("add_trip", store.allowedModules(request.user).contains(15) ? "0" : "1");
        answer.add("data", data);
        return answer;
    }

    /** A trip as the list shows it, with its vehicle and driver as they are now. */
    private static JsonObject tripRow(Store store, String company, JsonObject trip) {
        JsonObject row = trip.deepCopy();
        JsonObject vehicle = store.record(company, "vehicle", text(trip, "vehicle_id"));
        row.addProperty("vehicle_name", vehicle == null ? "" : text(vehicle, "vehicle_name"));
        row.addProperty("vehicle_type", vehicle == null ? "" : text(vehicle, "vehicle_type"));
        row.addProperty("vehicle_image_url", vehicle == null ? "" : text(vehicle, "vehicle_image_url"));
        row.addProperty("driver_name", driverName(store, company, text(trip, "driver_id")));
        return row;
    }

    private static JsonObject addTrip(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject body = request.body;
        JsonObject vehicle = store.record(company, "vehicle", request.field("vehicle_id"));
        JsonObject pickup = store.record(company, "place", request.field("pickup_point"));
        JsonObject drop = store.record(company, "place", request.field("drop_point"));
        String checkListId = request.field("checklist_id");
        if (isEmpty(request.field("trip_title"))) {
            return BackendServer.refusal("Please enter trip title.");
        } else if (vehicle == null) {
            return BackendServer.refusal("Please select a vehicle.");
        } else if (isEmpty(request.field("required_at"))) {
            return BackendServer.refusal("Please select the required date and time.");
        } else if (pickup == null || drop == null) {
            return BackendServer.refusal("Please select pickup and drop points.");
        } else if (!isEmpty(checkListId) && store.record(company, "checklist", checkListId) == null) {
            return BackendServer.refusal("Checklist not found.");
        }
        List<JsonObject> stops = new ArrayList<>();
        stops.add(pickup);
        for (String id : strings(body, "way_points")) {
            JsonObject place = store.record(company, "place", id);
            if (place == null) {
                return BackendServer.refusal("Way point not found.");
            }
            stops.add(place);
        }
        stops.add(drop);
        List<JsonObject> orders = new ArrayList<>();
        for (String id : strings(body, "order_id")) {
            JsonObject order = freeOrder(store, company, text(vehicle, "id"), id, null);
            if (order == null) {
                return BackendServer.refusal("Work order not found for this vehicle.");
            }
            orders.add(order);
        }
        String now = BackendServer.now();
        JsonArray waypoints = new JsonArray();
        for (JsonObject place : stops) {
            JsonObject point = new JsonObject();
            point.addProperty("trip_lat", text(place, "lat"));
            point.addProperty("trip_lng", text(place, "lng"));
            point.addProperty("trip_address", isEmpty(text(place, "address")) ? text(place, "place_name") : text(place, "address"));
            point.addProperty("createdAt", now);
            waypoints.add(point);
        }
        JsonObject driver = FleetApi.assignedDriver(store, company, text(vehicle, "id"), request.field("required_at"));
        String driverId = driver == null ? null : text(driver, "id");
        JsonObject trip = new JsonObject();
        trip.addProperty("company_id", company);
        trip.addProperty("trip_title", request.field("trip_title"));
        trip.addProperty("trip_type", ASSIGNED);
        trip.addProperty("trip_status", isEmpty(driverId) ? "pending" : "assigned");
        trip.addProperty("vehicle_id", text(vehicle, "id"));
        trip.addProperty("driver_id", driverId == null ? "" : driverId);
        trip.addProperty("added_by", request.user.id);
        trip.addProperty("check_list_id", checkListId == null ? "" : checkListId);
        trip.addProperty("required_at", request.field("required_at"));
        trip.addProperty("start_date", request.field("required_at"));
        trip.addProperty("distance", orEmpty(request.field("trip_distance")));
        trip.addProperty("duration", orEmpty(request.field("trip_duration")));
        for (String name : new String[]{"trip_fare", "trip_tax", "trip_discount", "trip_total"}) {
            trip.addProperty(name, orEmpty(request.field(name)));
        }
        trip.addProperty("score", "");
        for (String name : new String[]{"aggressive_acceleration", "excessive_speed", "hard_braking", "phone_usage"}) {
            trip.addProperty(name, "0");
        }
        trip.add("trip_waypoints_details", waypoints);
        trip.addProperty("activate_geofence", 0);
        trip.addProperty("createdAt", now);
        trip.addProperty("updatedAt", now);
        store.addRecord(company, "trip", trip);
        for (JsonObject order : orders) {
            order.addProperty("trip_id", text(trip, "id"));
        }
        JsonObject answer = BackendServer.success("Trip added successfully.");
        answer.add("data", trip.deepCopy());
        return answer;
    }

    private static JsonObject cancelTrip(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject trip = store.record(company, "trip", request.field("trip_id"));
        if (trip == null) {
            return BackendServer.refusal("Trip not found.");
        } else if (!open(trip)) {
            return BackendServer.refusal("Only a pending or assigned trip can be cancelled.");
        }
        trip.addProperty("trip_status", "cancelled");
        trip.addProperty("updatedAt", BackendServer.now());
        for (JsonObject order : store.records(company, "order")) {
            if (text(trip, "id").equals(text(order, "trip_id"))) {
                order.remove("trip_id");
            }
        }
        return BackendServer.success("Trip cancelled successfully.");
    }

    /** The filter choices: trip statuses, and the company's drivers and vehicles. */
    private static JsonObject tripFilter(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        JsonArray statuses = new JsonArray();
        for (int i = 0; i < STATUSES.length; i++) {
            statuses.add(choice(String.valueOf(i + 1), STATUSES[i]));
        }
        JsonArray drivers = new JsonArray();
        for (JsonObject driver : store.records(company, "driver")) {
            drivers.add(choice(text(driver, "id"), driverName(store, company, text(driver, "id"))));
        }
        JsonObject answer = BackendServer.success("Trip filter");
        answer.add("order_data", statuses);
        answer.add("driver_data", drivers);
        answer.add("vehicle_data", vehicleChoices(store, request).get("data"));
        return answer;
    }

    /** A trip_status as the trip filter names it ("in transit" is "In Transit"). */
    static String statusName(String status) {
        for (String name : STATUSES) {
            if (name.equalsIgnoreCase(status)) {
                return name;
            }
        }
        return status;
    }

    // ---- work orders of a trip -----------------------------------------------------------------

    /**
     * The vehicle's work orders that are on no other trip (data), and those on the trip named
     * (assign_order).
     */
    private static JsonObject ordersByVehicle(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        String vehicleId = request.field("vehicle_id");
        String tripId = request.field("trip_id");
        JsonArray orders = new JsonArray();
        JsonArray assigned = new JsonArray();
        for (JsonObject order : store.records(company, "order")) {
            if (freeOrder(store, company, vehicleId, text(order, "id"), tripId) == null) {
                continue;
            }
            JsonObject row = choice(text(order, "id"), text(order, "order_name"));
            row.addProperty("order_name", text(order, "order_name"));
            orders.add(row);
            if (!isEmpty(tripId) && tripId.equals(text(order, "trip_id"))) {
                assigned.add(row.deepCopy());
            }
        }
        JsonObject answer = BackendServer.success("Work order list");
        answer.add("data", orders);
        answer.add("assign_order", assigned);
        return answer;
    }

    /** The trip's work orders become exactly the ones named in order_id. */
    private static JsonObject assignOrders(Store store, BackendServer.Request request) {
        String company = request.user.companyId;
        JsonObject trip = store.record(company, "trip", request.field("trip_id"));
        List<String> ids = strings(request.body, "order_id");
        if (trip == null) {
            return BackendServer.refusal("Trip not found.");
        } else if (!open(trip)) {
            return BackendServer.refusal("Work orders can be assigned only to a pending or assigned trip.");
        } else if (ids.isEmpty()) {
            return BackendServer.refusal("Please select a work order.");
        }
        String tripId = text(trip, "id");
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids) {
            JsonObject order = freeOrder(store, company, text(trip, "vehicle_id"), id, tripId);
            if (order == null) {
                return BackendServer.refusal("Work order not found for this vehicle.");
            }
            orders.add(order);
        }
        for (JsonObject order : store.records(company, "order")) {
            if (tripId.equals(text(order, "trip_id"))) {
                order.remove("trip_id");
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : orders) {
            order.addProperty("trip_id", tripId);
            data.add(text(order, "id"));
        }
        JsonObject answer = BackendServer.success("Work orders assigned successfully.");
        answer.add("data", data);
        return answer;
    }

    /** The order, if it is the vehicle's and on no trip or on the trip named; else null. */
    private static JsonObject freeOrder(Store store, String company, String vehicleId, String orderId, String tripId) {
        JsonObject order = store.record(company, "order", orderId);
        if (order == null || isEmpty(vehicleId) || !vehicleId.equals(text(order, "vehicle_id"))) {
            return null;
        }
        String on = text(order, "trip_id");
        return isEmpty(on) || on.equals(tripId) ? order : null;
    }

    private static boolean open(JsonObject trip) {
        return "pending".equalsIgnoreCase(text(trip, "trip_status")) || "assigned".equalsIgnoreCase(text(trip, "trip_status"));
    }

    // ---- checklists ----------------------------------------------------------------------------

    /** Adds a checklist, or updates the one named (update-checklist). */
    private static JsonObject saveCheckList(Store store, BackendServer.Request request, String updateId) {
        String company = request.user.companyId;
        String title = request.field("checklist_title");
        List<String> items = strings(request.body, "checklist_item");
        JsonObject checkList = updateId == null ? new JsonObject() : store.record(company, "checklist", updateId);
        if (checkList == null) {
            return BackendServer.refusal("Checklist not found.");
        } else if (isEmpty(title)) {
            return BackendServer.refusal("Please enter checklist name.");
        } else if (items.isEmpty() || items.contains("")) {
            return BackendServer.refusal("Please enter item name.");
        }
        checkList.addProperty("checklist_title", title);
        checkList.add("checklist_item", array(items));
        if (updateId != null) {
            checkList.addProperty("modified_by", request.user.id);
            return BackendServer.success("Checklist updated successfully.");
        }
        checkList.addProperty("created_by", request.user.fullName());
        checkList.addProperty("createdAt", BackendServer.now());
        JsonObject answer = BackendServer.success("Checklist added successfully.");
        answer.add("data", store.addRecord(company, "checklist", checkList).deepCopy());
        return answer;
    }

    /** A page of checklists, newest first, searched in titles and items. */
    private static JsonObject checkLists(Store store, BackendServer.Request request) {
        String search = lower(request.field("search_by"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject checkList : newestFirst(store.records(request.user.companyId, "checklist"))) {
            List<String> items = strings(checkList, "checklist_item");
            String joined = String.join(", ", items);
            if (!isEmpty(search) && !lower(text(checkList, "checklist_title")).contains(search)
                    && !lower(joined).contains(search)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(checkList, "id"));
            row.addProperty("title", text(checkList, "checklist_title"));
            row.addProperty("created_by", text(checkList, "created_by"));
            row.addProperty("checklist_item", joined);
            row.add("checklist_item_array", array(items));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.add("rows", array(BackendServer.page(rows, request.field("page_no"), request.field("row_per_page"))));
        JsonObject answer = BackendServer.success("Checklist list");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject checkListChoices(Store store, BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject checkList : store.records(request.user.companyId, "checklist")) {
            data.add(choice(text(checkList, "id"), text(checkList, "checklist_title")));
        }
        JsonObject answer = BackendServer.success("Checklist list");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject checkList(Store store, BackendServer.Request request) {
        JsonObject checkList = store.record(request.user.companyId, "checklist", request.field("checklist_id"));
        if (checkList == null) {
            return BackendServer.refusal("Checklist not found.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("checklist_title", text(checkList, "checklist_title"));
        data.add("checklist_item", checkList.get("checklist_item").deepCopy());
        JsonObject answer = BackendServer.success("Checklist");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject deleteCheckList(Store store, BackendServer.Request request) {
        if (!store.removeRecord(request.user.companyId, "checklist", orEmpty(request.field("checklist_id")))) {
            return BackendServer.refusal("Checklist not found.");
        }
        return BackendServer.success("Checklist deleted successfully.");
    }

    // ---- choices --------------------------------------------------------------------------------

    /** The company's vehicles as id and itemName (the vehicle name) pairs. */
    private static JsonObject vehicleChoices(Store store, BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject vehicle : store.records(request.user.companyId, "vehicle")) {
            data.add(choice(text(vehicle, "id"), text(vehicle, "vehicle_name")));
        }
        JsonObject answer = BackendServer.success("Vehicle list");
        answer.add("data", data);
        return answer;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static String driverName(Store store, String company, String driverId) {
        JsonObject driver = isEmpty(driverId) ? null : store.record(company, "driver", driverId);
        return driver == null ? "" : (orEmpty(text(driver, "first_name")) + " " + orEmpty(text(driver, "last_name"))).trim();
    }

    private static JsonObject choice(String id, String name) {
        JsonObject choice = new JsonObject();
        choice.addProperty("id", id);
        choice.addProperty("itemName", name);
        return choice;
    }

    /** The strings of a JSON array field (trimmed), empty if the field is absent. */
    private static List<String> strings(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        JsonElement field = object.get(name);
        if (field != null && field.isJsonArray()) {
            for (JsonElement value : field.getAsJsonArray()) {
                values.add(value.isJsonPrimitive() ? value.getAsString().trim() : "");
            }
        }
        return values;
    }

    private static JsonArray array(List<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value instanceof JsonElement) {
                array.add((JsonElement) value);
            } else {
                array.add(String.valueOf(value));
            }
        }
        return array;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        Collections.reverse(records);
        return records;
    }

    private static String text(JsonObject object, String name) {
        String text = BackendServer.text(object, name);
        return text == null ? "" : text;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    private static boolean isEmpty(String text) {
        return BackendServer.isEmpty(text);
    }

}
