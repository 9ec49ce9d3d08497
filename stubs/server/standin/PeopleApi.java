// Stand-in for the app's backend: the endpoints of work orders, drivers, employees, roles, shifts and leaves.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Endpoints of work orders, drivers, employees, roles, shifts and leaves, kept in the stand-in's store.
 * Records: "order", "driver", "role", "shift", "shift_assignment" (a vehicle's shift with its
 * driver and conductor), "leave"; employees are the store's users. Leave requests come from the
 * drivers' app: POST /standin/leave.
 */
final class PeopleApi {

    static final String LEAVE_PATH = "/standin/leave";
    private static final List<String> ORDER_STATUSES = Arrays.asList("Pending", "In-progress", "Completed");
    private static final String[] DRIVER_FIELDS = {"first_name", "last_name", "email", "mobile", "alternate_mobile",
            "dob", "address", "zip", "state", "country", "time_zone", "licence_no", "validity"};
    private static final String[] ORDER_FIELDS = {"order_name", "vehicle_id", "vehicle_name", "odometer_reading",
            "status", "labor_cost", "order_cost", "discount", "tax", "total", "comment"};
    private static final String[] EMPLOYEE_FIELDS = {"dob", "address", "zip", "city", "state", "country", "time_zone"};

    private final BackendServer server;
    private final Store store;

    private PeopleApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(BackendServer server) {
        PeopleApi api = new PeopleApi(server);
        server.route("get-order", "POST", true, api::orders);
        server.route("add-order", "POST", true, request -> api.saveOrder(request, false));
        server.route("update-order", "POST", true, request -> api.saveOrder(request, true));
        server.route("delete-order", "POST", true, request -> api.delete(request, "order", "order_id", "Work order"));
        server.route("get-vehicle-list", "POST", true, request -> api.vehicleChoices(request));

        server.route("get-driver", "POST", true, api::drivers);
        server.route("add-driver", "POST", true, request -> api.saveDriver(request, false));
        server.route("update-driver", "POST", true, request -> api.saveDriver(request, true));
        server.route("delete-driver", "POST", true, api::deleteDriver);

        server.route("get-user", "POST", true, api::employees);
        server.route("add-user", "POST", true, request -> api.saveEmployee(request, false));
        server.route("update-user", "POST", true, request -> api.saveEmployee(request, true));
        server.route("delete-user", "POST", true, api::deleteEmployee);

        server.route("get-user-role", "POST", true, api::roleList);
        server.route("user-role", "GET", true, api::roleChoices);
        server.route("get-single-role", "POST", true, api::role);
        server.route("create-role", "POST", true, request -> api.saveRole(request, false));
        server.route("update-role", "POST", true, request -> api.saveRole(request, true));
        server.route("delete-role", "POST", true, api::deleteRole);

        server.route("get-shift", "POST", true, api::shifts);
        server.route("add-shift", "POST", true, request -> api.saveShift(request, false));
        server.route("update-shift", "POST", true, request -> api.saveShift(request, true));
        server.route("delete-shift", "POST", true, api::deleteShift);
        server.route("get-shift-list", "POST", true, api::shiftChoices);
        server.route("get-free-driver-list", "POST", true, api::freePeople);
        server.route("assign-shift-to-vehicle", "POST", true, api::assignShifts);

        server.route("get-leave", "POST", true, api::leaves);
        server.route("approve-leave", "POST", true, api::decideLeave);
        server.route(LEAVE_PATH, "POST", false, api::requestLeave);
    }

    // ---- work orders -----------------------------------------------------------------------------

    private JsonObject orders(BackendServer.Request request) {
        String status = request.field("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : newestFirst(store.records(request.user.companyId, "order"))) {
            if ((BackendServer.isEmpty(status) || status.equalsIgnoreCase("All") || status.equalsIgnoreCase(text(order, "status")))
                    && matches(request.field("search_by"), order, "order_name", "vehicle_name", "status", "comment")) {
                JsonObject row = order.deepCopy();
                JsonObject vehicle = vehicle(request.user.companyId, text(order, "vehicle_id"));
                if (vehicle != null) {
                    row.addProperty("vehicle_name", text(vehicle, "vehicle_name"));
                    row.addProperty("vehicle_image_url", text(vehicle, "vehicle_image_url"));
                }
                rows.add(row);
            }
        }
        return rows(request, "Work order list", rows, "rows");
    }

