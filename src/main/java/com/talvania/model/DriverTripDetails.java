package com.talvania.model;

/**
 * Request body of driver-trip-details. No screen calls it yet, so it carries no fields.
 */
public class DriverTripDetails {

    /**
     * Answer of driver-trip-details; no screen reads it yet.
     */
    public static class DriverTripDetailsResponse {
    }
}
