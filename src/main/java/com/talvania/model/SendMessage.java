package com.talvania.model;

/**
 * Request body of the send-message overload that takes a SendMessage. No screen calls it
 * (MessageActivity uses the HashMap overload), so it carries no fields yet.
 */
public class SendMessage {

    /**
     * Answer type of that overload; no screen reads it.
     */
    public static class SendMessageResponse {
    }
}
