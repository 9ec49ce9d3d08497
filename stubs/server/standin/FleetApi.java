// Stand-in for the app's backend: the endpoints of vehicles, vehicle groups, geofences, places and routes.
package standin;

import static standin.BackendServer.isEmpty;
import static standin.BackendServer.refusal;
import static standin.BackendServer.success;
import static standin.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Endpoints of vehicles, vehicle groups, geofences, places and routes, kept in the stand-in's store.
 * Records (kind: JSON names as the app's models use them):
 * <ul>
 * <li>"vehicle": the fields of the app's AddVehicle request (the tracker's device id under
 * "gps_id"), plus vehicle_type (the chosen category), company_id, createdBy, createdAt, updatedAt
 * and subscription_end_date. Its vehicle group is its geofence_group_id when its
 * geofence_category is "Group"; otherwise geofence_ids lists its own geofences.</li>
 * <li>"vehicle_assignment": a driver assigned to a vehicle: vehicle_id, driver_id, assignedAt,
 * unassignAt ("yyyy-MM-dd HH:mm:ss"), createdBy.</li>
 * <li>"geofence": geofence_title, geofence_description, geofence_type ("1" circle, "2" polygon),
 * circle_radius, geofence_boundries [{lat, lng}], is_default.</li>
 * <li>"vehicle_group": group_title, group_description, geofence_ids, is_default; its vehicles are
 * the vehicles naming it.</li>
 * <li>"place": the fields of the app's AddPlace request. "route": route_name, place_ids.</li>
 * <li>"driver": PeopleApi's drivers, which assignments name.</li>
 * </ul>
 * Lists come newest first and honour page_no, row_per_page (0 or none: all) and search_by.
 */
final class FleetApi {

    static final String VEHICLE = "vehicle";
    static final String ASSIGNMENT = "vehicle_assignment";
    static final String GEOFENCE = "geofence";
    static final String GROUP = "vehicle_group";
    static final String PLACE = "place";
    static final String ROUTE = "route";
    static final String DRIVER = "driver";
    /** The geofence_category of a vehicle that takes its geofences from its vehicle group. */
    static final String BY_GROUP = "Group";

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Image fields of a vehicle: the app sends Base64 PNG text, the list answers a stored path. */
    private static final String[] IMAGES = {"registration_image_url", "insurance_image_url", "vehicle_image_url"};

    private final BackendServer server;
    private final Store store;

