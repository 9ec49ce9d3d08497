/*
 * Sends paging, search and an optional date range for part requests, and models the reply:
 * GetPartResponse wraps Data, whose rows list one Rows entry per request. Every value is text,
 * including quantity and costs, so arithmetic needs parsing first. The nested classes are inner
 * rather than static, so building one by hand needs an enclosing GetPart (part.new Rows()), and
 * each instance holds a reference to it. Getters return the stored objects as they are; getRows,
 * for example, hands back the live list.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-part (a page of part requests, optionally searched and limited to a date range).
 */
public class GetPart {

    /**
     * The page number is text such as "1"; the class never parses it.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    /**
     * The start and end of the range are plain text with no order or format check here, so an end
     * before the start goes to the server as given.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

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

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetPartResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so check it before calling getRows.
         */
        @SerializedName("data")
        private Data data;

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
     * The data object of the reply; rows holds the listed entries.
     */
    public class Data {

        /**
         * Null when data has no rows key; an empty JSON array gives an empty list.
         */
        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }
    }

    /**
     * One part request. status "0" means it still awaits approval; flag is its status text.
     */
    public class Rows {

        @SerializedName("id")
        private String id;

        @SerializedName("vehicle")
        private String vehicle;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        /**
         * quantity, estimate_cost and cost arrive as text. Turning them into numbers, for example
         * with Integer.parseInt("2"), is left to the caller and fails on empty or decimal text.
         */
        @SerializedName("quantity")
        private String quantity;

        @SerializedName("estimate_cost")
        private String estimate_cost;

        @SerializedName("cost")
        private String cost;

        @SerializedName("vendor_name")
        private String vendor_name;

        /**
         * Compare status as text, for example "0".equals(row.getStatus()); since it is a String,
         * comparing with == tests identity, not content.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("flag")
        private String flag;

        /**
         * Path below the image base URL.
         */
        @SerializedName("image")
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getEstimate_cost() {
            return estimate_cost;
        }

        public void setEstimate_cost(String estimate_cost) {
            this.estimate_cost = estimate_cost;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getVendor_name() {
            return vendor_name;
        }

        public void setVendor_name(String vendor_name) {
            this.vendor_name = vendor_name;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Setters replace a value in place, and nothing keeps status and flag in step, so changing
         * one leaves the other as parsed.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
