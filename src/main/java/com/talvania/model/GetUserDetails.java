package com.talvania.model;

/**
 * Request body of get-user-details. No screen calls it yet, so it carries no fields.
 */
public class GetUserDetails {

    /**
     * Answer of get-user-details; no screen reads it yet.
     */
    public static class GetUserDetailsResponse {
    }
}
