/*
 * Holds the paging and search text for a group-list request and the shape of its reply.
 * GetGroupResponse wraps Data, whose rows list gives one Rows per group, each carrying only
 * group_name. The request side has setters only, because its fields are read only during JSON
 * serialisation. The reply classes have getters only and are static nested classes, so Gson can
 * create them without a GetGroup instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for get-group, the vehicle groups offered in the vehicle form.
 */
public class GetGroup {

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
     * Answer of get-group. success is the text "true" or "false".
     */
    public static class GetGroupResponse {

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
         * Stays null when the reply has no rows key.
         */
        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }
    }

    public static class Rows {

        @SerializedName("group_name")
        private String group_name;

        public String getGroup_name() {
            return group_name;
        }
    }
}
