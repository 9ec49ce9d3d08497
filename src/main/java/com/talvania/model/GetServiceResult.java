/*
 * Carries the lookup of one service entry's outcome. The caller sets service_id, and the reply's
 * Data lists one Rows per vehicle, each with its service and PUC dates, costs, status texts and
 * image paths. Costs, dates and statuses all stay strings, so any arithmetic or date handling
 * needs parsing first, after checking for "NA". None of the nested classes is Serializable, so a
 * Rows cannot be put in an Intent as a Serializable extra, unlike GetService.Rows.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-service-result: the parent id of a service entry.
 */
public class GetServiceResult {

    /**
     * Takes the parent_id of a GetService.Rows; the key is service_id even though the value is a
     * parent id.
     */
    @SerializedName("service_id")
    private String service_id;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetServiceResultResponse {

        /**
         * Text, not a boolean. Test with "true".equals(getSuccess()); a reply without the key
         * leaves it null.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply lacks data. Check it before calling getRows, which can itself return
         * null.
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
         * One element per vehicle the entry covers, in the order of the reply.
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
     * One vehicle's service and PUC outcome. A date of "NA" means that part does not apply;
     * status and poc_status are ServiceStatusEnum texts. Image paths are below the image base URL.
     */
    public class Rows {

        /**
         * vehicle and driver use plain keys, not the vehicle_id and driver_id keys of
         * GetSingleService.Data, and are kept as sent.
         */
        @SerializedName("vehicle")
        private String vehicle;

        @SerializedName("driver")
        private String driver;

        @SerializedName("status")
        private String status;

        /**
         * service_date, service_complete_date and the poc_ dates may hold "NA" instead of a date,
         * so check for it first; a date parser given "NA" rejects it.
         */
        @SerializedName("service_date")
        private String service_date;

        /**
         * estimated_cost and cost are text. Double.parseDouble turns them into numbers but throws
         * NumberFormatException on empty or non-numeric text, and NullPointerException on null.
         */
        @SerializedName("estimated_cost")
        private String estimated_cost;

        @SerializedName("cost")
        private String cost;

        @SerializedName("service_complete_date")
        private String service_complete_date;

        /**
         * A path relative to the image base URL, so join the two before loading. A missing key
         * leaves it null, so check before joining.
         */
        @SerializedName("image")
        private String image;

        /**
         * The poc_ fields follow the same rules as their service counterparts: text dates that may
         * be "NA", text costs, and a relative image path in poc_image.
         */
        @SerializedName("poc_status")
        private String poc_status;

        @SerializedName("poc_date")
        private String poc_date;

        @SerializedName("poc_estimated_cost")
        private String poc_estimated_cost;

        @SerializedName("poc_cost")
        private String poc_cost;

        @SerializedName("poc_complete_date")
        private String poc_complete_date;

        @SerializedName("poc_image")
        private String poc_image;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getService_date() {
            return service_date;
        }

        public void setService_date(String service_date) {
            this.service_date = service_date;
        }

        public String getEstimated_cost() {
            return estimated_cost;
        }

        public void setEstimated_cost(String estimated_cost) {
            this.estimated_cost = estimated_cost;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getService_complete_date() {
            return service_complete_date;
        }

        public void setService_complete_date(String service_complete_date) {
            this.service_complete_date = service_complete_date;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPoc_status() {
            return poc_status;
        }

        public void setPoc_status(String poc_status) {
            this.poc_status = poc_status;
        }

        public String getPoc_date() {
            return poc_date;
        }

        public void setPoc_date(String poc_date) {
            this.poc_date = poc_date;
        }

        public String getPoc_estimated_cost() {
            return poc_estimated_cost;
        }

        public void setPoc_estimated_cost(String poc_estimated_cost) {
            this.poc_estimated_cost = poc_estimated_cost;
        }

        public String getPoc_cost() {
            return poc_cost;
        }

        public void setPoc_cost(String poc_cost) {
            this.poc_cost = poc_cost;
        }

        public String getPoc_complete_date() {
            return poc_complete_date;
        }

        public void setPoc_complete_date(String poc_complete_date) {
            this.poc_complete_date = poc_complete_date;
        }

        public String getPoc_image() {
            return poc_image;
        }

        public void setPoc_image(String poc_image) {
            this.poc_image = poc_image;
        }
    }
}
