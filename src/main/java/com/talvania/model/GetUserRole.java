package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-user-role: one page of roles matching the search text.
 */
public class GetUserRole {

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
     * Answer of get-user-role.
     */
    public static class GetUserRoleResponse {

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

    /**
     * One page of roles; the rows sit under a second "data" key.
     */
    public static class Data {

        @SerializedName("data")
        private ArrayList<Rows> data;

        public ArrayList<Rows> getData() {
            return data;
        }
    }

    /**
     * One role. Serializable because the list hands it to AddEditRoleActivity in a Bundle
     * under "Model".
     */
    public static class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /**
         * The names of the modules the role may open, as one display text.
         */
        @SerializedName("allow_modules")
        private String allow_modules;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAllow_modules() {
            return allow_modules;
        }
    }
}
