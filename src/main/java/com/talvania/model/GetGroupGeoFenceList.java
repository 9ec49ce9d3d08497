/*
 * Describes the response of a grouped geofence listing, read from JSON by Gson through the
 * @SerializedName keys. The top level carries a success flag, a message, a download URL and a Data
 * object whose count and rows give the listed entries. Each Rows entry pairs a group's id, title
 * and description with a vehicle-names string and one geofence id and title. Every value is a
 * string, and a key missing from the JSON leaves its field null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetGroupGeoFenceList {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    /**
     * Sits beside data rather than inside it, so it is read from the top-level object; nothing
     * here fetches or validates the URL.
     */
    @SerializedName("download_url")
    private String download_url;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * rows is null rather than empty when the key is absent, and Gson keeps the JSON array's
     * order.
     */
    public class Data{

        @SerializedName("count")
        private String count;

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }
    }

    /**
     * Fields are public and also have getters and setters, all touching the same storage, so a
     * change made through a setter is seen by direct field reads.
     */
    public class Rows{

        @SerializedName("id")
        public String id;

        @SerializedName("group_title")
        public String group_title;

        @SerializedName("group_description")
        public String group_description;

        /**
         * A single string rather than a list, so splitting it into separate names is left to
         * whoever reads it.
         */
        @SerializedName("vehicle_names")
        public String vehicle_names;

        @SerializedName("geofence_id")
        public String geofence_id;

        @SerializedName("geofence_title")
        public String geofence_title;

        public String getGeofence_id() {
            return geofence_id;
        }

        public void setGeofence_id(String geofence_id) {
            this.geofence_id = geofence_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGeofence_title() {
            return geofence_title;
        }

        public void setGeofence_title(String geofence_title) {
            this.geofence_title = geofence_title;
        }

        public String getGroup_description() {
            return group_description;
        }

        public void setGroup_description(String group_description) {
            this.group_description = group_description;
        }

        public String getGroup_title() {
            return group_title;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public String getVehicle_names() {
            return vehicle_names;
        }

        public void setVehicle_names(String vehicle_names) {
            this.vehicle_names = vehicle_names;
        }
    }

}
