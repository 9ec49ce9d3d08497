// Stand-in for the app's backend: its REST API (APIInterface) over HTTP, plus the socket.io server.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * REST on http://127.0.0.1:80 under /live/api/v1/ (the app's Constant.API when it runs with
 * -Dfleet.base.url=http://127.0.0.1), socket.io on 127.0.0.1:5001, and POST /standin/tracker where
 * a GPS tracker posts its positions. Answers are HTTP 200 with "success" "true" or "false" and a
 * "message", as the app reads them; a request that needs a session and carries no valid
 * x-access-token gets success "false" with the message "Invalid Token".
 */
public final class BackendServer {

    static final String API_PREFIX = "/live/api/v1/";
    static final String TRACKER_PATH = "/standin/tracker";
    static final String INVALID_TOKEN = "Invalid Token";
    /** The loopback address both servers listen on (system property standin.host). */
    static final String HOST = System.getProperty("standin.host", "127.0.0.1");

    private static BackendServer running;

    private final Gson gson = new Gson();
    final Store store = new Store();
    private final JsonObject reference;
    private final List<Integer> everyModule = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** Files served with GET at their path (uploads, exported reports), see publish. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger pictures = new AtomicInteger();
    private final ExecutorService executor;
    private final HttpServer http;
    private final SocketServer socket;

    interface Handler {
        JsonObject handle(Request request);
    }

    private static final class Route {
        final String method;
        final boolean needsSession;
        final Handler handler;

        Route(String method, boolean needsSession, Handler handler) {
            this.method = method;
            this.needsSession = needsSession;
            this.handler = handler;
        }
    }

    static final class Request {
        final JsonObject body;
        final String token;
        final String host;
        Store.User user;

        Request(JsonObject body, String token, String host) {
            this.body = body;
            this.token = token;
            this.host = host;
        }

        String field(String name) {
            return text(body, name);
        }
    }

    /**
     * Starts the stand-in once per JVM (class loader) and returns it; later calls return the
     * running one. Ports: system properties standin.http.port (80) and standin.socket.port (5001).
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            running = new BackendServer(Integer.getInteger("standin.http.port", 80),
                    Integer.getInteger("standin.socket.port", 5001));
        }
        return running;
    }

    /**
     * Stops the running stand-in, if any; its state is dropped, so a later start() begins empty.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running.socket.stop();
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        System.out.println("Stand-in backend: REST on http://" + HOST + ":" + Integer.getInteger("standin.http.port", 80)
                + API_PREFIX + ", socket.io on " + HOST + ":" + Integer.getInteger("standin.socket.port", 5001)
                + ", trackers POST to " + TRACKER_PATH + ". Stop with Ctrl-C.");
        new CountDownLatch(1).await();
    }

    private BackendServer(int httpPort, int socketPort) {
        reference = loadReference();
        for (JsonElement module : reference.getAsJsonArray("modules")) {
            everyModule.add(module.getAsJsonObject().get("id").getAsInt());
        }
        addRoutes();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        });
        try {
            http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        } catch (IOException e) {
            executor.shutdownNow();
            throw new UncheckedIOException("Stand-in backend: cannot listen on " + HOST + ":" + httpPort, e);
        }
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        socket = new SocketServer(socketPort);
        http.start();
        try {
            socket.start();
        } catch (RuntimeException e) {
            http.stop(0);
            executor.shutdownNow();
            throw e;
        }
    }

    /** Sends a vehicle position as the socket event `update` to the company's listeners. */
    public void pushUpdate(String companyId, JsonObject position) {
        socket.pushUpdate(companyId, position);
    }

    /** Sends a message as the socket event `update message` to the company's listeners. */
    public void pushMessage(String companyId, JsonObject message) {
        socket.pushMessage(companyId, message);
    }

