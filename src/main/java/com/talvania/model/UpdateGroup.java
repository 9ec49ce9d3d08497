package com.talvania.model;

/**
 * Request body for update-group. Only APIInterface refers to it; the group screens use the
 * geofence-group calls (UpdateGeofenceGroup) instead.
 */
public class UpdateGroup {

    public static class UpdateGroupResponse {
    }
}
