package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of user-report, the user (employee) list report. Every value is text; page_no "0"
 * asks for the first page, and export is "false" for a list page or "true"/"pdf" for a file.
 * Fields left null are omitted. The reply is parsed as GetUserReportResponse.
 */
public class GetUserReport {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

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

    public void setExport(String export) {
        this.export = export;
    }

    /**
     * success is "true" or "false"; download_url (relative to the image base url) is set only for
     * an export.
     */
    public static class GetUserReportResponse {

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
     * One user with role and city.
     */
    public static class Rows {

        @SerializedName("full_name")
        private String full_name;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("email")
        private String email;

        @SerializedName("role_name")
        private String role_name;

        @SerializedName("city")
        private String city;

        public String getFull_name() {
            return full_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getCity() {
            return city;
        }
    }
}
