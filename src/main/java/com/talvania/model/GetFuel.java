/*
 * Carries the paging, search and date-range text of a fuel-list request together with the model of
 * its reply. GetFuelResponse wraps one Data object, and its rows list holds one Rows entry per
 * fuel record. Every value, page numbers and dates included, is held as text, so each one goes out
 * as a JSON string under its @SerializedName key. The three reply classes are inner rather than
 * static, so building one in code needs an enclosing GetFuel instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-fuel (a page of fuel entries, optionally searched and limited to a date range).
 */
public class GetFuel {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search")
    private String search;

    /**
     * Neither date is checked here: either may be null, and nothing makes start_date come before
     * end_date.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

    /**
     * Getters return the text exactly as it was set; nothing parses or defaults page_no, so a
     * caller that needs a number must convert it.
     */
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
    public class GetFuelResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * data is a single object rather than a list; the entries sit one level lower, in
         * Data.rows.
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

        /**
         * The setters on the reply classes are for code that builds a reply by hand, since Gson
         * fills fields through reflection without calling them.
         */
        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * The data object of the reply; rows holds the listed entries.
     */
    public class Data {

        /**
         * Stays null when the reply has no rows key, so check it before iterating.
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
     * One fuel entry.
     */
    public class Rows {

        @SerializedName("vehicle")
        private String vehicle;

        @SerializedName("driver")
        private String driver;

        /**
         * Odometer reading and amount are text, so sums, comparisons or sorting need them parsed
         * first.
         */
        @SerializedName("odometer_reading")
        private String odometer_reading;

        @SerializedName("amount")
        private String amount;

        @SerializedName("date")
        private String date;

        /**
         * Receipt path below the image base URL.
         */
        @SerializedName("image")
        private String image;

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getOdometer_reading() {
            return odometer_reading;
        }

        public void setOdometer_reading(String odometer_reading) {
            this.odometer_reading = odometer_reading;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
