package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for add-vehicle-geofence and update-vehicle-geofence. id is set only for an
 * update. GeofenceBoundries is an inner class, built as new AddGeofence().new GeofenceBoundries().
 */
public class AddGeofence {

    @SerializedName("id")
    private String id;

    @SerializedName("geofence_title")
    private String geofence_title;

    @SerializedName("geofence_description")
    private String geofence_description;

    @SerializedName("geofence_type")
    private String geofence_type;

    @SerializedName("circle_radius")
    private String circle_radius;

    @SerializedName("geofence_boundries")
    private ArrayList<GeofenceBoundries> geofence_boundries;

    public void setId(String id) {
        this.id = id;
    }

    public void setGeofence_title(String geofence_title) {
        this.geofence_title = geofence_title;
    }

    public void setGeofence_description(String geofence_description) {
        this.geofence_description = geofence_description;
    }

    public void setGeofence_type(String geofence_type) {
        this.geofence_type = geofence_type;
    }

    public void setCircle_radius(String circle_radius) {
        this.circle_radius = circle_radius;
    }

    public void setGeofence_boundries(ArrayList<GeofenceBoundries> geofence_boundries) {
        this.geofence_boundries = geofence_boundries;
    }

    /**
     * Answer of the add and update calls. success is the text "true" or "false".
     */
    public static class AddGeofenceResponse {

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

    /**
     * One polygon corner; lat and lng are decimal strings.
     */
    public class GeofenceBoundries {

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
