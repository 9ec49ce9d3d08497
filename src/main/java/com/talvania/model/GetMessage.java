package com.talvania.model;

/**
 * Request body of the get-message overload that takes a GetMessage. No screen calls it
 * (MessageActivity uses the HashMap overload), so it carries no fields yet.
 */
public class GetMessage {

    /**
     * Answer type of that overload; no screen reads it.
     */
    public static class GetMessageResponse {
    }
}
