/*
 * Sends one inspection_id and models what comes back: a reply whose Data holds one Rows entry per
 * vehicle. Each entry has the driver, the completion date, a signature image path and a list of
 * InspectionResult outcomes, one per item. All nested classes are inner rather than static, and
 * InspectionResult sits inside Rows, so creating one by hand takes a Rows instance (row.new
 * InspectionResult()). Every value except is_pass is text, so ids and dates pass on exactly as the
 * server wrote them.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-inspection-result: the parent id of an inspection assignment.
 */
public class GetInspectionResult {

    /**
     * This is the only field sent; with Gson's default settings, leaving it null drops the key
     * from the request body.
     */
    @SerializedName("inspection_id")
    private String inspection_id;

    public String getInspection_id() {
        return inspection_id;
    }

    public void setInspection_id(String inspection_id) {
        this.inspection_id = inspection_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetInspectionResultResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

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
     * One vehicle's completed inspection.
     */
    public class Rows {

        @SerializedName("vehicle")
        private String vehicle;

        @SerializedName("driver")
        private String driver;

        /**
         * Kept as the server's text with no parsing or format check, so its format is whatever the
         * server sends.
         */
        @SerializedName("completed_date")
        private String completed_date;

        /**
         * Path below the image base URL.
         */
        @SerializedName("signature_image")
        private String signature_image;

        /**
         * Null when the reply lacks the key; an empty JSON array gives an empty list.
         */
        @SerializedName("inspection_result")
        private ArrayList<InspectionResult> inspection_result;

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

        public String getCompleted_date() {
            return completed_date;
        }

        public void setCompleted_date(String completed_date) {
            this.completed_date = completed_date;
        }

        public String getSignature_image() {
            return signature_image;
        }

        public void setSignature_image(String signature_image) {
            this.signature_image = signature_image;
        }

        public ArrayList<InspectionResult> getInspection_result() {
            return inspection_result;
        }

        public void setInspection_result(ArrayList<InspectionResult> inspection_result) {
            this.inspection_result = inspection_result;
        }

        /**
         * The outcome of one item.
         */
        public class InspectionResult {

            @SerializedName("label")
            private String label;

            /**
             * 1 when the item passed.
             */
            @SerializedName("is_pass")
            private int is_pass;

            @SerializedName("note")
            private String note;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * Returns the raw int. Because the field is a primitive, a reply without is_pass reads
             * as 0, so a missing key cannot be told apart from an explicit 0.
             */
            public int getIs_pass() {
                return is_pass;
            }

            public void setIs_pass(int is_pass) {
                this.is_pass = is_pass;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }
    }
}
