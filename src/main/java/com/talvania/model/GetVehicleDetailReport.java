/*
 * Maps a vehicle detail report to Java objects through Gson keys: the outer object's fields hold
 * export, paging, search_by and two status filters, GetVehicleDetailReportResponse wraps success,
 * message, download_url and a Data block, and Data holds a count plus a list of Rows, one per
 * vehicle entry. All values are Strings, so percentages, durations, distances and speeds must be
 * parsed by callers before any arithmetic. The nested classes are non-static inner classes and
 * need an enclosing GetVehicleDetailReport to be built by hand.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVehicleDetailReport {

    @SerializedName("export")
    private String export;
    @SerializedName("page_no")
    private String page_no;
    @SerializedName("row_per_page")
    private String row_per_page;
    /**
     * Filter values are plain text with no allowed set enforced here; any String set is written
     * unchanged under its key, and unset ones are left out by Gson's default output.
     */
    @SerializedName("search_by")
    private String search_by;
    @SerializedName("current_status")
    private String current_status;
    @SerializedName("assignment_status")
    private String assignment_status;

    public String getExport() {
        return export;
    }

    public void setExport(String export) {
        this.export = export;
    }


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

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getAssignment_status() {
        return assignment_status;
    }

    public void setAssignment_status(String assignment_status) {
        this.assignment_status = assignment_status;
    }


    /**
     * Same shape as the trip report's response wrapper but a separate type, so each report
     * deserializes into its own class and a change to one does not affect the other.
     */
    public class GetVehicleDetailReportResponse {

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

    }

    /**
     * count stays text and is never compared with the list size here; rows is null when its key is
     * absent and an empty list for an empty JSON array.
     */
    public class Data {
        /**
         * count :
         * rows : [{"createdAt":"TIMESTAMP","id":"1","date_time":"date","registration_number":"Number","idle_to_trip_percentage":"0.00","total_idle_duration":"0","total_distance_travelled":"0.00","total_trip_duration":"0","max_speed":"0","vehicle_name":"Vehicle Name"}]
         */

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

        /**
         * Hands back the stored list rather than a copy, so changes made through it are visible to
         * every holder of this Data.
         */
        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }

    }


    /**
     * Key styles are mixed, createdAt in camelCase and the rest with underscores, so only the
     * annotation strings decide which JSON key fills each field.
     */
    public class Rows {

        @SerializedName("createdAt")
        public String createdAt;
        @SerializedName("id")
        public String id;
        @SerializedName("date_time")
        public String date_time;
        @SerializedName("registration_number")
        public String registration_number;
        /**
         * Kept as text, so comparing two values as Strings misorders them:
         * "10.00".compareTo("9.00") is negative because '1' sorts before '9'; parse with
         * Double.parseDouble or new BigDecimal first.
         */
        @SerializedName("idle_to_trip_percentage")
        public String idle_to_trip_percentage;
        @SerializedName("total_idle_duration")
        public String total_idle_duration;
        @SerializedName("total_distance_travelled")
        public String total_distance_travelled;
        @SerializedName("total_trip_duration")
        public String total_trip_duration;
        @SerializedName("max_speed")
        public String max_speed;
        @SerializedName("vehicle_name")
        public String vehicle_name;
        /**
         * Separate from total_idle_duration and total_trip_duration; a response that omits this
         * key leaves it null even when those two are filled.
         */
        @SerializedName("duration")
        public String duration;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getIdle_to_trip_percentage() {
            return idle_to_trip_percentage;
        }

        public void setIdle_to_trip_percentage(String idle_to_trip_percentage) {
            this.idle_to_trip_percentage = idle_to_trip_percentage;
        }

        public String getMax_speed() {
            return max_speed;
        }

        public void setMax_speed(String max_speed) {
            this.max_speed = max_speed;
        }

        public String getRegistration_number() {
            return registration_number;
        }

        public void setRegistration_number(String registration_number) {
            this.registration_number = registration_number;
        }

        public String getTotal_distance_travelled() {
            return total_distance_travelled;
        }

        public void setTotal_distance_travelled(String total_distance_travelled) {
            this.total_distance_travelled = total_distance_travelled;
        }

        public String getTotal_idle_duration() {
            return total_idle_duration;
        }

        public void setTotal_idle_duration(String total_idle_duration) {
            this.total_idle_duration = total_idle_duration;
        }

        public String getTotal_trip_duration() {
            return total_trip_duration;
        }

        public void setTotal_trip_duration(String total_trip_duration) {
            this.total_trip_duration = total_trip_duration;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }
    }
}