    private JsonObject saveOrder(BackendServer.Request request, boolean update) {
        String companyId = request.user.companyId;
        JsonObject order = update ? store.record(companyId, "order", request.field("id")) : new JsonObject();
        if (order == null) {
            return BackendServer.refusal("No such work order.");
        }
        String vehicleId = request.field("vehicle_id");
        if (BackendServer.isEmpty(request.field("order_name"))) {
            return BackendServer.refusal("Work order title is required.");
        } else if (BackendServer.isEmpty(vehicleId) ? BackendServer.isEmpty(request.field("vehicle_name"))
                : vehicle(companyId, vehicleId) == null) {
            return BackendServer.refusal("Please select a vehicle of your company.");
        } else if (!ORDER_STATUSES.contains(request.field("status"))) {
            return BackendServer.refusal("Status must be one of " + String.join(", ", ORDER_STATUSES) + ".");
        }
        copy(request.body, order, ORDER_FIELDS);
        if (!update) {
            order.addProperty("createdAt", BackendServer.now());
            store.addRecord(companyId, "order", order);
        }
        return BackendServer.success(update ? "Work order updated successfully." : "Work order added successfully.");
    }

    // ---- vehicles to choose from ------------------------------------------------------------------

    /** The company's vehicles (FleetApi's records) as {id, itemName}, for the employee's vehicle choice. */
    private JsonObject vehicleChoices(BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject vehicle : store.records(request.user.companyId, "vehicle")) {
            data.add(choice(text(vehicle, "id"), text(vehicle, "vehicle_name")));
        }
        JsonObject answer = BackendServer.success("Vehicle list");
        answer.add("data", data);
        return answer;
    }

    private JsonObject vehicle(String companyId, String id) {
        return BackendServer.isEmpty(id) ? null : store.record(companyId, "vehicle", id);
    }

    // ---- drivers ------------------------------------------------------------------------------------

    private JsonObject drivers(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject driver : store.records(request.user.companyId, "driver")) {
            if (matches(request.field("search_by"), driver, "full_name", "email", "mobile", "city_id", "licence_no")) {
                rows.add(driver.deepCopy());
            }
        }
        return rows(request, "Driver list", rows, "rows");
    }

    private JsonObject saveDriver(BackendServer.Request request, boolean update) {
        String companyId = request.user.companyId;
        JsonObject driver = update ? store.record(companyId, "driver", request.field("id")) : new JsonObject();
        if (driver == null) {
            return BackendServer.refusal("No such driver.");
        }
        String email = request.field("email");
        if (BackendServer.isEmpty(request.field("first_name")) || BackendServer.isEmpty(email)
                || BackendServer.isEmpty(request.field("mobile")) || BackendServer.isEmpty(request.field("licence_no"))) {
            return BackendServer.refusal("First name, email, mobile and licence number are required.");
        }
        for (JsonObject other : store.records(companyId, "driver")) {
            if (other != driver && email.equalsIgnoreCase(text(other, "email"))) {
                return BackendServer.refusal("A driver with this email already exists.");
            }
        }
        if (!update) {
            String password = request.field("password");
            if (BackendServer.isEmpty(password) || password.length() < 6) {
                return BackendServer.refusal("The password needs at least 6 characters.");
            }
            driver.addProperty("password", password);
            store.addRecord(companyId, "driver", driver);
        }
        copy(request.body, driver, DRIVER_FIELDS);
        driver.addProperty("city_id", request.field("city"));
        driver.addProperty("full_name", (text(driver, "first_name") + " " + text(driver, "last_name")).trim());
        for (String image : new String[]{"licence_image", "id_proof", "photo"}) {
            if (!BackendServer.isEmpty(request.field(image))) {
                driver.addProperty(image, server.keepPicture("drivers", request.field(image)));
            }
        }
        return BackendServer.success(update ? "Driver updated successfully." : "Driver added successfully.");
    }

    private JsonObject deleteDriver(BackendServer.Request request) {
        String id = request.field("driver_id");
        for (JsonObject assignment : store.records(request.user.companyId, "shift_assignment")) {
            if (id != null && (id.equals(text(assignment, "driver_id")))) {
                return BackendServer.refusal("This driver drives a vehicle shift; change that shift first.");
            }
        }
        return delete(request, "driver", "driver_id", "Driver");
    }

    // ---- employees (the company's users) -------------------------------------------------------------

    private JsonObject employees(BackendServer.Request request) {
        Store.Company company = store.company(request.user.companyId);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User user : store.users(request.user.companyId)) {
            JsonObject row = user.details.deepCopy();
            row.remove("vehicle_ids");
            row.addProperty("id", user.id);
            row.addProperty("first_name", user.firstName);
            row.addProperty("last_name", user.lastName);
            row.addProperty("full_name", user.fullName());
            row.addProperty("email", user.email);
            row.addProperty("password", user.password);
            row.addProperty("mobile", user.mobile);
            row.addProperty("photo", user.photo);
            row.addProperty("company_name", company.name);
            JsonObject role = user.roleId == null ? null : store.record(user.companyId, "role", user.roleId);
            row.addProperty("role_id", user.roleId);
            row.addProperty("role_name", role == null ? user.roleName : text(role, "name"));
            row.addProperty("is_edit", !user.primary);
            row.addProperty("is_delete", !user.primary && !user.id.equals(request.user.id));
            JsonArray vehicles = new JsonArray();
            for (String vehicleId : strings(user.details.getAsJsonArray("vehicle_ids"))) {
                JsonObject vehicle = vehicle(user.companyId, vehicleId);
                if (vehicle != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", vehicleId);
                    item.addProperty("vehicle_name", text(vehicle, "vehicle_name"));
                    vehicles.add(item);
                }
            }
            row.add("vehicles", vehicles);
            if (matches(request.field("search_by"), row, "full_name", "email", "mobile", "role_name")) {
                rows.add(row);
            }
        }
        return rows(request, "User list", rows, "data");
    }

    private JsonObject saveEmployee(BackendServer.Request request, boolean update) {
        String companyId = request.user.companyId;
        Store.User user = null;
        if (update) {
            for (Store.User candidate : store.users(companyId)) {
                if (candidate.id.equals(request.field("id"))) {
                    user = candidate;
                }
            }
            if (user == null) {
                return BackendServer.refusal("No such user.");
            }
        }
        String roleId = request.field("role_id");
        if (BackendServer.isEmpty(request.field("first_name")) || BackendServer.isEmpty(request.field("email"))) {
            return BackendServer.refusal("First name and email are required.");
        } else if (BackendServer.isEmpty(roleId) || store.record(companyId, "role", roleId) == null) {
            return BackendServer.refusal("Please select a role of your company.");
        }
        String email = request.field("email");
        Store.User owner = store.userByEmail(email);
        if (owner != null && owner != user) {
            return BackendServer.refusal("This email is already registered.");
        }
        JsonArray vehicleIds = new JsonArray();
        for (String vehicleId : strings(request.body.getAsJsonArray("vehicle_ids"))) {
            if (vehicle(companyId, vehicleId) == null) {
                return BackendServer.refusal("No such vehicle: " + vehicleId);
            }
            vehicleIds.add(vehicleId);
        }
        if (!update) {
            String password = request.field("password");
            if (BackendServer.isEmpty(password) || password.length() < 6) {
                return BackendServer.refusal("The password needs at least 6 characters.");
            }
            user = store.addUser(companyId, request.field("first_name"), nonNull(request.field("last_name")), email,
                    request.field("mobile"), password);
        }
        // The profile screen (EditProfileActivity) saves the user's own record here, without the
        // vehicles the employee screen chooses.
        boolean profile = update && user == request.user;
        synchronized (store) {
            user.email = email;
            user.firstName = request.field("first_name");
            user.lastName = nonNull(request.field("last_name"));
            user.mobile = request.field("mobile");
            user.roleId = roleId;
            copy(request.body, user.details, EMPLOYEE_FIELDS);
            if (!BackendServer.isEmpty(request.field("photo"))) {
                user.photo = server.keepPicture("users", request.field("photo"));
            }
            if (!profile || request.body.has("vehicle_ids")) {
                user.details.add("vehicle_ids", vehicleIds);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("first_name", user.firstName);
        data.addProperty("last_name", user.lastName);
        data.addProperty("full_name", user.fullName());
        data.addProperty("mobile", user.mobile);
        data.addProperty("photo", user.photo);
        JsonObject answer = BackendServer.success(profile ? "Profile updated successfully."
                : update ? "User updated successfully." : "User added successfully.");
        answer.add("data", data);
        return answer;
    }

    private JsonObject deleteEmployee(BackendServer.Request request) {
        for (Store.User user : store.users(request.user.companyId)) {
            if (user.id.equals(request.field("user_id"))) {
                if (user.primary || user == request.user) {
                    return BackendServer.refusal("This user cannot be deleted.");
                }
                store.removeUser(user);
                return BackendServer.success("User deleted successfully.");
            }
        }
        return BackendServer.refusal("No such user.");
    }

    // ---- roles --------------------------------------------------------------------------------------

    /**
     * The company's roles; the first time, an "Admin" role with every module. A user without a
     * role record (the company's first, registered with every module as "Admin") gets the record
     * of that name.
     */
    private List<JsonObject> roles(String companyId) {
        synchronized (store) {
            if (store.records(companyId, "role").isEmpty()) {
                JsonObject admin = new JsonObject();
                admin.addProperty("name", "Admin");
                admin.addProperty("description", "Every module");
                admin.add("access_modules", modules(null, true));
                store.addRecord(companyId, "role", admin);
            }
            List<JsonObject> roles = store.records(companyId, "role");
            for (Store.User user : store.users(companyId)) {
                for (JsonObject role : roles) {
                    if (user.roleId == null && user.roleName.equals(text(role, "name"))) {
                        user.roleId = text(role, "id");
                    }
                }
            }
            return roles;
        }
    }

    /** The id of the user's role record (the profile screen shows and sends it). */
    static String roleId(BackendServer server, Store.User user) {
        new PeopleApi(server).roles(user.companyId);
        return user.roleId;
    }

    /** Every module as {id, module_name, is_checked}, checked as the role has it (or all). */
    private JsonArray modules(JsonArray checked, boolean all) {
        JsonArray modules = server.allModules().getAsJsonArray("data");
        for (JsonElement module : modules) {
            JsonObject item = module.getAsJsonObject();
            item.addProperty("is_checked", all || isChecked(checked, item.get("id").getAsInt()));
        }
        return modules;
    }

    private static boolean isChecked(JsonArray modules, int id) {
        for (JsonElement module : modules == null ? new JsonArray() : modules) {
            JsonObject item = module.getAsJsonObject();
            if (item.has("id") && item.get("id").getAsInt() == id && item.has("is_checked")
                    && item.get("is_checked").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject roleList(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject role : roles(request.user.companyId)) {
            List<String> names = new ArrayList<>();
            for (JsonElement module : role.getAsJsonArray("access_modules")) {
                if (module.getAsJsonObject().get("is_checked").getAsBoolean()) {
                    names.add(text(module.getAsJsonObject(), "module_name"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(role, "id"));
            row.addProperty("name", text(role, "name"));
            row.addProperty("allow_modules", String.join(", ", names));
            if (matches(request.field("search_by"), row, "name", "allow_modules")) {
                rows.add(row);
            }
        }
        return rows(request, "Role list", rows, "data");
    }

    private JsonObject roleChoices(BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject role : roles(request.user.companyId)) {
            data.add(choice(text(role, "id"), text(role, "name")));
        }
        JsonObject answer = BackendServer.success("Role list");
        answer.add("data", data);
        return answer;
    }

    private JsonObject role(BackendServer.Request request) {
        roles(request.user.companyId);
        JsonObject role = store.record(request.user.companyId, "role", request.field("role_id"));
        if (role == null) {
            return BackendServer.refusal("No such role.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", text(role, "id"));
        data.addProperty("name", text(role, "name"));
        data.addProperty("description", text(role, "description"));
        data.add("access_modules", modules(role.getAsJsonArray("access_modules"), false));
        JsonObject answer = BackendServer.success("Role details");
        answer.add("data", data);
        return answer;
    }

    private JsonObject saveRole(BackendServer.Request request, boolean update) {
        String companyId = request.user.companyId;
        String name = request.field("name");
        JsonObject role = update ? store.record(companyId, "role", request.field("id")) : new JsonObject();
        if (role == null) {
            return BackendServer.refusal("No such role.");
        } else if (BackendServer.isEmpty(name)) {
            return BackendServer.refusal("Role name is required.");
        }
        for (JsonObject other : roles(companyId)) {
            if (!text(other, "id").equals(text(role, "id")) && name.equalsIgnoreCase(text(other, "name"))) {
                return BackendServer.refusal("A role with this name already exists.");
            }
        }
        JsonArray sent = request.body.has("access_modules") && request.body.get("access_modules").isJsonArray()
                ? request.body.getAsJsonArray("access_modules") : null;
        role.addProperty("name", name);
        role.addProperty("description", nonNull(request.field("description")));
        role.add("access_modules", modules(sent, false));
        if (!update) {
            store.addRecord(companyId, "role", role);
        }
        return BackendServer.success(update ? "Role updated successfully." : "Role created successfully.");
    }

    private JsonObject deleteRole(BackendServer.Request request) {
        String id = request.field("role_id");
        for (Store.User user : store.users(request.user.companyId)) {
            if (id != null && id.equals(user.roleId)) {
                return BackendServer.refusal("This role is given to " + user.fullName() + "; it cannot be deleted.");
            }
        }
        return delete(request, "role", "role_id", "Role");
    }

    // ---- shifts -------------------------------------------------------------------------------------

    private JsonObject shifts(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shift : store.records(request.user.companyId, "shift")) {
            if (matches(request.field("search"), shift, "shift_title", "shift_start_timing", "shift_end_timing")) {
                rows.add(shift.deepCopy());
            }
        }
        JsonObject answer = BackendServer.success("Shift list");
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.add("rows", array(BackendServer.page(rows, request.field("page"), request.field("row_per_page"))));
        answer.add("data", data);
        return answer;
    }

    private JsonObject saveShift(BackendServer.Request request, boolean update) {
        JsonObject shift = update ? store.record(request.user.companyId, "shift", request.field("id")) : new JsonObject();
        if (shift == null) {
            return BackendServer.refusal("No such shift.");
        } else if (BackendServer.isEmpty(request.field("shift_title")) || BackendServer.isEmpty(request.field("shift_start_timing"))
                || BackendServer.isEmpty(request.field("shift_end_timing"))) {
            return BackendServer.refusal("Shift name, start time and end time are required.");
        }
        copy(request.body, shift, new String[]{"shift_title", "shift_start_timing", "shift_end_timing"});
        if (!update) {
            store.addRecord(request.user.companyId, "shift", shift);
        }
        return BackendServer.success(update ? "Shift updated successfully." : "Shift added successfully.");
    }

    private JsonObject deleteShift(BackendServer.Request request) {
        String id = request.field("id");
        for (JsonObject assignment : store.records(request.user.companyId, "shift_assignment")) {
            if (id != null && id.equals(text(assignment, "shift_id"))) {
                JsonObject vehicle = vehicle(request.user.companyId, text(assignment, "vehicle_id"));
                return BackendServer.refusal("This shift is assigned to "
                        + (vehicle == null ? "a vehicle" : text(vehicle, "vehicle_name")) + "; it cannot be deleted.");
            }
        }
        return delete(request, "shift", "id", "Shift");
    }

    private JsonObject shiftChoices(BackendServer.Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject shift : store.records(request.user.companyId, "shift")) {
            data.add(choice(text(shift, "id"), text(shift, "shift_title") + " (" + text(shift, "shift_start_timing")
                    + " - " + text(shift, "shift_end_timing") + ")"));
        }
        JsonObject answer = BackendServer.success("Shift list");
        answer.add("data", data);
        return answer;
    }

    /**
     * Drivers (is_conductor "0") and conductors (the company's further users, "1") who hold no
     * vehicle shift yet.
     */
    private JsonObject freePeople(BackendServer.Request request) {
        List<String> busy = new ArrayList<>();
        for (JsonObject assignment : store.records(request.user.companyId, "shift_assignment")) {
            busy.add("d" + text(assignment, "driver_id"));
            busy.add("c" + text(assignment, "conductor_id"));
        }
        JsonArray data = new JsonArray();
        for (JsonObject driver : store.records(request.user.companyId, "driver")) {
            if (!busy.contains("d" + text(driver, "id"))) {
                JsonObject item = choice(text(driver, "id"), text(driver, "full_name"));
                item.addProperty("is_conductor", "0");
                data.add(item);
            }
        }
        for (Store.User user : store.users(request.user.companyId)) {
            if (!user.primary && !busy.contains("c" + user.id)) {
                JsonObject item = choice(user.id, user.fullName());
                item.addProperty("is_conductor", "1");
                data.add(item);
            }
        }
        JsonObject answer = BackendServer.success("Free driver list");
        answer.add("data", data);
        return answer;
    }

    /** Gives a vehicle its shifts, each with a free driver and conductor. */
    private JsonObject assignShifts(BackendServer.Request request) {
        String companyId = request.user.companyId;
        String vehicleId = request.field("vehicle_id");
        if (vehicle(companyId, vehicleId) == null) {
            return BackendServer.refusal("Please choose a vehicle of your company.");
        }
        JsonArray wanted = request.body.has("assignShifts") && request.body.get("assignShifts").isJsonArray()
                ? request.body.getAsJsonArray("assignShifts") : new JsonArray();
        if (wanted.size() == 0) {
            return BackendServer.refusal("Please assign at least one shift.");
        }
        List<String> free = new ArrayList<>();
        for (JsonElement person : freePeople(request).getAsJsonArray("data")) {
            free.add(text(person.getAsJsonObject(), "is_conductor") + text(person.getAsJsonObject(), "id"));
        }
        List<String> taken = new ArrayList<>();
        for (JsonElement element : wanted) {
            JsonObject assignment = element.getAsJsonObject();
            String shiftId = text(assignment, "shift_id");
            String driver = "0" + text(assignment, "driver_id");
            String conductor = "1" + text(assignment, "conductor_id");
            if (store.record(companyId, "shift", shiftId) == null || taken.contains("s" + shiftId)) {
                return BackendServer.refusal("Each row needs another shift of your company.");
            } else if (!free.contains(driver) || !free.contains(conductor) || taken.contains(driver) || taken.contains(conductor)) {
                return BackendServer.refusal("The driver and the conductor must be free.");
            }
            taken.addAll(Arrays.asList("s" + shiftId, driver, conductor));
        }
        for (JsonElement element : wanted) {
            JsonObject assignment = new JsonObject();
            assignment.addProperty("vehicle_id", vehicleId);
            copy(element.getAsJsonObject(), assignment, new String[]{"shift_id", "driver_id", "conductor_id"});
            store.addRecord(companyId, "shift_assignment", assignment);
        }
        return BackendServer.success("Shifts assigned to the vehicle.");
    }

    // ---- leave requests -----------------------------------------------------------------------------

    /**
     * A driver asks for leave from the drivers' app: {company_id, driver_id, type, description,
     * from_date, to_date} (dates yyyy-MM-dd).
     */
    private JsonObject requestLeave(BackendServer.Request request) {
        String companyId = request.field("company_id");
        JsonObject driver = BackendServer.isEmpty(companyId) ? null : store.record(companyId, "driver", request.field("driver_id"));
        if (driver == null) {
            return BackendServer.refusal("A leave request needs the company_id and driver_id of a driver.");
        }
        long days = days(request.field("from_date"), request.field("to_date"));
        if (BackendServer.isEmpty(request.field("type")) || days < 1) {
            return BackendServer.refusal("A leave request needs a type, and from_date not after to_date (yyyy-MM-dd).");
        }
        JsonObject leave = new JsonObject();
        copy(request.body, leave, new String[]{"driver_id", "type", "description", "from_date", "to_date"});
        leave.addProperty("leave", String.valueOf(days));
        leave.addProperty("status", "Pending");
        leave.addProperty("createdAt", BackendServer.now());
        store.addRecord(companyId, "leave", leave);
        JsonObject answer = BackendServer.success("Leave request sent.");
        answer.add("data", leave.deepCopy());
        return answer;
    }

    private JsonObject leaves(BackendServer.Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : newestFirst(store.records(request.user.companyId, "leave"))) {
            JsonObject row = leave.deepCopy();
            JsonObject driver = store.record(request.user.companyId, "driver", text(leave, "driver_id"));
            row.addProperty("driver", driver == null ? "" : text(driver, "full_name"));
            row.addProperty("driver_name", driver == null ? "" : text(driver, "full_name"));
            row.addProperty("photo", driver == null ? "" : text(driver, "photo"));
            if (matches(request.field("search"), row, "driver", "type", "description", "status")
                    && within(text(leave, "from_date"), request.field("start_date"), request.field("end_date"))) {
                rows.add(row);
            }
        }
        return rows(request, "Leave list", rows, "rows");
    }

    private JsonObject decideLeave(BackendServer.Request request) {
        JsonObject leave = store.record(request.user.companyId, "leave", request.field("leave_id"));
        String status = request.field("status");
        if (leave == null) {
            return BackendServer.refusal("No such leave request.");
        } else if (!"1".equals(status) && !"2".equals(status)) {
            return BackendServer.refusal("Status must be 1 (approve) or 2 (reject).");
        } else if (!"Pending".equals(text(leave, "status"))) {
            return BackendServer.refusal("This leave request is already " + text(leave, "status").toLowerCase(Locale.ROOT) + ".");
        }
        leave.addProperty("status", "1".equals(status) ? "Approved" : "Reject");
        leave.addProperty("comment", nonNull(request.field("comment")));
        leave.addProperty("approved_by", request.user.id);
        leave.addProperty("user", request.user.fullName());
        return BackendServer.success("1".equals(status) ? "Leave approved." : "Leave rejected.");
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private JsonObject delete(BackendServer.Request request, String kind, String idField, String what) {
        if (!store.removeRecord(request.user.companyId, kind, request.field(idField))) {
            return BackendServer.refusal("No such " + what.toLowerCase(Locale.ROOT) + ".");
        }
        return BackendServer.success(what + " deleted successfully.");
    }

    /** The page that page_no and row_per_page ask for, under data.rows or data.data as the list model reads it. */
    private static JsonObject rows(BackendServer.Request request, String message, List<JsonObject> rows, String key) {
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.add(key, array(BackendServer.page(rows, request.field("page_no"), request.field("row_per_page"))));
        JsonObject answer = BackendServer.success(message);
        answer.add("data", data);
        return answer;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        return list;
    }

    private static boolean matches(String search, JsonObject row, String... fields) {
        if (BackendServer.isEmpty(search)) {
            return true;
        }
        for (String field : fields) {
            String value = text(row, field);
            if (value != null && value.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            String value = text(from, field);
            if (value != null) {
                to.addProperty(field, value);
            }
        }
    }

    private static JsonObject choice(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("itemName", name);
        return item;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array == null ? new JsonArray() : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static String text(JsonObject object, String name) {
        return BackendServer.text(object, name);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }


    /** Days from one yyyy-MM-dd date to another, both counted; 0 when either is missing or wrong. */
    private static long days(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setLenient(false);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime()) + 1;
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static boolean within(String date, String start, String end) {
        return (BackendServer.isEmpty(start) || (date != null && date.compareTo(start) >= 0))
                && (BackendServer.isEmpty(end) || (date != null && date.compareTo(end) <= 0));
    }
}
