package com.talvania.socket;

/**
 * The interface for callback the status of socket connection.
 */
public interface SocketCallback {
    /**
     * Callback method.
     *
     * @param what    Status of message.
     * @param message Message string if any.
     */
    void socketCallBack(int what, String message);
}
