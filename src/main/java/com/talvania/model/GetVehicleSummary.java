package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-vehicle-summary, the trip summary of one vehicle over a date range. Every
 * value is text; page_no "0" asks for the first page, and export is "false" for a list page or
 * "true"/"pdf" for a file. Fields left null are omitted. The reply is parsed as
 * GetVehicleSummaryResponse.
 */
public class GetVehicleSummary {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

    @SerializedName("export")
    private String export;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setExport(String export) {
        this.export = export;
    }

    /**
     * success is "true" or "false"; download_url (relative to the image base url) is set only for
     * an export.
     */
    public static class GetVehicleSummaryResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("download_url")
        private String download_url;

        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getDownload_url() {
            return download_url;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * count is the total number of matching rows on the server, as text; rows holds this page.
     */
    public static class Data {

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
     * One trip of the vehicle: route, duration, distance and top speed.
     */
    public static class Rows {

        @SerializedName("vehicle_name")
        private String vehicle_name;

        @SerializedName("vehicle_reg")
        private String vehicle_reg;

        @SerializedName("from_address")
        private String from_address;

        @SerializedName("to_address")
        private String to_address;

        @SerializedName("duration")
        private String duration;

        @SerializedName("distance")
        private String distance;

        @SerializedName("max_speed")
        private String max_speed;

        @SerializedName("date_time")
        private String date_time;

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getVehicle_reg() {
            return vehicle_reg;
        }

        public String getFrom_address() {
            return from_address;
        }

        public String getTo_address() {
            return to_address;
        }

        public String getDuration() {
            return duration;
        }

        public String getDistance() {
            return distance;
        }

        public String getMax_speed() {
            return max_speed;
        }

        public String getDate_time() {
            return date_time;
        }
    }
}
