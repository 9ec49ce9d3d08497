/*
 * Maps vehicle group data with Gson and marks every type Serializable so instances can also be
 * written with Java serialization. The outer object holds page_no, row_per_page and search_by;
 * GetVehicleGroupListResponse nests a Data class with a count and a list of Rows; each Rows entry
 * is one group with flat vehicle_names and geofence_title text alongside lists of Vehicles and
 * Geofence objects. All nested types are non-static inner classes, so each holds a hidden
 * reference to its enclosing instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape; adding or removing a field changes it, and data written before the change then
 * fails to read back with InvalidClassException.
 */
public class GetVehicleGroupList implements Serializable {

    @SerializedName("page_no")
    private String page_no;
    @SerializedName("row_per_page")
    private String row_per_page;
    @SerializedName("search_by")
    private String search_by;

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public String getRow_per_page() {
        return row_per_page;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public String getSearch_by() {
        return search_by;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    /**
     * As an inner class its Java serialization also writes the enclosing GetVehicleGroupList; that
     * works because the outer class is Serializable, and removing Serializable there would make
     * writing this object throw NotSerializableException.
     */
    public class GetVehicleGroupListResponse implements Serializable{

        @SerializedName("success")
        private String success;
        @SerializedName("message")
        private String message;
        @SerializedName("download_url")
        private String download_url;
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

        /**
         * Sits two levels deep, inside the response class, while Rows is at the outermost level;
         * building it by hand takes outer.new GetVehicleGroupListResponse() and then response.new
         * Data().
         */
        public class Data implements Serializable {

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
    }


    /**
     * Holds each relation twice: vehicle_names and geofence_title are single Strings, while
     * vehicles and geofences are parsed lists, and nothing here keeps the two forms in step.
     */
    public class Rows implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("geofence_id")
        public String geofence_id;
        @SerializedName("vehicle_names")
        public String vehicle_names;
        @SerializedName("group_title")
        public String group_title;
        @SerializedName("group_description")
        public String group_description;
        @SerializedName("geofence_title")
        public String geofence_title;
        @SerializedName("is_default")
        public String is_default;

        /**
         * Null when the key is absent and empty for an empty JSON array; the getter returns this
         * list itself, so edits through it change the row.
         */
        @SerializedName("vehicles")
        public ArrayList<Vehicles> vehicles;
        @SerializedName("geofences")
        public ArrayList<Geofence> geofences;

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

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public ArrayList<Vehicles> getVehicles() {
            return vehicles;
        }

        public void setVehicles(ArrayList<Vehicles> vehicles) {
            this.vehicles = vehicles;
        }

        public ArrayList<Geofence> getGeofences() {
            return geofences;
        }

        public void setGeofences(ArrayList<Geofence> geofences) {
            this.geofences = geofences;
        }
    }

    public class Geofence implements Serializable {

        @SerializedName("geofence_title")
        public String geofence_title;
        @SerializedName("id")
        public String id;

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

    }

    /**
     * Unlike Geofence and Rows, its fields are private, so outside code must use the accessors,
     * while Gson still fills the fields directly by reflection.
     */
    public class Vehicles implements Serializable {
        /**
         * id : 6
         * vehicle_name : 4005
         */

        @SerializedName("id")
        private String id;
        @SerializedName("vehicle_name")
        private String vehicle_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }
    }
}
