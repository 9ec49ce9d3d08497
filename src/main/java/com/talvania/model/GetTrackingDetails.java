package com.talvania.model;

/**
 * Holds the answer type of tracking-details, whose request reuses GetTracking. No screen calls it
 * yet.
 */
public class GetTrackingDetails {

    /**
     * Answer of tracking-details; no screen reads it yet.
     */
    public static class GetTrackingDetailsResponse {
    }
}
