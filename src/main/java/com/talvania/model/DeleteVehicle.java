package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for delete-vehicle.
 */
public class DeleteVehicle {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class DeleteVehicleResponse {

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
