package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of vehicle-report, the vehicle list report; it filters on search_by, not search.
 * Every value is text; page_no "0" asks for the first page, and export is "false" for a list page
 * or "true"/"pdf" for a file. Fields left null are omitted. The reply is parsed as
 * GetVehicleReportResponse.
 */
public class GetVehicleReport {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search_by")
    private String search_by;

    @SerializedName("export")
    private String export;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    public void setExport(String export) {
        this.export = export;
    }

    /**
     * success is "true" or "false"; download_url (relative to the image base url) is set only for
     * an export.
     */
    public static class GetVehicleReportResponse {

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
     * One vehicle as listed in the report.
     */
    public static class Rows {

        @SerializedName("vehicle_name")
        private String vehicle_name;

        @SerializedName("city_id")
        private String city_id;

        @SerializedName("vehicle_model_id")
        private String vehicle_model_id;

        @SerializedName("vehicle_type")
        private String vehicle_type;

        @SerializedName("ownership")
        private String ownership;

        @SerializedName("status")
        private String status;

        @SerializedName("registration_number")
        private String registration_number;

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getVehicle_model_id() {
            return vehicle_model_id;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getOwnership() {
            return ownership;
        }

        public String getStatus() {
            return status;
        }

        public String getRegistration_number() {
            return registration_number;
        }
    }
}
