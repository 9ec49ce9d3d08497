package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-leave (leave requests) and get-leave-details (leave report). The report
 * also sends the date range and export ("false" for rows, otherwise a file to download).
 */
public class GetLeave {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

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
     * Answer of get-leave and get-leave-details.
     */
    public static class GetLeaveResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Set when an export was asked for.
         */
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
     * One page of leave rows; count is the total number of rows as a string.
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
     * One leave request. Once decided, status is "Approved" or "Reject"; user is the name
     * of whoever approved_by points to.
     */
    public static class Rows {

        @SerializedName("id")
        private String id;

        @SerializedName("driver")
        private String driver;

        @SerializedName("driver_name")
        private String driver_name;

        /**
         * The driver's photo, relative to the stored image_base_url.
         */
        @SerializedName("photo")
        private String photo;

        @SerializedName("type")
        private String type;

        @SerializedName("description")
        private String description;

        @SerializedName("from_date")
        private String from_date;

        @SerializedName("to_date")
        private String to_date;

        /**
         * Number of days taken, as shown in the leave report.
         */
        @SerializedName("leave")
        private String leave;

        @SerializedName("status")
        private String status;

        @SerializedName("approved_by")
        private String approved_by;

        @SerializedName("user")
        private String user;

        public String getId() {
            return id;
        }

        public String getDriver() {
            return driver;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getLeave() {
            return leave;
        }

        public String getStatus() {
            return status;
        }

        public String getApproved_by() {
            return approved_by;
        }

        public String getUser() {
            return user;
        }
    }
}
