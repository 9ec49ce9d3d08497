/*
 * Maps a geofence list response with Gson: the outer object itself carries success, message,
 * download_url and a Data block, and Data holds a count and a list of Rows, each describing one
 * geofence. It has no paging or filter fields of its own. Every value is a String, and the nested
 * types are non-static inner classes, so building them by hand needs an enclosing
 * GetVehicleGeofenceList.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVehicleGeofenceList {

    @SerializedName("success")
    private String success;
    @SerializedName("message")
    private String message;
    @SerializedName("download_url")
    private String download_url;
    /**
     * Null when the JSON has no data object, so a chained getData().getRows() must be guarded.
     */
    @SerializedName("data")
    private Data data;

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

    public class Data {

        @SerializedName("count")
        private String count;
        /**
         * Filled in JSON order; an empty array gives an empty list, a missing key gives null, and
         * getRows returns this same list rather than a copy.
         */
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
     * Fields are public and also have pass-through accessors, so a write by either route lands in
     * the same field.
     */
    public class Rows {

        @SerializedName("id")
        public String id;
        @SerializedName("company_id")
        public String company_id;
        @SerializedName("geofence_title")
        public String geofence_title;
        @SerializedName("geofence_type")
        public String geofence_type;
        @SerializedName("geofence_description")
        public String geofence_description;
        /**
         * The radius is text; Double.parseDouble("250") gives 250.0, while null or blank text
         * throws, so check before parsing.
         */
        @SerializedName("circle_radius")
        public String circle_radius;
        /**
         * All place ids arrive in one String, not a list; splitting them into separate ids is left
         * to callers.
         */
        @SerializedName("place_ids")
        public String place_ids;
        /**
         * Flags are Strings, so a JSON true is stored as "true" and a JSON 1 as "1"; compare with
         * equals against the exact text received rather than treating them as booleans.
         */
        @SerializedName("is_default")
        public String is_default;
        @SerializedName("is_deleted")
        public String is_deleted;
        @SerializedName("created_at")
        public String created_at;
        @SerializedName("updated_at")
        public String updated_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCircle_radius() {
            return circle_radius;
        }

        public void setCircle_radius(String circle_radius) {
            this.circle_radius = circle_radius;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getGeofence_description() {
            return geofence_description;
        }

        public void setGeofence_description(String geofence_description) {
            this.geofence_description = geofence_description;
        }

        public String getGeofence_title() {
            return geofence_title;
        }

        public void setGeofence_title(String geofence_title) {
            this.geofence_title = geofence_title;
        }

        public String getGeofence_type() {
            return geofence_type;
        }

        public void setGeofence_type(String geofence_type) {
            this.geofence_type = geofence_type;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getPlace_ids() {
            return place_ids;
        }

        public void setPlace_ids(String place_ids) {
            this.place_ids = place_ids;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
