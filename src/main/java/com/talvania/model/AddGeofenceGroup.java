package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for add-geofence-group: a titled group of vehicles sharing the chosen geofences.
 */
public class AddGeofenceGroup {

    @SerializedName("group_title")
    private String group_title;

    @SerializedName("group_description")
    private String group_description;

    @SerializedName("geofence_ids")
    private ArrayList<String> geofence_ids;

    @SerializedName("vehicle_ids")
    private ArrayList<String> vehicle_ids;

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setGroup_description(String group_description) {
        this.group_description = group_description;
    }

    public void setGeofence_ids(ArrayList<String> geofence_ids) {
        this.geofence_ids = geofence_ids;
    }

    public void setVehicle_ids(ArrayList<String> vehicle_ids) {
        this.vehicle_ids = vehicle_ids;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class AddGeofenceGroupResponse {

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