    private FleetApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer server) {
        FleetApi api = new FleetApi(server);
        server.route("get-vehicle", "POST", true, api::getVehicles);
        server.route("get-single-vehicle", "POST", true, api::getSingleVehicle);
        server.route("add-vehicle", "POST", true, api::addVehicle);
        server.route("get-assign-vehicle", "POST", true, api::vehicleChoices);
        server.route("update-vehicle", "POST", true, api::updateVehicle);
        server.route("delete-vehicle", "POST", true, api::deleteVehicle);
        server.route("set-assign-vehicle", "POST", true, api::setAssignment);
        server.route("update-assign-vehicle", "POST", true, api::setAssignment);
        server.route("delete-vehicle-assignment", "POST", true, api::deleteAssignment);
        server.route("get-group", "POST", true, api::groupNames);
        server.route("get-geofence-group-list", "POST", true, api::getGroups);
        server.route("add-geofence-group", "POST", true, api::saveGroup);
        server.route("update-geofence-group", "POST", true, api::saveGroup);
        server.route("delete-geofence-group", "POST", true, api::deleteGroup);
        server.route("get-non-geofence-vehicles", "POST", true, api::vehiclesOutsideGroups);
        server.route("vehicle-geofence-list", "POST", true, api::getGeofences);
        server.route("get-vehicle-geofence-basic-list", "POST", true, api::geofenceChoices);
        server.route("add-vehicle-geofence", "POST", true, api::saveGeofence);
        server.route("update-vehicle-geofence", "POST", true, api::saveGeofence);
        server.route("delete-vehicle-geofence", "POST", true, api::deleteGeofence);
        server.route("get-place", "POST", true, api::getPlaces);
        server.route("get-single-place-details", "POST", true, api::getSinglePlace);
        server.route("add-place", "POST", true, api::savePlace);
        server.route("update-place", "POST", true, api::savePlace);
        server.route("delete-place", "POST", true, api::deletePlace);
        server.route("get-route", "GET", true, api::getRoutes);
        server.route("add-route", "POST", true, api::saveRoute);
        server.route("update-route", "POST", true, api::saveRoute);
        server.route("delete-route", "POST", true, api::deleteRoute);
    }

    // ---- vehicles ------------------------------------------------------------------------------

    private JsonObject getVehicles(BackendServer.Request request) {
        String company = request.user.companyId;
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonObject vehicle : newestFirst(store.records(company, VEHICLE))) {
                if (maySee(request.user, vehicle) && matches(request, vehicle, "vehicle_name", "registration_number", "vehicle_type", "vehicle_model_id",
                        "ownership", "gps_id", "city_id", "group_id")) {
                    rows.add(vehicle);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject vehicle : page(rows, request)) {
                page.add(vehicleRow(company, vehicle));
            }
            return list("Vehicle list", rows.size(), page);
        }
    }

    private JsonObject getSingleVehicle(BackendServer.Request request) {
        synchronized (store) {
            JsonObject vehicle = store.record(request.user.companyId, VEHICLE, idOf(request.field("vehicle_id")));
            if (vehicle == null) {
                return refusal("Vehicle not found.");
            }
            JsonObject answer = success("Vehicle details");
            answer.add("data", vehicleRow(request.user.companyId, vehicle));
            return answer;
        }
    }

    /**
     * get-assign-vehicle: every vehicle as id and itemName, oldest first, for the forms that pick
     * one (trips, work orders, inspections, services).
     */
    private JsonObject vehicleChoices(BackendServer.Request request) {
        return choices(request, VEHICLE, "vehicle_name", "Vehicle list");
    }

    private JsonObject addVehicle(BackendServer.Request request) {
        return saveVehicle(request, null);
    }

    private JsonObject updateVehicle(BackendServer.Request request) {
        synchronized (store) {
            JsonObject vehicle = store.record(request.user.companyId, VEHICLE, idOf(request.field("id")));
            if (vehicle == null) {
                return refusal("Vehicle not found.");
            }
            return saveVehicle(request, vehicle);
        }
    }

    /**
     * Adds a vehicle (existing null) or changes one. Fields the request leaves out, an image sent
     * empty, and the device id and SIM (which an update does not carry) keep their stored value.
     */
    private JsonObject saveVehicle(BackendServer.Request request, JsonObject existing) {
        JsonObject body = request.body;
        String company = request.user.companyId;
        String name = request.field("vehicle_name");
        String registration = request.field("registration_number");
        String category = firstNonEmpty(request.field("vehicle_type_name"), request.field("vehicle_type"));
        if (isEmpty(name) || isEmpty(registration) || isEmpty(category) || isEmpty(request.field("ownership"))
                || isEmpty(request.field("vehicle_model_id"))) {
            return refusal("Vehicle name, registration number, category, ownership and model are required.");
        }
        synchronized (store) {
            for (JsonObject other : store.records(company, VEHICLE)) {
                if (other == existing) {
                    continue;
                }
                if (registration.equalsIgnoreCase(text(other, "registration_number"))) {
                    return refusal("A vehicle with registration number " + registration + " already exists.");
                }
                String gpsId = request.field("gps_id");
                if (!isEmpty(gpsId) && gpsId.equalsIgnoreCase(text(other, "gps_id"))) {
                    return refusal("GPS id " + gpsId + " is already used by " + text(other, "vehicle_name") + ".");
                }
            }
            String groupId = request.field("geofence_group_id");
            if (BY_GROUP.equalsIgnoreCase(request.field("geofence_category")) && !isEmpty(groupId)
                    && store.record(company, GROUP, groupId) == null) {
                return refusal("Vehicle group not found.");
            }
            JsonObject vehicle = existing == null ? new JsonObject() : existing;
            for (String field : body.keySet()) {
                JsonElement value = body.get(field);
                if (field.equals("id") || value.isJsonNull()) {
                    continue;
                }
                if (isImage(field)) {
                    if (!isEmpty(text(body, field))) {
                        vehicle.addProperty(field, server.keepPicture("vehicles", text(body, field)));
                    }
                    continue;
                }
                vehicle.add(field, value.deepCopy());
            }
            if (!body.has("geofence_ids")) {
                vehicle.add("geofence_ids", new JsonArray());
            }
            vehicle.addProperty("vehicle_type", category);
            vehicle.addProperty("vehicle_type_name", category);
            vehicle.addProperty("company_id", company);
            vehicle.addProperty("updatedAt", BackendServer.now());
            vehicle.addProperty("modified_by", request.user.id);
            if (existing != null) {
                return saved("Vehicle updated successfully.", vehicleRow(company, vehicle));
            }
            for (String image : IMAGES) {
                if (!vehicle.has(image)) {
                    vehicle.addProperty(image, "");
                }
            }
            vehicle.addProperty("status", firstNonEmpty(text(vehicle, "status"), "1"));
            vehicle.addProperty("createdBy", request.user.id);
            vehicle.addProperty("createdAt", BackendServer.now());
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            vehicle.addProperty("subscription_end_date", format(end.getTime()));
            store.addRecord(company, VEHICLE, vehicle);
            return saved("Vehicle added successfully.", vehicleRow(company, vehicle));
        }
    }

    private JsonObject deleteVehicle(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            String id = idOf(request.field("vehicle_id"));
            if (!store.removeRecord(company, VEHICLE, id)) {
                return refusal("Vehicle not found.");
            }
            for (JsonObject assignment : store.records(company, ASSIGNMENT)) {
                if (id.equals(text(assignment, "vehicle_id"))) {
                    store.removeRecord(company, ASSIGNMENT, text(assignment, "id"));
                }
            }
            return success("Vehicle deleted successfully.");
        }
    }

    /**
     * A vehicle as the lists read it (InnerDataModel): the stored fields, its group's name, its
     * drivers, the geofences it watches (its own or its vehicle group's) and whether its
     * subscription has run out.
     */
    private JsonObject vehicleRow(String company, JsonObject vehicle) {
        JsonObject row = vehicle.deepCopy();
        row.addProperty("itemName", text(vehicle, "vehicle_name"));
        row.addProperty("group_name", firstNonEmpty(text(vehicle, "group_id"), ""));
        JsonArray drivers = new JsonArray();
        for (JsonObject assignment : store.records(company, ASSIGNMENT)) {
            if (text(vehicle, "id").equals(text(assignment, "vehicle_id"))) {
                drivers.add(assignmentRow(company, assignment));
            }
        }
        row.add("assigned_drivers", drivers);
        row.addProperty("assignment_status", drivers.size() > 0 ? "1" : "0");
        if (drivers.size() > 0) {
            row.addProperty("driver", text(drivers.get(0).getAsJsonObject(), "driver"));
        }
        JsonArray geofences = new JsonArray();
        JsonObject group = vehicleGroup(company, vehicle);
        List<String> geofenceIds = group != null ? ids(group, "geofence_ids") : ids(vehicle, "geofence_ids");
        List<String> titles = new ArrayList<>();
        for (JsonObject geofence : existing(company, GEOFENCE, geofenceIds)) {
            geofences.add(idAndName(geofence, "geofence_title"));
            titles.add(text(geofence, "geofence_title"));
        }
        row.add("geofences", geofences);
        if (BY_GROUP.equalsIgnoreCase(text(vehicle, "geofence_category"))) {
            row.addProperty("geofence_title", group == null ? "" : text(group, "group_title"));
        } else {
            row.addProperty("geofence_title", String.join(", ", titles));
        }
        row.addProperty("geofence_id", geofenceIds.isEmpty() ? "" : geofenceIds.get(0));
        Date end = parse(text(vehicle, "subscription_end_date"));
        row.addProperty("is_renewel_pending", end != null && end.before(new Date()) ? "1" : "0");
        row.addProperty("is_delete", "0");
        return row;
    }

    /**
     * Whether a user sees a vehicle in the vehicle lists: a non-primary user whose employee record
     * names vehicle_ids sees only those; everyone else sees every vehicle of the company.
     */
    static boolean maySee(Store.User user, JsonObject vehicle) {
        List<String> allowed = ids(user.details, "vehicle_ids");
        return user.primary || allowed.isEmpty() || allowed.contains(text(vehicle, "id"));
    }

    /**
     * The geofences that apply to a vehicle (null: one the company does not keep): its own or its
     * vehicle group's, or every geofence of the company when it is linked to none.
     */
    static List<JsonObject> geofencesOf(BackendServer server, String company, JsonObject vehicle) {
        Store store = server.store;
        FleetApi api = new FleetApi(server);
        JsonObject group = vehicle == null ? null : api.vehicleGroup(company, vehicle);
        List<JsonObject> linked = vehicle == null ? new ArrayList<>()
                : api.existing(company, GEOFENCE, group != null ? ids(group, "geofence_ids") : ids(vehicle, "geofence_ids"));
        return linked.isEmpty() ? store.records(company, GEOFENCE) : linked;
    }

    /** Whether a point lies in a geofence: within a circle's radius (metres) or inside a polygon. */
    static boolean inside(JsonObject geofence, double lat, double lng) {
        JsonArray points = geofence.getAsJsonArray("geofence_boundries");
        if ("1".equals(text(geofence, "geofence_type"))) {
            JsonObject centre = points.get(0).getAsJsonObject();
            double dLat = Math.toRadians(lat - number(text(centre, "lat")));
            double dLng = Math.toRadians(lng - number(text(centre, "lng"))) * Math.cos(Math.toRadians(lat));
            return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng) <= number(text(geofence, "circle_radius"));
        }
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double yi = number(text(points.get(i).getAsJsonObject(), "lat")), xi = number(text(points.get(i).getAsJsonObject(), "lng"));
            double yj = number(text(points.get(j).getAsJsonObject(), "lat")), xj = number(text(points.get(j).getAsJsonObject(), "lng"));
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** The vehicle group a vehicle in group mode belongs to, or null. */
    private JsonObject vehicleGroup(String company, JsonObject vehicle) {
        if (!BY_GROUP.equalsIgnoreCase(text(vehicle, "geofence_category")) || isEmpty(text(vehicle, "geofence_group_id"))) {
            return null;
        }
        return store.record(company, GROUP, text(vehicle, "geofence_group_id"));
    }

    // ---- driver assignments --------------------------------------------------------------------

    /**
     * set-assign-vehicle (no id) assigns a driver to a vehicle; update-assign-vehicle (with the
     * assignment's id) changes the driver or the dates. Dates come as "yyyy-MM-dd HH:mm" or with
     * seconds.
     */
    private JsonObject setAssignment(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            String id = request.field("id");
            JsonObject assignment = null;
            if (!isEmpty(id)) {
                assignment = store.record(company, ASSIGNMENT, id);
                if (assignment == null) {
                    return refusal("Assignment not found.");
                }
            }
            if (store.record(company, VEHICLE, idOf(request.field("vehicle_id"))) == null) {
                return refusal("Vehicle not found.");
            }
            if (store.record(company, DRIVER, idOf(request.field("driver_id"))) == null) {
                return refusal("Please select a driver.");
            }
            Date from = parse(request.field("assignedAt"));
            Date to = parse(request.field("unassignAt"));
            if (from == null || to == null) {
                return refusal("Please select the start and end date of the assignment.");
            }
            if (to.before(from)) {
                return refusal("The end date must not be before the start date.");
            }
            boolean added = assignment == null;
            if (added) {
                assignment = new JsonObject();
            }
            assignment.addProperty("vehicle_id", request.field("vehicle_id"));
            assignment.addProperty("driver_id", request.field("driver_id"));
            assignment.addProperty("assignedAt", format(from));
            assignment.addProperty("unassignAt", format(to));
            assignment.addProperty("createdBy", firstNonEmpty(request.field("createdBy"), request.user.id));
            if (added) {
                store.addRecord(company, ASSIGNMENT, assignment);
                return success("Driver assigned to the vehicle successfully.");
            }
            return success("Assignment updated successfully.");
        }
    }

    private JsonObject deleteAssignment(BackendServer.Request request) {
        synchronized (store) {
            if (!store.removeRecord(request.user.companyId, ASSIGNMENT, idOf(request.field("id")))) {
                return refusal("Assignment not found.");
            }
            return success("Assignment removed successfully.");
        }
    }

    /**
     * The driver record an assignment gives the vehicle at the time ("yyyy-MM-dd HH:mm:ss"; the
     * latest assignment from assignedAt to unassignAt that holds it), or null: trips and tracking
     * read a vehicle's driver here.
     */
    static JsonObject assignedDriver(Store store, String company, String vehicleId, String at) {
        synchronized (store) {
            JsonObject driver = null;
            for (JsonObject assignment : store.records(company, ASSIGNMENT)) {
                if (vehicleId != null && at != null && vehicleId.equals(text(assignment, "vehicle_id"))
                        && text(assignment, "assignedAt").compareTo(at) <= 0 && text(assignment, "unassignAt").compareTo(at) >= 0) {
                    JsonObject assigned = store.record(company, DRIVER, text(assignment, "driver_id"));
                    driver = assigned == null ? driver : assigned;
                }
            }
            return driver;
        }
    }

    /** An assignment as the app reads it (AssignedDrivers), with the vehicle's and driver's names. */
    private JsonObject assignmentRow(String company, JsonObject assignment) {
        JsonObject row = assignment.deepCopy();
        JsonObject vehicle = store.record(company, VEHICLE, text(assignment, "vehicle_id"));
        JsonObject driver = store.record(company, DRIVER, text(assignment, "driver_id"));
        row.addProperty("vehicle_name", vehicle == null ? "" : text(vehicle, "vehicle_name"));
        row.addProperty("driver", driver == null ? "" : fullName(driver));
        row.addProperty("assign_start_date", text(assignment, "assignedAt"));
        row.addProperty("assign_end_date", text(assignment, "unassignAt"));
        return row;
    }

    // ---- vehicle groups ------------------------------------------------------------------------

    /** get-group: the names a vehicle's group field offers, the company's vehicle groups. */
    private JsonObject groupNames(BackendServer.Request request) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject group : newestFirst(store.records(request.user.companyId, GROUP))) {
                if (matches(request, group, "group_title")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("group_name", text(group, "group_title"));
                    rows.add(row);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : page(rows, request)) {
                page.add(row);
            }
            return list("Group list", rows.size(), page);
        }
    }

    private JsonObject getGroups(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject group : newestFirst(store.records(company, GROUP))) {
                JsonObject row = groupRow(company, group);
                if (matches(request, row, "group_title", "group_description", "geofence_title", "vehicle_names")) {
                    rows.add(row);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : page(rows, request)) {
                page.add(row);
            }
            return list("Vehicle group list", rows.size(), page);
        }
    }

    /**
     * add-geofence-group / update-geofence-group (with id): the title, description, geofences and
     * vehicles of a group. A vehicle put in the group leaves any other group; one taken out of it
     * is left without a group.
     */
    private JsonObject saveGroup(BackendServer.Request request) {
        String company = request.user.companyId;
        String title = request.field("group_title");
        if (isEmpty(title)) {
            return refusal("Please enter the group title.");
        }
        synchronized (store) {
            JsonObject group = null;
            if (!isEmpty(request.field("id"))) {
                group = store.record(company, GROUP, request.field("id"));
                if (group == null) {
                    return refusal("Vehicle group not found.");
                }
            }
            for (JsonObject other : store.records(company, GROUP)) {
                if (other != group && title.equalsIgnoreCase(text(other, "group_title"))) {
                    return refusal("A vehicle group named " + title + " already exists.");
                }
            }
            List<String> geofenceIds = ids(request.body, "geofence_ids");
            if (existing(company, GEOFENCE, geofenceIds).isEmpty()) {
                return refusal("Please select at least one geofence.");
            }
            List<String> vehicleIds = ids(request.body, "vehicle_ids");
            boolean added = group == null;
            if (added) {
                group = new JsonObject();
                group.addProperty("is_default", "0");
                group.addProperty("createdBy", request.user.id);
            }
            group.addProperty("group_title", title);
            group.addProperty("group_description", firstNonEmpty(request.field("group_description"), ""));
            group.add("geofence_ids", strings(geofenceIds));
            if (added) {
                store.addRecord(company, GROUP, group);
            }
            String groupId = text(group, "id");
            for (JsonObject vehicle : store.records(company, VEHICLE)) {
                boolean member = vehicleIds.contains(text(vehicle, "id"));
                if (member) {
                    vehicle.addProperty("geofence_category", BY_GROUP);
                    vehicle.addProperty("geofence_group_id", groupId);
                    vehicle.add("geofence_ids", new JsonArray());
                } else if (groupId.equals(text(vehicle, "geofence_group_id"))) {
                    vehicle.addProperty("geofence_group_id", "");
                }
            }
            return success(added ? "Vehicle group added successfully." : "Vehicle group updated successfully.");
        }
    }

    private JsonObject deleteGroup(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            String id = idOf(request.field("id"));
            JsonObject group = store.record(company, GROUP, id);
            if (group == null) {
                return refusal("Vehicle group not found.");
            }
            if ("1".equals(text(group, "is_default"))) {
                return refusal("The default group cannot be deleted.");
            }
            store.removeRecord(company, GROUP, id);
            for (JsonObject vehicle : store.records(company, VEHICLE)) {
                if (id.equals(text(vehicle, "geofence_group_id"))) {
                    vehicle.addProperty("geofence_group_id", "");
                }
            }
            return success("Vehicle group deleted successfully.");
        }
    }

    /** get-non-geofence-vehicles: the vehicles no vehicle group holds, as id and itemName. */
    private JsonObject vehiclesOutsideGroups(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            JsonArray data = new JsonArray();
            for (JsonObject vehicle : store.records(company, VEHICLE)) {
                if (vehicleGroup(company, vehicle) == null) {
                    data.add(idAndName(vehicle, "vehicle_name"));
                }
            }
            JsonObject answer = success("Vehicle list");
            answer.add("data", data);
            return answer;
        }
    }

    /** A group as the lists read it (GetVehicleGroupList.Rows and GetGroupGeoFenceList.Rows). */
    private JsonObject groupRow(String company, JsonObject group) {
        JsonObject row = group.deepCopy();
        row.remove("geofence_ids");
        JsonArray geofences = new JsonArray();
        List<String> titles = new ArrayList<>();
        List<String> geofenceIds = new ArrayList<>();
        for (JsonObject geofence : existing(company, GEOFENCE, ids(group, "geofence_ids"))) {
            geofences.add(idAndName(geofence, "geofence_title"));
            titles.add(text(geofence, "geofence_title"));
            geofenceIds.add(text(geofence, "id"));
        }
        JsonArray vehicles = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject vehicle : store.records(company, VEHICLE)) {
            if (group == vehicleGroup(company, vehicle)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", text(vehicle, "id"));
                item.addProperty("vehicle_name", text(vehicle, "vehicle_name"));
                vehicles.add(item);
                names.add(text(vehicle, "vehicle_name"));
            }
        }
        row.add("geofences", geofences);
        row.add("vehicles", vehicles);
        row.addProperty("geofence_title", String.join(", ", titles));
        row.addProperty("geofence_id", String.join(",", geofenceIds));
        row.addProperty("vehicle_names", String.join(", ", names));
        return row;
    }

    // ---- geofences -----------------------------------------------------------------------------

    private JsonObject getGeofences(BackendServer.Request request) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject geofence : newestFirst(store.records(request.user.companyId, GEOFENCE))) {
                if (matches(request, geofence, "geofence_title", "geofence_description")) {
                    rows.add(geofence);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : page(rows, request)) {
                page.add(row.deepCopy());
            }
            return list("Geofence list", rows.size(), page);
        }
    }

    /** get-vehicle-geofence-basic-list: every geofence as id and itemName, for choosing. */
    private JsonObject geofenceChoices(BackendServer.Request request) {
        return choices(request, GEOFENCE, "geofence_title", "Geofence list");
    }

    /** Every record of the type as id and itemName, oldest first, under the message. */
    private JsonObject choices(BackendServer.Request request, String type, String nameField, String message) {
        synchronized (store) {
            JsonArray data = new JsonArray();
            for (JsonObject record : store.records(request.user.companyId, type)) {
                data.add(idAndName(record, nameField));
            }
            JsonObject answer = success(message);
            answer.add("data", data);
            return answer;
        }
    }

    /**
     * add-vehicle-geofence / update-vehicle-geofence (with id): a circle (type 1: one centre and a
     * radius in metres) or a polygon (type 2: three points or more).
     */
    private JsonObject saveGeofence(BackendServer.Request request) {
        String company = request.user.companyId;
        String title = request.field("geofence_title");
        String type = request.field("geofence_type");
        JsonArray points = request.body.has("geofence_boundries") && request.body.get("geofence_boundries").isJsonArray()
                ? request.body.getAsJsonArray("geofence_boundries") : new JsonArray();
        if (isEmpty(title)) {
            return refusal("Please enter the geofence title.");
        }
        if ("1".equals(type)) {
            if (points.size() < 1) {
                return refusal("Minimum 1 marker(s) required for circle");
            }
            if (number(request.field("circle_radius")) <= 0) {
                return refusal("Please select the geofence radius.");
            }
        } else if ("2".equals(type)) {
            if (points.size() < 3) {
                return refusal("Minimum 3 marker(s) required for polygon");
            }
        } else {
            return refusal("Please select the geofence type.");
        }
        JsonArray boundaries = new JsonArray();
        for (JsonElement point : points) {
            if (!point.isJsonObject() || Double.isNaN(number(text(point.getAsJsonObject(), "lat")))
                    || Double.isNaN(number(text(point.getAsJsonObject(), "lng")))) {
                return refusal("Every geofence point needs a latitude and a longitude.");
            }
            JsonObject latLng = new JsonObject();
            latLng.addProperty("lat", text(point.getAsJsonObject(), "lat"));
            latLng.addProperty("lng", text(point.getAsJsonObject(), "lng"));
            boundaries.add(latLng);
        }
        synchronized (store) {
            JsonObject geofence = null;
            if (!isEmpty(request.field("id"))) {
                geofence = store.record(company, GEOFENCE, request.field("id"));
                if (geofence == null) {
                    return refusal("Geofence not found.");
                }
            }
            boolean added = geofence == null;
            if (added) {
                geofence = new JsonObject();
                geofence.addProperty("is_default", "0");
                geofence.addProperty("company_id", company);
            }
            geofence.addProperty("geofence_title", title);
            geofence.addProperty("geofence_description", firstNonEmpty(request.field("geofence_description"), ""));
            geofence.addProperty("geofence_type", type);
            geofence.addProperty("circle_radius", "1".equals(type) ? request.field("circle_radius") : "0");
            geofence.add("geofence_boundries", boundaries);
            if (added) {
                store.addRecord(company, GEOFENCE, geofence);
                return success("Geofence added successfully.");
            }
            return success("Geofence updated successfully.");
        }
    }

    private JsonObject deleteGeofence(BackendServer.Request request) {
        synchronized (store) {
            JsonObject geofence = store.record(request.user.companyId, GEOFENCE, idOf(request.field("id")));
            if (geofence == null) {
                return refusal("Geofence not found.");
            }
            if ("1".equals(text(geofence, "is_default"))) {
                return refusal("The default geofence cannot be deleted.");
            }
            store.removeRecord(request.user.companyId, GEOFENCE, text(geofence, "id"));
            return success("Geofence deleted successfully.");
        }
    }

    // ---- places and routes ---------------------------------------------------------------------

    private JsonObject getPlaces(BackendServer.Request request) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject place : newestFirst(store.records(request.user.companyId, PLACE))) {
                if (matches(request, place, "place_name", "address")) {
                    rows.add(placeRow(place));
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject row : page(rows, request)) {
                page.add(row);
            }
            return list("Place list", rows.size(), page);
        }
    }

    private JsonObject getSinglePlace(BackendServer.Request request) {
        synchronized (store) {
            JsonObject place = store.record(request.user.companyId, PLACE, idOf(request.field("place_id")));
            if (place == null) {
                return refusal("Place not found.");
            }
            JsonObject answer = success("Place details");
            answer.add("data", place.deepCopy());
            return answer;
        }
    }

    /** add-place / update-place (with id): a named place at a searched location, with a radius. */
    private JsonObject savePlace(BackendServer.Request request) {
        String company = request.user.companyId;
        String name = request.field("place_name");
        if (isEmpty(request.field("address"))) {
            return refusal("Please enter the search location.");
        }
        if (isEmpty(name)) {
            return refusal("Please enter the location name.");
        }
        if (number(request.field("geo_fence_radius")) <= 0) {
            return refusal("Please select the geofence radius.");
        }
        synchronized (store) {
            JsonObject place = null;
            if (!isEmpty(request.field("id"))) {
                place = store.record(company, PLACE, request.field("id"));
                if (place == null) {
                    return refusal("Place not found.");
                }
            }
            boolean added = place == null;
            if (added) {
                place = new JsonObject();
                place.addProperty("createdBy", firstNonEmpty(request.field("createdBy"), request.user.id));
            }
            for (String field : new String[]{"place_name", "address", "lat", "lng", "description", "geo_fence_type",
                    "geo_fence_radius", "radius"}) {
                String value = request.field(field);
                // The app sends no coordinates when the searched location was typed, not chosen.
                if (value != null || added) {
                    place.addProperty(field, value == null ? "" : value);
                }
            }
            // A place is a circle of its radius unless a polygon was chosen (the app sends "0" for
            // no choice).
            place.addProperty("geo_fence_type", "2".equals(request.field("geo_fence_type")) ? "2" : "1");
            place.addProperty("modified_by", firstNonEmpty(request.field("modified_by"), request.user.id));
            if (added) {
                store.addRecord(company, PLACE, place);
                return success("Place added successfully.");
            }
            return success("Place updated successfully.");
        }
    }

    private JsonObject deletePlace(BackendServer.Request request) {
        synchronized (store) {
            if (!store.removeRecord(request.user.companyId, PLACE, idOf(request.field("place_id")))) {
                return refusal("Place not found.");
            }
            return success("Place deleted successfully.");
        }
    }

    /** A place as lists read it (GetPlace.Rows). */
    private static JsonObject placeRow(JsonObject place) {
        JsonObject row = place.deepCopy();
        row.addProperty("itemName", text(place, "place_name"));
        return row;
    }

    private JsonObject getRoutes(BackendServer.Request request) {
        String company = request.user.companyId;
        synchronized (store) {
            JsonArray rows = new JsonArray();
            for (JsonObject route : newestFirst(store.records(company, ROUTE))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(route, "id"));
                row.addProperty("route_name", text(route, "route_name"));
                JsonArray places = new JsonArray();
                for (JsonObject place : existing(company, PLACE, ids(route, "place_ids"))) {
                    places.add(placeRow(place));
                }
                row.add("places", places);
                rows.add(row);
            }
            return list("Route list", rows.size(), rows);
        }
    }

    /** add-route / update-route (with id): a name and the places in travel order, two or more. */
    private JsonObject saveRoute(BackendServer.Request request) {
        String company = request.user.companyId;
        String name = request.field("route_name");
        if (isEmpty(name)) {
            return refusal("Please enter the route name.");
        }
        synchronized (store) {
            List<String> placeIds = ids(request.body, "place_ids");
            if (existing(company, PLACE, placeIds).size() != placeIds.size() || placeIds.size() < 2) {
                return refusal("Please select at least two places.");
            }
            JsonObject route = null;
            if (!isEmpty(request.field("id"))) {
                route = store.record(company, ROUTE, request.field("id"));
                if (route == null) {
                    return refusal("Route not found.");
                }
            }
            boolean added = route == null;
            if (added) {
                route = new JsonObject();
            }
            route.addProperty("route_name", name);
            route.add("place_ids", strings(placeIds));
            if (added) {
                store.addRecord(company, ROUTE, route);
                return success("Route added successfully.");
            }
            return success("Route updated successfully.");
        }
    }

    private JsonObject deleteRoute(BackendServer.Request request) {
        synchronized (store) {
            if (!store.removeRecord(request.user.companyId, ROUTE, idOf(request.field("id")))) {
                return refusal("Route not found.");
            }
            return success("Route deleted successfully.");
        }
    }

    private static String fullName(JsonObject driver) {
        return (firstNonEmpty(text(driver, "first_name"), "") + " " + firstNonEmpty(text(driver, "last_name"), "")).trim();
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The answer of a list: data {count, rows}. */
    private static JsonObject list(String message, int count, JsonArray rows) {
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(count));
        data.add("rows", rows);
        JsonObject answer = success(message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject saved(String message, JsonObject row) {
        JsonObject answer = success(message);
        answer.add("data", row);
        return answer;
    }

    /**
     * The page the request asks for; row_per_page 0 or none means every row, a page number below
     * 1 (the app's "-1": no page follows) none.
     */
    private static List<JsonObject> page(List<JsonObject> rows, BackendServer.Request request) {
        int pageNo = (int) Math.floor(number(firstNonEmpty(request.field("page_no"), "1")));
        int perPage = (int) Math.floor(number(firstNonEmpty(request.field("row_per_page"), "0")));
        if (!(pageNo >= 1)) {
            return new ArrayList<>();
        }
        if (!(perPage >= 1)) {
            return pageNo == 1 ? rows : new ArrayList<JsonObject>();
        }
        return BackendServer.page(rows, String.valueOf(pageNo), String.valueOf(perPage));
    }

    /** Whether the request's search_by (none matches all) is part of one of the fields, any case. */
    private static boolean matches(BackendServer.Request request, JsonObject row, String... fields) {
        String search = request.field("search_by");
        if (isEmpty(search)) {
            return true;
        }
        String wanted = search.toLowerCase(Locale.ROOT);
        for (String field : fields) {
            String value = text(row, field);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    /** The records of a kind with these ids that still exist, in the order of the ids. */
    private List<JsonObject> existing(String company, String kind, List<String> ids) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject record = store.record(company, kind, id);
            if (record != null && !found.contains(record)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The texts of an array field (absent or not an array: none). */
    private static List<String> ids(JsonObject object, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement value = object.get(field);
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) {
                if (id.isJsonPrimitive() && !id.getAsString().trim().isEmpty()) {
                    ids.add(id.getAsString().trim());
                }
            }
        }
        return ids;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** A record as a choice: its id, its name under nameField and under itemName. */
    private static JsonObject idAndName(JsonObject record, String nameField) {
        JsonObject item = new JsonObject();
        item.addProperty("id", text(record, "id"));
        item.addProperty(nameField, text(record, nameField));
        item.addProperty("itemName", text(record, nameField));
        return item;
    }

    private static boolean isImage(String field) {
        for (String image : IMAGES) {
            if (image.equals(field)) {
                return true;
            }
        }
        return false;
    }

    /** An id as sent, or "" (which matches no record) when missing. */
    private static String idOf(String id) {
        return id == null ? "" : id;
    }

    private static String firstNonEmpty(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    private static double number(String text) {
        try {
            return text == null ? Double.NaN : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.ROOT).format(date);
    }

    /** A date and time with or without seconds, or a date alone; null if it is none of these. */
    private static Date parse(String text) {
        if (isEmpty(text)) {
            return null;
        }
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setLenient(false);
            try {
                Date date = format.parse(text.trim());
                if (format.format(date).equals(text.trim())) {
                    return date;
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
