package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-shift: one page of shifts matching the search text. Note the keys page
 * and search, unlike page_no and search_by elsewhere.
 */
public class GetShift {

    @SerializedName("page")
    private String page;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    public void setPage(String page) {
        this.page = page;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Answer of get-shift.
     */
    public static class GetShiftResponse {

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
     * One page of shifts.
     */
    public static class Data {

        @SerializedName("rows")
        private ArrayList<ShiftModel> rows;

        public ArrayList<ShiftModel> getRows() {
            return rows;
        }
    }
}
