/*
 * Defines the request body and the response shape for a paged, searchable, date-bounded expense
 * listing, mapped to and from JSON by Gson through the @SerializedName keys. The outer class holds
 * the query: page number, rows per page, a search string and a start and end date, all as strings.
 * GetExpenseResponse wraps a success flag, a message and a Data object, and Data carries a count
 * and a list of Rows, each one vehicle's expense record with estimated and actual costs. Gson
 * reads and writes the fields directly by reflection, so the setters serve code that builds
 * objects by hand, and a key absent from the JSON leaves its field null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request side, filled in by the caller and serialized by Gson; under Gson's default settings a
 * field left null is left out of the JSON, so an unset filter is not sent at all.
 */
public class GetExpense {

    /**
     * Page index and page size travel as quoted strings; nothing here checks their range or
     * format, so whatever is set is passed through unchanged.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    /**
     * Both dates are opaque strings; nothing in this class parses or compares them, so their
     * format is whatever the receiving side expects.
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
     * Declared as a non-static inner class, so constructing one in Java code needs an enclosing
     * GetExpense instance, as in outer.new GetExpenseResponse().
     */
    public class GetExpenseResponse{

        /**
         * The flag is kept as text, so callers test it by string comparison or parsing; it stays
         * null when the key is missing.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the response carries no data key, so readers must check it before reaching
         * count or rows.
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
     * Holds one page of results; count is a string taken as sent, and rows is null rather than
     * empty when the key is absent.
     */
    public class Data {

        @SerializedName("count")
        private String count;

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }
    }

    /**
     * One expense record; its fields are public and also have getters, both reaching the same
     * storage, and every cost is a string that must be parsed before any arithmetic.
     */
    public class Rows {

        @SerializedName("id")
        public String id;

        @SerializedName("vehicle_name")
        public String vehicle_name;

        @SerializedName("registration_number")
        public String registration_number;

        @SerializedName("vehicle_type")
        public String vehicle_type;

        @SerializedName("vehicle_image_url")
        public String vehicle_image_url;

        @SerializedName("other_expense")
        public String other_expense;

        @SerializedName("other_expense_detail")
        public String other_expense_detail;

        /**
         * Costs come in estimated and actual pairs for parts, service and poc, plus a single fuel
         * cost, each taken from the JSON as sent.
         */
        @SerializedName("parts_estimated_cost")
        public String parts_estimated_cost;

        @SerializedName("parts_actual_cost")
        public String parts_actual_cost;

        @SerializedName("service_estimated_cost")
        public String service_estimated_cost;

        @SerializedName("service_actual_cost")
        public String service_actual_cost;

        @SerializedName("poc_estimated_cost")
        public String poc_estimated_cost;

        @SerializedName("poc_actual_cost")
        public String poc_actual_cost;

        @SerializedName("fuel_cost")
        public String fuel_cost;

        /**
         * Both totals are read from the payload; nothing here adds up the separate cost fields, so
         * they are not checked against each other.
         */
        @SerializedName("estimated_total")
        public String estimated_total;

        @SerializedName("actual_total")
        public String actual_total;

        public ArrayList<String> images;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }

        public String getRegistration_number() {
            return registration_number;
        }

        public void setRegistration_number(String registration_number) {
            this.registration_number = registration_number;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public void setVehicle_image_url(String vehicle_image_url) {
            this.vehicle_image_url = vehicle_image_url;
        }

        public String getOther_expense() {
            return other_expense;
        }

        public void setOther_expense(String other_expense) {
            this.other_expense = other_expense;
        }

        public String getOther_expense_detail() {
            return other_expense_detail;
        }

        public void setOther_expense_detail(String other_expense_detail) {
            this.other_expense_detail = other_expense_detail;
        }

        public String getParts_estimated_cost() {
            return parts_estimated_cost;
        }

        public void setParts_estimated_cost(String parts_estimated_cost) {
            this.parts_estimated_cost = parts_estimated_cost;
        }

        public String getParts_actual_cost() {
            return parts_actual_cost;
        }

        public void setParts_actual_cost(String parts_actual_cost) {
            this.parts_actual_cost = parts_actual_cost;
        }

        public String getService_estimated_cost() {
            return service_estimated_cost;
        }

        public void setService_estimated_cost(String service_estimated_cost) {
            this.service_estimated_cost = service_estimated_cost;
        }

        public String getService_actual_cost() {
            return service_actual_cost;
        }

        public void setService_actual_cost(String service_actual_cost) {
            this.service_actual_cost = service_actual_cost;
        }

        public String getPoc_estimated_cost() {
            return poc_estimated_cost;
        }

        public void setPoc_estimated_cost(String poc_estimated_cost) {
            this.poc_estimated_cost = poc_estimated_cost;
        }

        public String getPoc_actual_cost() {
            return poc_actual_cost;
        }

        public void setPoc_actual_cost(String poc_actual_cost) {
            this.poc_actual_cost = poc_actual_cost;
        }

        public String getFuel_cost() {
            return fuel_cost;
        }

        public void setFuel_cost(String fuel_cost) {
            this.fuel_cost = fuel_cost;
        }

        public String getEstimated_total() {
            return estimated_total;
        }

        public void setEstimated_total(String estimated_total) {
            this.estimated_total = estimated_total;
        }

        public String getActual_total() {
            return actual_total;
        }

        public void setActual_total(String actual_total) {
            this.actual_total = actual_total;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }
    }

    public class Images{

    }

}
