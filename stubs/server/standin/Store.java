// Stand-in for the app's backend: the state it keeps in memory, per company.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Companies, their users, session tokens and tracker positions. Every method is synchronized: the
 * HTTP and socket threads share one store.
 */
final class Store {

    static final class Company {
        final String id;
        String name;
        final String userCount;
        String address;
        final String lat;
        final String lng;
        final String gps;
        /** Further settings the company screen edits (contact number, city, industry, ...). */
        final JsonObject details = new JsonObject();

        Company(String id, String name, String userCount, String address, String lat, String lng, String gps) {
            this.id = id;
            this.name = name;
            this.userCount = userCount;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.gps = gps;
        }
    }

    static final class User {
        final String id;
        final String companyId;
        String firstName;
        String lastName;
        String email;
        String mobile;
        final boolean primary;
        String roleName;
        /** The role record ("role", PeopleApi's) the user has, once known. */
        String roleId;
        List<Integer> allowedModules;
        String password;
        String deviceToken;
        String photo = "";
        /**
         * Further profile and employee fields as the app names them (dob, address, zip, city, state,
         * country, time_zone, vehicle_ids).
         */
        final JsonObject details = new JsonObject();

        User(String id, String companyId, String firstName, String lastName, String email, String mobile,
             String password, boolean primary, String roleName, List<Integer> allowedModules) {
            this.id = id;
            this.companyId = companyId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.mobile = mobile;
            this.password = password;
            this.primary = primary;
            this.roleName = roleName;
            this.allowedModules = allowedModules;
        }

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, List<JsonObject>> positionsByVehicle = new HashMap<>();
    private final Map<String, String> companyByVehicle = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private int lastRecordId;
    private int lastCompanyId;
    private int lastUserId;

    synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The users of a company, oldest first. */
    synchronized List<User> users(String companyId) {
        List<User> list = new ArrayList<>();
        for (User user : users.values()) {
            if (user.companyId.equals(companyId)) {
                list.add(user);
            }
        }
        return list;
    }

    synchronized List<String> companyIds() {
        return new ArrayList<>(companies.keySet());
    }

    synchronized Company company(String id) {
        return companies.get(id);
    }

    /**
     * Creates a company and its first user, the primary one, whose role allows every module.
     * Returns null, creating nothing, if the email is already taken.
     */
    synchronized User register(String companyName, String userCount, String address, String lat, String lng,
                               String gps, String firstName, String lastName, String email, String mobile,
                               String password, List<Integer> everyModule) {
        if (userByEmail(email) != null) {
            return null;
        }
        Company company = new Company(String.valueOf(++lastCompanyId), companyName, userCount, address, lat, lng, gps);
        companies.put(company.id, company);
        User user = new User(String.valueOf(++lastUserId), company.id, firstName, lastName, email.trim(), mobile,
                password, true, "Admin", new ArrayList<>(everyModule));
        users.put(user.id, user);
        return user;
    }

    /**
     * Adds a further user to a company, with no modules until a role is given. Returns null,
     * creating nothing, if the email is already taken.
     */
    synchronized User addUser(String companyId, String firstName, String lastName, String email, String mobile,
                              String password) {
        if (userByEmail(email) != null) {
            return null;
        }
        User user = new User(String.valueOf(++lastUserId), companyId, firstName, lastName, email.trim(), mobile,
                password, false, "", new ArrayList<Integer>());
        users.put(user.id, user);
        return user;
    }

    synchronized User user(String id) {
        return id == null ? null : users.get(id);
    }

    /** Removes a user and ends its sessions. */
    synchronized void removeUser(User user) {
        users.remove(user.id);
        userIdByToken.values().removeIf(user.id::equals);
    }

    /**
     * The modules a user may open: those its role has checked (access_modules), else its own list.
     */
    synchronized List<Integer> allowedModules(User user) {
        JsonObject role = user.roleId == null ? null : record(user.companyId, "role", user.roleId);
        if (role == null) {
            return new ArrayList<>(user.allowedModules);
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement module : role.getAsJsonArray("access_modules")) {
            if (module.getAsJsonObject().get("is_checked").getAsBoolean()) {
                ids.add(module.getAsJsonObject().get("id").getAsInt());
            }
        }
        return ids;
    }

    /**
     * Returns a new session token for the user whose email and password match, or null.
     */
    synchronized String login(String email, String password, String deviceToken) {
        User user = userByEmail(email);
        if (user == null || password == null || !user.password.equals(password)) {
            return null;
        }
        user.deviceToken = deviceToken;
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        userIdByToken.put(token.toString(), user.id);
        return token.toString();
    }

    synchronized User userByToken(String token) {
        String userId = token == null ? null : userIdByToken.get(token);
        return userId == null ? null : users.get(userId);
    }

    synchronized void logout(String token) {
        userIdByToken.remove(token);
    }

    /**
     * Changes the password if the current one matches; returns whether it did.
     */
    synchronized boolean changePassword(User user, String currentPassword, String newPassword) {
        if (currentPassword == null || newPassword == null || newPassword.isEmpty()
                || !user.password.equals(currentPassword)) {
            return false;
        }
        user.password = newPassword;
        return true;
    }

    /**
     * Appends a tracker position to its vehicle's history. The company a position names is
     * remembered for the vehicle; returns the vehicle's company, or null if none is known yet.
     */
    synchronized String addPosition(String vehicleId, String companyId, JsonObject position) {
        List<JsonObject> positions = positionsByVehicle.get(vehicleId);
        if (positions == null) {
            positions = new ArrayList<>();
            positionsByVehicle.put(vehicleId, positions);
        }
        positions.add(position);
        if (companyId != null && !companyId.isEmpty()) {
            companyByVehicle.put(vehicleId, companyId);
        }
        return companyByVehicle.get(vehicleId);
    }

    synchronized List<JsonObject> positions(String vehicleId) {
        List<JsonObject> positions = positionsByVehicle.get(vehicleId);
        return positions == null ? new ArrayList<JsonObject>() : new ArrayList<>(positions);
    }

    /**
     * The records of one kind ("vehicle", "place", ...) a company keeps, oldest first; each has a
     * numeric "id" given when it was added.
     */
    synchronized List<JsonObject> records(String companyId, String kind) {
        List<JsonObject> list = records.get(companyId + "/" + kind);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    synchronized JsonObject addRecord(String companyId, String kind, JsonObject record) {
        List<JsonObject> list = records.get(companyId + "/" + kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(companyId + "/" + kind, list);
        }
        record.addProperty("id", String.valueOf(++lastRecordId));
        list.add(record);
        return record;
    }

    synchronized JsonObject record(String companyId, String kind, String id) {
        for (JsonObject record : records(companyId, kind)) {
            if (record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    synchronized boolean removeRecord(String companyId, String kind, String id) {
        List<JsonObject> list = records.get(companyId + "/" + kind);
        return list != null && list.remove(record(companyId, kind, id));
    }
}
