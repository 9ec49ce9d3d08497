package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for set-assign-vehicle and update-assign-vehicle: assigns a driver to a vehicle for
 * a period. id is set only when an existing assignment is updated.
 */
public class SetAssignVehicle {

    @SerializedName("id")
    private String id;

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("driver_id")
    private String driver_id;

    @SerializedName("assignedAt")
    private String assignedAt;

    @SerializedName("unassignAt")
    private String unassignAt;

    @SerializedName("createdBy")
    private String createdBy;

    public void setId(String id) {
        this.id = id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setAssignedAt(String assignedAt) {
        this.assignedAt = assignedAt;
    }

    public void setUnassignAt(String unassignAt) {
        this.unassignAt = unassignAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class SetAssignVehicleResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