    private void addRoutes() {
        routes.put("register", new Route("POST", false, this::register));
        routes.put("login", new Route("POST", false, this::login));
        routes.put("forgot-password", new Route("POST", false, this::forgotPassword));
        routes.put("logout", new Route("GET", true, this::logout));
        routes.put("change-password", new Route("POST", true, this::changePassword));
        routes.put("country", new Route("GET", true, request -> list("countries", "Country list")));
        routes.put("timezone", new Route("GET", true, request -> list("timezones", "Time zone list")));
        routes.put("get-industry", new Route("GET", true, request -> list("industries", "Industry list")));
        routes.put("ownership-type", new Route("GET", true, request -> list("ownership_types", "Ownership type list")));
        routes.put("vehicle-category", new Route("GET", true, request -> list("vehicle_categories", "Vehicle category list")));
        routes.put("vehicle-body-type", new Route("POST", true, request -> list("vehicle_body_types", "Vehicle body type list")));
        routes.put("get-all-module", new Route("GET", true, request -> allModules()));
        MainApi.register(this);
        TrackingApi.register(this);
        FleetApi.register(this);
        TripApi.register(this);
        MaintenanceApi.register(this);
        PeopleApi.register(this);
        ReportApi.register(this);
    }

    /**
     * One page of rows as the app asks for it with page_no and row_per_page (1 and all rows when
     * missing).
     */
    static List<JsonObject> page(List<JsonObject> rows, String pageNo, String rowPerPage) {
        int size = isEmpty(rowPerPage) ? Math.max(rows.size(), 1) : Integer.parseInt(rowPerPage);
        int from = Math.min(rows.size(), ((isEmpty(pageNo) ? 1 : Integer.parseInt(pageNo)) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /**
     * Serves the bytes with GET at /live/public/uploads/ + name, where the app finds a file by its
     * stored image_base_url + "/" + name.
     */
    void publish(String name, byte[] bytes) {
        files.put("/live/public/uploads/" + name, bytes);
    }

    /**
     * Keeps a picture the app sends as Base64 PNG text (line breaks allowed) and serves it (see
     * publish) at folder/N.png, N counting the pictures kept; returns that path. A caller keeps its
     * stored picture when the text is empty.
     */
    String keepPicture(String folder, String base64) {
        String name = folder + "/" + pictures.incrementAndGet() + ".png";
        publish(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    /**
     * Adds an endpoint under the API path, or at a path of its own when it starts with
     * "/standin/" (what the drivers' app or a device posts): an area of the API registers its own
     * (see the *Api classes beside this one).
     */
    void route(String path, String method, boolean needsSession, Handler handler) {
        if (routes.containsKey(path)) {
            throw new IllegalStateException("Route registered twice: " + path);
        }
        routes.put(path, new Route(method, needsSession, handler));
    }

    /** The session ids of the app connections that listen to the company's `update` events (for tests). */
    public List<String> listeners(String companyId) {
        return socket.listeners(companyId);
    }

    // ---- REST endpoints ------------------------------------------------------------------------

    private JsonObject register(Request request) {
        String email = request.field("email");
        String password = request.field("password");
        String companyName = request.field("company_name");
        String firstName = request.field("first_name");
        if (isEmpty(email) || isEmpty(password) || isEmpty(companyName) || isEmpty(firstName)) {
            return refusal("First name, company name, email and password are required.");
        }
        String lastName = request.field("last_name");
        Store.User user = store.register(companyName, request.field("user_count"), request.field("address"),
                request.field("lat"), request.field("lng"), request.field("gps"), firstName,
                lastName == null ? "" : lastName, email, request.field("mobile"), password, everyModule);
        if (user == null) {
            return refusal("This email is already registered.");
        }
        return success("Registration successful. Please log in.");
    }

    private JsonObject login(Request request) {
        String email = request.field("email");
        String token = store.login(email, request.field("password"), request.field("device_token"));
        if (token == null) {
            return refusal("Invalid email or password.");
        }
        Store.User user = store.userByEmail(email);
        Store.Company company = store.company(user.companyId);
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("first_name", user.firstName);
        data.addProperty("last_name", user.lastName);
        data.addProperty("full_name", user.fullName());
        data.addProperty("email", user.email);
        data.addProperty("mobile", user.mobile);
        data.addProperty("photo", user.photo);
        data.addProperty("image_base_url", "http://" + request.host + "/live/public/uploads");
        data.addProperty("is_primary", user.primary ? "1" : "0");
        data.addProperty("company_id", company.id);
        data.addProperty("company_name", company.name);
        data.addProperty("gps", company.gps);
        data.addProperty("lat", company.lat);
        data.addProperty("lng", company.lng);
        data.add("allowModule", gson.toJsonTree(store.allowedModules(user)));
        JsonObject answer = success("Login successful.");
        answer.addProperty("token", token);
        answer.add("data", data);
        return answer;
    }

    private JsonObject forgotPassword(Request request) {
        String email = request.field("email");
        if (isEmpty(email) || store.userByEmail(email) == null) {
            return refusal("This email is not registered.");
        }
        return success("Password reset instructions have been sent to " + email + ".");
    }

    private JsonObject logout(Request request) {
        store.logout(request.token);
        return success("Logged out successfully.");
    }

    private JsonObject changePassword(Request request) {
        if (!store.changePassword(request.user, request.field("current_password"), request.field("new_password"))) {
            return refusal("Current password is incorrect.");
        }
        return success("Password changed successfully.");
    }

    private JsonObject list(String key, String message) {
        JsonObject answer = success(message);
        answer.add("data", reference.getAsJsonArray(key).deepCopy());
        return answer;
    }

    /** Every module a role can be given, each unchecked (get-all-module). */
    JsonObject allModules() {
        JsonArray modules = reference.getAsJsonArray("modules").deepCopy();
        for (JsonElement module : modules) {
            module.getAsJsonObject().addProperty("is_checked", false);
        }
        JsonObject answer = success("Module list");
        answer.add("data", modules);
        return answer;
    }

    // ---- tracker -------------------------------------------------------------------------------

    /**
     * A tracker's position: {device_id or vehicle_id, lat, lng, speed, ignition, ...[, company_id]}.
     * A device_id that is a vehicle's gps_id is that vehicle (see TrackingApi.track). It is kept in
     * the vehicle's history and pushed as `update` to the vehicle's company (the vehicle's, or the
     * one named in this post or an earlier one of the same device).
     */
    private JsonObject trackerPosition(JsonObject body) {
        JsonObject position = body.deepCopy();
        String vehicleId = text(position, "vehicle_id");
        if (isEmpty(vehicleId)) {
            vehicleId = text(position, "device_id");
        }
        if (isEmpty(vehicleId) || isEmpty(text(position, "lat")) || isEmpty(text(position, "lng"))) {
            return null;
        }
        position.addProperty("vehicle_id", vehicleId);
        if (!position.has("date_time")) {
            position.addProperty("date_time", now());
        }
        String companyId = TrackingApi.track(this, position);
        vehicleId = text(position, "vehicle_id");
        if (companyId != null) {
            socket.pushUpdate(companyId, position);
            MainApi.raiseAlerts(this, companyId, vehicleId, position);
        }
        JsonObject data = new JsonObject();
        data.addProperty("vehicle_id", vehicleId);
        data.addProperty("positions", store.positions(vehicleId).size());
        data.addProperty("pushed_to_company", companyId);
        data.addProperty("trip_id", text(position, "trip_id"));
        JsonObject answer = success("Position stored.");
        answer.add("data", data);
        return answer;
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            JsonObject body = readBody(exchange);
            String key = path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path;
            byte[] file = method.equals("GET") ? files.get(path) : null;
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            } else if (body == null) {
                status = 400;
                answer = refusal("The request body is not a JSON object.");
            } else if (path.equals(TRACKER_PATH) && method.equals("POST")) {
                answer = trackerPosition(body);
                if (answer == null) {
                    status = 400;
                    answer = refusal("A position needs device_id or vehicle_id, lat and lng.");
                }
            } else if ((path.startsWith(API_PREFIX) || path.startsWith("/standin/")) && routes.containsKey(key)) {
                Route route = routes.get(key);
                String host = exchange.getRequestHeaders().getFirst("Host");
                Request request = new Request(body, exchange.getRequestHeaders().getFirst("x-access-token"),
                        host == null ? HOST : host);
                if (!route.method.equals(method)) {
                    status = 405;
                    answer = refusal("Use " + route.method + " for " + path + ".");
                } else if (route.needsSession && (request.user = store.userByToken(request.token)) == null) {
                    answer = refusal(INVALID_TOKEN);
                } else {
                    answer = route.handler.handle(request);
                }
            } else {
                status = 404;
                answer = refusal("No such endpoint: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = refusal("Internal server error");
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON object the request carries; an empty one for no body; null if it is not JSON. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static JsonObject loadReference() {
        InputStream in = BackendServer.class.getResourceAsStream("/standin/reference.json");
        if (in == null) {
            throw new IllegalStateException("Stand-in backend: /standin/reference.json is not on the class path"
                    + " (it lives in stubs/server-data)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A field's text (numbers and booleans as written), or null if absent or not a plain value. */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString().trim();
    }

    /** The stand-in's clock as the app's records write times: "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("message", message);
        return answer;
    }
}
