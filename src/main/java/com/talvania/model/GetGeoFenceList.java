package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body for vehicle-geofence-list: one page of geofences, optionally filtered by search
 * text. Rows go to the edit screen as a Serializable extra.
 */
public class GetGeoFenceList {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search_by")
    private String search_by;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    /**
     * Answer of vehicle-geofence-list. success is the text "true" or "false".
     */
    public static class GetVehicleGeofenceResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {

        /**
         * Total number of geofences across all pages, as a decimal string.
         */
        @SerializedName("count")
        private String count;

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public String getCount() {
            return count;
        }

        public ArrayList<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One geofence. geofence_type is "1" for a circle (circle_radius in use) and "2" for a
     * polygon (geofence_boundries in order).
     */
    public static class Rows implements Serializable {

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

        @SerializedName("is_default")
        private String is_default;

        @SerializedName("geofence_boundries")
        private ArrayList<GeofenceBoundries> geofence_boundries;

        public String getId() {
            return id;
        }

        public String getGeofence_title() {
            return geofence_title;
        }

        public String getGeofence_description() {
            return geofence_description;
        }

        public String getGeofence_type() {
            return geofence_type;
        }

        public String getCircle_radius() {
            return circle_radius;
        }

        public String getIs_default() {
            return is_default;
        }

        public ArrayList<GeofenceBoundries> getGeofence_boundries() {
            return geofence_boundries;
        }
    }

    /**
     * One polygon corner; lat and lng are decimal strings.
     */
    public static class GeofenceBoundries implements Serializable {

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
