package com.talvania.model;

/**
 * Request body for delete-group. Only APIInterface refers to it; the group list deletes through
 * DeleteVehicleGroup (delete-geofence-group).
 */
public class DeleteGroup {

    public static class DeleteGroupResponse {
    }
}
