// Stand-in for the app's backend: the endpoints of the main screen: profile, company settings, notifications, alert settings and messages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the main screen: profile, company settings, notifications, alert settings and messages, kept in the stand-in's store.
 * The profile is saved by PeopleApi's update-user. Records: "alert_setting" (one per company), "notification"
 * {vehicle_id, full_name, message, photo, created_at, read}, "message" {from_user_id, to_user_id,
 * message, company_id, created_at, updated_at, read}.
 */
final class MainApi {

    private static final String[] PROFILE_FIELDS = {"dob", "address", "zip", "city", "state", "country", "time_zone"};
    private static final String[] COMPANY_FIELDS = {"contact_number", "city", "state", "zip", "country", "industry",
            "working_hour", "website", "description", "language"};

    private MainApi() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("get-single-user", "POST", true, request -> singleUser(server, request));
        server.route("get-company", "GET", true, request -> company(store, request.user, "Company details"));
        server.route("update-compnay", "POST", true, request -> updateCompany(server, request));
        server.route("get-user-alert-setting", "POST", true,
                request -> alertAnswer(alertSetting(store, request.user.companyId), "Alert settings"));
        server.route("update-user-alert-setting", "POST", true, request -> updateAlertSetting(store, request));
        server.route("get-notification", "POST", true, request -> notifications(store, request));
        server.route("get-message-thread", "GET", true, request -> threads(store, request.user));
        server.route("get-message", "POST", true, request -> conversation(store, request));
        server.route("read-message", "POST", true, request -> readMessages(store, request));
        server.route("send-message", "POST", true, request -> sendMessage(server, request.user.companyId,
                request.user.id, request.field("to_user_id"), request.field("message"), null));
        // The drivers' app: a driver's message {company_id, from_user_id, to_user_id, message[, name, photo]}.
        server.route("/standin/message", "POST", false, request -> sendMessage(server, request.field("company_id"),
                request.field("from_user_id"), request.field("to_user_id"), request.field("message"), request.body));
    }

    // ---- profile -----------------------------------------------------------------------------

    /**
     * A user of the company as the profile screen reads it; the user's role is PeopleApi's role
     * record, the further fields the user's details (which update-user, PeopleApi, saves).
     */
    private static JsonObject singleUser(BackendServer server, BackendServer.Request request) {
        Store store = server.store;
        Store.User user = store.user(request.field("id"));
        if (user == null || !user.companyId.equals(request.user.companyId)) {
            return BackendServer.refusal("No such user.");
        }
        JsonObject data = new JsonObject();
        String roleId = PeopleApi.roleId(server, user);
        synchronized (store) {
            data.addProperty("id", user.id);
            data.addProperty("role_id", roleId);
            data.addProperty("first_name", user.firstName);
            data.addProperty("last_name", user.lastName);
            data.addProperty("email", user.email);
            data.addProperty("mobile", user.mobile);
            data.addProperty("photo", user.photo);
            for (String field : PROFILE_FIELDS) {
                data.addProperty(field, BackendServer.text(user.details, field));
            }
        }
        JsonObject answer = BackendServer.success("User details");
        answer.add("data", data);
        return answer;
    }

    // ---- company -----------------------------------------------------------------------------

    private static JsonObject company(Store store, Store.User user, String message) {
        Store.Company company = store.company(user.companyId);
        JsonObject data = new JsonObject();
        synchronized (store) {
            data.addProperty("id", company.id);
            data.addProperty("company_name", company.name);
            data.addProperty("address", company.address);
            data.addProperty("nuumber_of_users", company.userCount);
            data.addProperty("user_count", company.userCount);
            data.addProperty("gps", company.gps);
            data.addProperty("lat", company.lat);
            data.addProperty("lng", company.lng);
            for (String field : COMPANY_FIELDS) {
                data.addProperty(field, BackendServer.text(company.details, field));
            }
            JsonElement buffer = company.details.get("trip_end_buffer");
            data.addProperty("trip_end_buffer", buffer == null ? 0 : buffer.getAsInt());
            data.addProperty("logo", BackendServer.text(company.details, "logo"));
        }
        JsonObject answer = BackendServer.success(message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject updateCompany(BackendServer server, BackendServer.Request request) {
        Store store = server.store;
        String name = request.field("company_name");
        if (BackendServer.isEmpty(name)) {
            return BackendServer.refusal("Please enter your company name.");
        }
        Store.Company company = store.company(request.user.companyId);
        synchronized (store) {
            company.name = name;
            company.address = request.field("address");
            for (String field : COMPANY_FIELDS) {
                company.details.addProperty(field, request.field(field));
            }
            if (request.body.has("trip_end_buffer")) {
                company.details.addProperty("trip_end_buffer", request.body.get("trip_end_buffer").getAsInt());
            }
            if (!BackendServer.isEmpty(request.field("logo"))) {
                company.details.addProperty("logo", server.keepPicture("companies", request.field("logo")));
            }
        }
        return company(store, request.user, "Company settings updated successfully.");
    }

    // ---- alert settings and notifications ------------------------------------------------------

    /** The company's alert settings: every alert off and a limit of 60 km/h until changed. */
    private static JsonObject alertSetting(Store store, String companyId) {
        synchronized (store) {
            List<JsonObject> settings = store.records(companyId, "alert_setting");
            if (!settings.isEmpty()) {
                return settings.get(0);
            }
            JsonObject setting = new JsonObject();
            for (String alert : new String[]{"speed_alert", "vehicle_idle_alert", "geo_alert", "tempering_alert", "ac_alert"}) {
                setting.addProperty(alert, "0");
            }
            setting.addProperty("speed_limit", "60");
            return store.addRecord(companyId, "alert_setting", setting);
        }
    }

    private static JsonObject alertAnswer(JsonObject setting, String message) {
        JsonObject answer = BackendServer.success(message);
        answer.add("data", setting.deepCopy());
        return answer;
    }

    private static JsonObject updateAlertSetting(Store store, BackendServer.Request request) {
        String limit = request.field("speed_limit");
        if (!BackendServer.isEmpty(limit) && !limit.matches("\\d+")) {
            return BackendServer.refusal("The speed limit must be a number of km/h.");
        }
        synchronized (store) {
            JsonObject setting = alertSetting(store, request.user.companyId);
            for (String alert : new String[]{"speed_alert", "vehicle_idle_alert", "geo_alert", "tempering_alert", "ac_alert"}) {
                if (request.body.has(alert)) {
                    setting.addProperty(alert, "1".equals(request.field(alert)) ? "1" : "0");
                }
            }
            if (!BackendServer.isEmpty(limit)) {
                setting.addProperty("speed_limit", limit);
            }
            return alertAnswer(setting, "Alert settings updated successfully.");
        }
    }

    /**
     * Raises a notification when a tracker position breaks an alert the company's settings switch
     * on and the vehicle's previous position did not: over the speed limit; idle (ignition on,
     * standing still); AC on while standing still (ReportApi's AC misuse); entering or leaving a
     * geofence that applies to the vehicle (FleetApi.geofencesOf).
     */
    static void raiseAlerts(BackendServer server, String companyId, String vehicleId, JsonObject position) {
        Store store = server.store;
        List<JsonObject> positions = store.positions(vehicleId);
        JsonObject previous = positions.size() > 1 ? positions.get(positions.size() - 2) : null;
        JsonObject setting = alertSetting(store, companyId);
        int limit = Integer.parseInt(BackendServer.text(setting, "speed_limit"));
        if ("1".equals(BackendServer.text(setting, "speed_alert")) && speed(position) > limit
                && (previous == null || speed(previous) <= limit)) {
            notify(store, companyId, vehicleId, position, String.format(Locale.ROOT,
                    "Over speed: %s km/h, over the limit of %d km/h.", BackendServer.text(position, "speed"), limit));
        }
        if ("1".equals(BackendServer.text(setting, "vehicle_idle_alert")) && idle(position)
                && (previous == null || !idle(previous))) {
            notify(store, companyId, vehicleId, position, "Idle: the engine is on and the vehicle is standing still.");
        }
        if ("1".equals(BackendServer.text(setting, "ac_alert")) && acMisuse(position)
                && (previous == null || !acMisuse(previous))) {
            notify(store, companyId, vehicleId, position, "AC misuse: the AC is on and the vehicle is standing still.");
        }
        if ("1".equals(BackendServer.text(setting, "geo_alert")) && previous != null) {
            synchronized (store) {
                for (JsonObject geofence : FleetApi.geofencesOf(server, companyId, store.record(companyId, "vehicle", vehicleId))) {
                    boolean now = inside(geofence, position);
                    if (now != inside(geofence, previous)) {
                        notify(store, companyId, vehicleId, position, (now ? "Entered" : "Left") + " geofence "
                                + BackendServer.text(geofence, "geofence_title") + ".");
                    }
                }
            }
        }
    }

    private static boolean acMisuse(JsonObject position) {
        String ac = BackendServer.text(position, "ac_status");
        return ("1".equals(ac) || "true".equalsIgnoreCase(ac) || "on".equalsIgnoreCase(ac) || "yes".equalsIgnoreCase(ac))
                && speed(position) == 0;
    }

    private static boolean inside(JsonObject geofence, JsonObject position) {
        return FleetApi.inside(geofence, Double.parseDouble(BackendServer.text(position, "lat")),
                Double.parseDouble(BackendServer.text(position, "lng")));
    }

    private static double speed(JsonObject position) {
        String speed = BackendServer.text(position, "speed");
        return BackendServer.isEmpty(speed) ? 0 : Double.parseDouble(speed);
    }

    private static boolean idle(JsonObject position) {
        String ignition = BackendServer.text(position, "ignition");
        return ("1".equals(ignition) || "true".equalsIgnoreCase(ignition) || "on".equalsIgnoreCase(ignition))
                && speed(position) == 0;
    }

    private static void notify(Store store, String companyId, String vehicleId, JsonObject position, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("vehicle_id", vehicleId);
        notification.addProperty("full_name", vehicleId);
        notification.addProperty("message", message);
        notification.addProperty("photo", "");
        notification.addProperty("created_at", BackendServer.text(position, "date_time"));
        notification.addProperty("read", false);
        store.addRecord(companyId, "notification", notification);
    }

    /**
     * The company's notifications, newest first, a page as asked; "read" "true" marks the rows of
     * the page read (the notification screen shows them), "false" only looks.
     */
    private static JsonObject notifications(Store store, BackendServer.Request request) {
        List<JsonObject> rows = store.records(request.user.companyId, "notification");
        Collections.reverse(rows);
        JsonArray data = new JsonArray();
        int unread = 0;
        synchronized (store) {
            List<JsonObject> page = BackendServer.page(rows, request.field("page_no"), request.field("row_per_page"));
            for (JsonObject row : page) {
                JsonObject shown = row.deepCopy();
                shown.remove("read");
                data.add(shown);
                if ("true".equals(request.field("read"))) {
                    row.addProperty("read", true);
                }
            }
            for (JsonObject row : rows) {
                unread += row.get("read").getAsBoolean() ? 0 : 1;
            }
        }
        JsonObject answer = BackendServer.success("Notification list");
        answer.addProperty("unread_count", String.valueOf(unread));
        answer.add("data", data);
        return answer;
    }

    // ---- messages ------------------------------------------------------------------------------

    /**
     * Stores a message and sends it as `update message` to the company's listeners; from the
     * drivers' app, the driver's name and photo as it gives them are kept with the message (a
     * thread shows the driver's record, kind "driver", when the company keeps one).
     */
    private static JsonObject sendMessage(BackendServer server, String companyId, String fromUserId, String toUserId,
                                          String text, JsonObject driversApp) {
        if (server.store.company(companyId) == null || BackendServer.isEmpty(fromUserId)
                || BackendServer.isEmpty(toUserId) || BackendServer.isEmpty(text)) {
            return BackendServer.refusal("A message needs its company, sender, receiver and text.");
        }
        String now = BackendServer.now();
        JsonObject message = new JsonObject();
        message.addProperty("from_user_id", fromUserId);
        message.addProperty("to_user_id", toUserId);
        message.addProperty("message", text);
        message.addProperty("company_id", companyId);
        message.addProperty("created_at", now);
        message.addProperty("updated_at", now);
        if (driversApp != null) {
            message.addProperty("name", BackendServer.text(driversApp, "name"));
            message.addProperty("photo", BackendServer.text(driversApp, "photo"));
        }
        message.addProperty("read", false);
        JsonObject stored = server.store.addRecord(companyId, "message", message);
        JsonObject shown = shown(stored);
        server.pushMessage(companyId, shown);
        JsonObject answer = BackendServer.success("Message sent.");
        answer.add("data", shown);
        return answer;
    }

    private static JsonObject shown(JsonObject message) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "from_user_id", "to_user_id", "message", "company_id", "created_at", "updated_at"}) {
            shown.addProperty(field, BackendServer.text(message, field));
        }
        return shown;
    }

    /** The user's conversations, one per other party, the latest first. */
    private static JsonObject threads(Store store, Store.User user) {
        Map<String, JsonObject> threads = new LinkedHashMap<>();
        List<JsonObject> messages = store.records(user.companyId, "message");
        Collections.reverse(messages);
        for (JsonObject message : messages) {
            boolean incoming = user.id.equals(BackendServer.text(message, "to_user_id"));
            if (!incoming && !user.id.equals(BackendServer.text(message, "from_user_id"))) {
                continue;
            }
            String other = BackendServer.text(message, incoming ? "from_user_id" : "to_user_id");
            JsonObject thread = threads.get(other);
            if (thread == null) {
                thread = new JsonObject();
                thread.addProperty("driver_id", other);
                thread.addProperty("message", BackendServer.text(message, "message"));
                thread.addProperty("created_at", BackendServer.text(message, "created_at"));
                thread.addProperty("read", 0);
                threads.put(other, thread);
                JsonObject driver = store.record(user.companyId, "driver", other);
                if (driver != null) {
                    String first = BackendServer.text(driver, "first_name");
                    String last = BackendServer.text(driver, "last_name");
                    thread.addProperty("name", ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
                    thread.addProperty("photo", BackendServer.text(driver, "photo"));
                }
            }
            if (incoming && !thread.has("name")) {
                thread.addProperty("name", BackendServer.text(message, "name"));
                thread.addProperty("photo", BackendServer.text(message, "photo"));
            }
            if (incoming && !message.get("read").getAsBoolean()) {
                thread.addProperty("read", thread.get("read").getAsInt() + 1);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject thread : threads.values()) {
            data.add(thread);
        }
        JsonObject answer = BackendServer.success("Message threads");
        answer.add("data", data);
        return answer;
    }

    /** The conversation between the user and to_user_id, the latest first. */
    private static JsonObject conversation(Store store, BackendServer.Request request) {
        String me = request.user.id;
        String other = request.field("to_user_id");
        List<JsonObject> messages = store.records(request.user.companyId, "message");
        Collections.reverse(messages);
        JsonArray data = new JsonArray();
        for (JsonObject message : messages) {
            String from = BackendServer.text(message, "from_user_id");
            String to = BackendServer.text(message, "to_user_id");
            if ((me.equals(from) && other != null && other.equals(to)) || (me.equals(to) && other != null && other.equals(from))) {
                data.add(shown(message));
            }
        }
        JsonObject answer = BackendServer.success("Messages");
        answer.add("data", data);
        return answer;
    }

    /** Marks read what to_user_id sent the user. */
    private static JsonObject readMessages(Store store, BackendServer.Request request) {
        String other = request.field("to_user_id");
        synchronized (store) {
            for (JsonObject message : store.records(request.user.companyId, "message")) {
                if (request.user.id.equals(BackendServer.text(message, "to_user_id"))
                        && other != null && other.equals(BackendServer.text(message, "from_user_id"))) {
                    message.addProperty("read", true);
                }
            }
        }
        return BackendServer.success("Messages marked read.");
    }
}
