package com.talvania.socket;

import android.content.Context;
import android.util.Log;

import com.talvania.FleetProAdminApplication;
import com.talvania.utility.AppSharePrefs;
import com.talvania.utility.Constant;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provided all socket communication methods.
 */
public class SocketConnection {

    /**
     * Log tag for every message below except the two connection-state lines in doConnect.
     */
    private String TAG = "SocketConnection";
    private Socket mSocket;
    /**
     * Static, so the context and callback set through any instance are shared by all instances,
     * including ones made with the public constructor.
     */
    private static Context mContext;
    private static SocketCallback socketCallback;
    private static SocketConnection instance = null;

    /**
     * Creates the shared instance on first call; later calls return the same object.
     */
    public static SocketConnection getInstance() {
        if (instance == null) {
            instance = new SocketConnection();
        }
        return instance;
    }

    /**
     * Starts without a socket; getSocket builds one on first use.
     */
    public SocketConnection() {
        this.mSocket = null;
    }

    /**
     * Assign the application context here.
     *
     * @param mContext application context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Assign the socket event callback here.
     *
     * @param socketCallback For callback status.
     */
    public void setCallback(SocketCallback socketCallback) {
        this.socketCallback = socketCallback;
    }

    /**
     * Builds the socket if needed and starts connecting; exceptions are only printed, so the
     * caller is not told of a failure.
     */
    public void connectToSocket() {
        try {
            mSocket = getSocket();
            doConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use to get the socket instance.
     *
     * @return The socket instance.
     */
    public Socket getSocket() {
        // Builds the socket once and reuses it until disconnectFromSocket clears the field. If the
        // address cannot be parsed, the error is logged and null is returned.
        try {
            if (mSocket == null) {
                IO.Options options = new IO.Options();
                options.timeout = SocketUtils.SOCKET_CONNECTION_TIMEOUT;
                options.reconnection = true;
                // Capped at 50 attempts here, with SOCKET_RECONNECT_DELAY milliseconds as the
                // delay setting.
                options.reconnectionAttempts = 50;
                options.reconnectionDelay = SocketUtils.SOCKET_RECONNECT_DELAY;
                // forceNew makes IO.socket open its own manager instead of sharing one cached for
                // the same address.
                options.forceNew = true;
                mSocket = IO.socket(SocketUtils.SOCKET_SERVER_ADDRESS, options);
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "e= " + e);
        }
        return mSocket;
    }

    /**
     * Use to connect socket.
     */
    public void doConnect() {
        // Does nothing when getSocket could not build a socket.
        if (mSocket != null) {
            // The error, timeout and disconnect listeners are attached before connecting, since
            // connecting runs in the background.
            registerConnectionAttributes();
            mSocket.connect();
            if (mSocket.connected()) {
                Log.i("SocketConnection", "=================Connected==============");
            } else {
                Log.i("SocketConnection", "=================Not Connected==============");

            }
        }
    }

    /**
     * Use to disconnect the socket if connected.
     */
    public void disconnectFromSocket() {
        try {
            // Listeners come off before disconnecting. Clearing the field makes the next getSocket
            // build a new socket with fresh options.
            if (mSocket != null) {
                unregisterConnectionAttributes();
                mSocket.disconnect();
                mSocket = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register socket attributes for connected listener.
     */
    public void registerConnectionAttributes() {
        try {
            // Attaches nothing without a socket; copies from an earlier connect come off first.
            if (mSocket != null) {
                unregisterConnectionAttributes();
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectionError);
                mSocket.on("connect_timeout", onConnectionTimeOut);
                mSocket.on(Socket.EVENT_DISCONNECT, onServerDisconnect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregister socket attributes from connected listener.
     */
    public void unregisterConnectionAttributes() {
        try {
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectionError);
            mSocket.off("connect_timeout", onConnectionTimeOut);
            mSocket.off(Socket.EVENT_DISCONNECT, onServerDisconnect);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the current connection status of socket.
     *
     * @return The connected status of socket.
     */
    public boolean isConnected() {

        // Null means the socket was never built or was cleared by disconnectFromSocket.
        if (mSocket == null) {
            return false;
        }
        return mSocket.connected();
    }

    /**
     * Use to register new socket event handler listener.
     *
     * @param event    Event for which listener need to listen
     * @param listener Listener object received the callback
     */
    public void registerHandler(String event, Emitter.Listener listener) {
        try {
            // The listener is added even before the socket connects. A null socket
            // ends in the catch block.
            mSocket.on(event, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use to unregister socket event handler listener.
     *
     * @param event    Event for which listener need to listen
     * @param listener Listener object received the callback
     */
    public void unRegisterHandler(String event, Emitter.Listener listener) {
        try {
            // A null socket ends in the catch block.
            mSocket.off(event, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is logged before the try, so a null data object throws to the caller. When not
     * connected, nothing is queued and the callback gets SOCKET_CONNECTION_ERROR with a null
     * message.
     */
    public void sendDataToServer(String event, JSONObject data) {
        Log.e(TAG, data.toString());
        try {
            if (mSocket != null && mSocket.connected()) {
                mSocket.emit(event, data);
            } else {
                if (socketCallback != null) {
                    socketCallback.socketCallBack(SocketUtils.SOCKET_CONNECTION_ERROR, null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
        --------------------------------------------------------------------------------------------------------
        ------------------------------------ Socket Handler & Listener Section ---------------------------------
        ---------------------------------------------------------------------------------------------------------
    */
    /**
     * Listener for the "connect_error" event.
     */
    private Emitter.Listener onConnectionError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.e(TAG, "onConnectionError");
            if (socketCallback != null) {
                socketCallback.socketCallBack(SocketUtils.SOCKET_CONNECTION_ERROR, null);
            }
        }
    };

    /**
     * Listener for the "connect_timeout" event.
     */
    private Emitter.Listener onConnectionTimeOut = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.e(TAG, "onConnectionTimeOut");
            if (socketCallback != null) {
                socketCallback.socketCallBack(SocketUtils.SOCKET_CONNECTION_TIMEOUT, null);
            }
        }
    };

    /**
     * Listener for the "disconnect" event.
     */
    private Emitter.Listener onServerDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Log.e(TAG, "onServerDisconnection");
            if (socketCallback != null) {
                socketCallback.socketCallBack(SocketUtils.SOCKET_DISCONNECTED, null);
            }
        }
    };
    /*
       --------------------------------------------------------------------------------------------------------
       ------------------------------------ Vehicle Tracking Listener -----------------------------------------
       ---------------------------------------------------------------------------------------------------------
   */
    /**
     * Listener for the "connected" event; asks the server for the location
     * data of the stored vehicle.
     */
    private Emitter.Listener onConnectForSingleVehicle = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.i(TAG, "onConnect data=" + data);
            try {
                JSONObject requestObject = new JSONObject();
                // A key that was never stored is sent as the readStringInSPrefs default.
                requestObject.put("user_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_USER_ID));
                requestObject.put("vehicle_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_VEHICLE_ID));
                requestObject.put("company_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_COMPANY_ID));
                // Answers the server's "connected" with "ready for data" on the socket that
                // getSocket currently holds.
                getSocket().emit(SocketUtils.EMIT_SOCKET_METHOD_READY_FOR_DATA, requestObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for the "connected" event; asks the server for the location
     * data of all vehicles of the company.
     */
    private Emitter.Listener onConnectForMultiVehicle = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // Same request as the single-vehicle case but without vehicle_id.
                JSONObject requestObject = new JSONObject();
                requestObject.put("user_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_USER_ID));
                requestObject.put("company_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_COMPANY_ID));
                getSocket().emit(SocketUtils.EMIT_SOCKET_METHOD_READY_FOR_DATA, requestObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for the "update" event; passes the updated vehicle location
     * on to the callback.
     */
    private Emitter.Listener onUpdateLocationForMultiVehicle = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                // vehicle_id is read only for the log. A payload without it makes getString throw,
                // so the callback is skipped for that update.
                String id = data.getString("vehicle_id");
                Log.i(TAG, "onVehicleLocationUpdate vehicleId=" + id);
                if (socketCallback != null) {
                    // The whole payload goes to the callback as JSON text.
                    socketCallback.socketCallBack(SocketUtils.METHOD_UPDATE_ID, "" + data);
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
    /**
     * Listener for the "update" event; passes the updated vehicle location
     * on to the callback.
     */
    private Emitter.Listener onUpdateLocationForSingleVehicle = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                if (socketCallback != null) {
                    socketCallback.socketCallBack(SocketUtils.METHOD_UPDATE_ID, "" + data);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
 /*
       --------------------------------------------------------------------------------------------------------
       ------------------------------------ Message Tracking Listener -----------------------------------------
       ---------------------------------------------------------------------------------------------------------
   */

    /**
     * Listener for the "ready for data" event; asks the server for the
     * company's messages and reports the connection to the callback.
     */
    private Emitter.Listener onConnectForMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.i(TAG, "onConnect data=" + data);
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("company_id", AppSharePrefs.getInstance().readStringInSPrefs(FleetProAdminApplication.app, Constant.PREFS_KEY_COMPANY_ID));
                // Here the server's "ready for data" is what triggers the client's own "ready for
                // data" reply.
                getSocket().emit(SocketUtils.EMIT_SOCKET_METHOD_READY_FOR_DATA, requestObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so SOCKET_CONNECTED is reported even if building or sending the
            // request failed.
            if (socketCallback != null) {
                socketCallback.socketCallBack(SocketUtils.SOCKET_CONNECTED, "Connected");
            }
        }
    };

    /**
     * Listener for the "update message" event; passes the received message
     * on to the callback.
     */
    private Emitter.Listener onReceiveMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                if (socketCallback != null) {
                    // Same code as location updates, so a callback that handles both cannot tell
                    // them apart by the "what" value.
                    socketCallback.socketCallBack(SocketUtils.METHOD_UPDATE_ID, "" + data);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * Listeners go on the socket returned by getSocket, building it if needed, so they can be
     * added before connecting. Calling twice adds them twice.
     */
    public void registerNodeJSMethodsForMultiVehicle() {
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_CONNECTED, onConnectForMultiVehicle);
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_UPDATE, onUpdateLocationForMultiVehicle);
    }

    public void registerNodeJSMethodsForSingleVehicle() {
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_CONNECTED, onConnectForSingleVehicle);
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_UPDATE, onUpdateLocationForSingleVehicle);
    }

    public void registerNodeJSMethodsForMessages() {
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_READY_FOR_DATA, onConnectForMessage);
        getSocket().on(SocketUtils.EMIT_SOCKET_METHOD_RECEIVE_MSG, onReceiveMessage);
    }

    /**
     * Removes the same listener objects that registerNodeJSMethodsForMessages added.
     */
    public void unRegisterNodeJSMethodsForMessages() {
        getSocket().off(SocketUtils.EMIT_SOCKET_METHOD_READY_FOR_DATA, onConnectForMessage);
        getSocket().off(SocketUtils.EMIT_SOCKET_METHOD_RECEIVE_MSG, onReceiveMessage);
    }

}
