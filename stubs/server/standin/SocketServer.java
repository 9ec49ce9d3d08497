// Stand-in for the app's backend: its socket.io server (live vehicle positions and messages).
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * On connect the server sends `connected` (the tracking screens answer it) and `ready for data`
 * (the message screen answers it). The app's `ready for data` {user_id, company_id[, vehicle_id]}
 * puts the connection in its company's room and, if given, its vehicle's room; `update` and
 * `update message` go to those rooms.
 */
final class SocketServer {

    static final String CONNECTED = "connected";
    static final String READY_FOR_DATA = "ready for data";
    static final String UPDATE = "update";
    static final String UPDATE_MESSAGE = "update message";

    private final SocketIOServer server;
    private final ObjectMapper json = new ObjectMapper();

    SocketServer(int port) {
        Configuration config = new Configuration();
        config.setHostname(BackendServer.HOST);
        config.setPort(port);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);

        server.addConnectListener(client -> {
            Map<String, Object> hello = new LinkedHashMap<>();
            hello.put("socket_id", client.getSessionId().toString());
            client.sendEvent(CONNECTED, hello);
            client.sendEvent(READY_FOR_DATA, hello);
        });
        server.addEventListener(READY_FOR_DATA, Map.class, (client, data, ackRequest) -> {
            Object companyId = data.get("company_id");
            Object vehicleId = data.get("vehicle_id");
            if (companyId != null && !companyId.toString().isEmpty()) {
                client.joinRoom(companyRoom(companyId.toString()));
            }
            if (vehicleId != null && !vehicleId.toString().isEmpty()) {
                client.joinRoom(vehicleRoom(vehicleId.toString()));
            }
        });
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    /**
     * Sends a vehicle position to the company's listeners and to those of that vehicle, once each.
     */
    void pushUpdate(String companyId, JsonObject position) {
        Map<UUID, SocketIOClient> clients = new LinkedHashMap<>();
        addClients(clients, server.getRoomOperations(companyRoom(companyId)).getClients());
        if (position.has("vehicle_id")) {
            String vehicleId = position.get("vehicle_id").getAsString();
            addClients(clients, server.getRoomOperations(vehicleRoom(vehicleId)).getClients());
        }
        Map<?, ?> payload = toMap(position);
        for (SocketIOClient client : clients.values()) {
            client.sendEvent(UPDATE, payload);
        }
    }

    List<String> listeners(String companyId) {
        List<String> ids = new ArrayList<>();
        for (SocketIOClient client : server.getRoomOperations(companyRoom(companyId)).getClients()) {
            ids.add(client.getSessionId().toString());
        }
        return ids;
    }

    void pushMessage(String companyId, JsonObject message) {
        server.getRoomOperations(companyRoom(companyId)).sendEvent(UPDATE_MESSAGE, toMap(message));
    }

    private static void addClients(Map<UUID, SocketIOClient> into, Collection<SocketIOClient> clients) {
        for (SocketIOClient client : clients) {
            into.put(client.getSessionId(), client);
        }
    }

    /**
     * netty-socketio writes events with Jackson, so a Gson object goes out as a plain map.
     */
    private Map<?, ?> toMap(JsonObject object) {
        try {
            return json.readValue(object.toString(), Map.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String companyRoom(String companyId) {
        return "company:" + companyId;
    }

    private static String vehicleRoom(String vehicleId) {
        return "vehicle:" + vehicleId;
    }
}
