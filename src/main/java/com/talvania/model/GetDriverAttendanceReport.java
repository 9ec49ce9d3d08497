package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-driver-attendance-report (sent through the getLeaveDetails overload), the
 * driver attendance report for one day. Every value is text; page_no "0" asks for the first page,
 * and export is "false" for a list page or "true"/"pdf" for a file. Fields left null are omitted.
 * The reply is parsed as GetDriverAttendanceReportResponse.
 */
public class GetDriverAttendanceReport {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    @SerializedName("date")
    private String date;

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

    public void setDate(String date) {
        this.date = date;
    }

    public void setExport(String export) {
        this.export = export;
    }

    /**
     * success is "true" or "false"; download_url (relative to the image base url) is set only for
     * an export.
     */
    public static class GetDriverAttendanceReportResponse {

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
     * One driver's attendance for the day: name, first start, last end and hours worked, all as text.
     */
    public static class Rows {

        @SerializedName("driver_name")
        private String driver_name;

        @SerializedName("start_time")
        private String start_time;

        @SerializedName("end_time")
        private String end_time;

        @SerializedName("working_hour")
        private String working_hour;

        public String getDriver_name() {
            return driver_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getWorking_hour() {
            return working_hour;
        }
    }
}
