package com.talvania.model;

/**
 * Request body for add-group. Only APIInterface refers to it; the group screens use the
 * geofence-group calls (AddGeofenceGroup) instead.
 */
public class AddGroup {

    public static class AddGroupResponse {
    }
}
