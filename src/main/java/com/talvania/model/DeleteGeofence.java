package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for delete-vehicle-geofence; id is the geofence's id.
 */
public class DeleteGeofence {

    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class DeleteGeofenceResponse {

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
