package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body for get-place: one page of places, optionally filtered by search text. Rows go
 * between screens as Serializable extras.
 */
public class GetPlace {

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
     * Answer of get-place. success is the text "true" or "false".
     */
    public static class GetPlaceResponse {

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
         * Total number of places across all pages, as a decimal string.
         */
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
     * One place. itemName is its display name.
     */
    public static class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        @SerializedName("address")
        private String address;

        @SerializedName("geo_fence_radius")
        private String geo_fence_radius;

        @SerializedName("createdBy")
        private String createdBy;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public String getAddress() {
            return address;
        }

        public String getGeo_fence_radius() {
            return geo_fence_radius;
        }

        public String getCreatedBy() {
            return createdBy;
        }
    }
}
