/*
 * Gathers the constants that SocketConnection reads: its connection options, the int status codes
 * it passes as `what` to SocketCallback.socketCallBack, and the event names it listens on and
 * emits.
 */
package com.talvania.socket;

import com.talvania.utility.Constant;

public class SocketUtils {
    public static final String SOCKET_SERVER_ADDRESS = Constant.Socket_URL;
    public static final int SOCKET_RECONNECT_ATTEMPT = 5;
    /**
     * Reconnect delay and connection timeout are in milliseconds, as the socket.io client options
     * expect, so 1000 is one second between retries.
     */
    public static final int SOCKET_RECONNECT_DELAY = 1000;
    public static final int SOCKET_CONNECTION_TIMEOUT = 5000;
    public static final int SOCKET_CONNECTION_ERROR = 1003;
    public static final int SOCKET_CONNECTED = 1001;
    public static final int SOCKET_DISCONNECTED = 1002;

    /**
     * Used both for vehicle location updates and for received messages; the JSON payload goes
     * along as the message text.
     */
    public static final int METHOD_UPDATE_ID = 111;

    //EVENT LISTENER
    public static final String EMIT_SOCKET_METHOD_CONNECTED = "connected";
    public static final String EMIT_SOCKET_METHOD_DISCONNECTED = "disconnected";
    public static final String EMIT_SOCKET_METHOD_UPDATE = "update";
    public static final String EMIT_SOCKET_METHOD_VEHICLE_TRACKING = "vehicle_tracking";
    public static final String EMIT_SOCKET_METHOD_READY_FOR_DATA = "ready for data";
    public static final String EMIT_SOCKET_METHOD_SEND_MSG = "send message";
    public static final String EMIT_SOCKET_METHOD_RECEIVE_MSG = "update message";
}
