/*
 * Gson-mapped holders for a service record. The outer class carries an id, a title, two parallel
 * sets of estimated cost, date and reminder (service_ and poc_), and a list of Vehicles entries.
 * AddServiceResponse wraps success and message strings around one Data object. Every scalar field
 * is a String copied as mapped from its JSON key, and nothing here parses dates or costs.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddService {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Costs are Strings, so no rounding or number format is applied here; Gson also reads a JSON
     * number into such a field as its text, e.g. 1500.5 becomes "1500.5".
     */
    @SerializedName("service_estimated_cost")
    private String service_estimated_cost;

    @SerializedName("service_date")
    private String service_date;

    /**
     * The poc_ fields mirror the three service_ fields key for key, and neither set is checked
     * against the other.
     */
    @SerializedName("poc_estimated_cost")
    private String poc_estimated_cost;

    @SerializedName("poc_date")
    private String poc_date;

    @SerializedName("poc_reminder")
    private String poc_reminder;

    @SerializedName("service_reminder")
    private String service_reminder;

    /**
     * There is no initializer, so getVehicles returns null when the JSON lacks vehicles or
     * setVehicles was never called; callers must null-check before iterating.
     */
    @SerializedName("vehicles")
    private ArrayList<Vehicles> vehicles;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getService_estimated_cost() {
        return service_estimated_cost;
    }

    public void setService_estimated_cost(String service_estimated_cost) {
        this.service_estimated_cost = service_estimated_cost;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getPoc_estimated_cost() {
        return poc_estimated_cost;
    }

    public void setPoc_estimated_cost(String poc_estimated_cost) {
        this.poc_estimated_cost = poc_estimated_cost;
    }

    public String getPoc_date() {
        return poc_date;
    }

    public void setPoc_date(String poc_date) {
        this.poc_date = poc_date;
    }

    public String getPoc_reminder() {
        return poc_reminder;
    }

    public void setPoc_reminder(String poc_reminder) {
        this.poc_reminder = poc_reminder;
    }

    public String getService_reminder() {
        return service_reminder;
    }

    public void setService_reminder(String service_reminder) {
        this.service_reminder = service_reminder;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public ArrayList<Vehicles> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicles> vehicles) {
        this.vehicles = vehicles;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Inner (non-static) class, so code that creates one directly needs an enclosing instance, as
     * in service.new Vehicles().
     */
    public class Vehicles {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }

    /**
     * Declares no getters or setters; Gson reads and writes these private fields directly by their
     * keys.
     */
    public class Data{

        @SerializedName("id")
        private String id;

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("status")
        private String status;

        @SerializedName("created_at")
        private String created_at;

        @SerializedName("updated_at")
        private String updated_at;

        @SerializedName("title")
        private String title;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("service_date")
        private String service_date;

        @SerializedName("poc_date")
        private String poc_date;

        @SerializedName("poc_reminder")
        private String poc_reminder;

        @SerializedName("service_reminder")
        private String service_reminder;

        /**
         * The cost is keyed estimated_cost here, not service_estimated_cost as in the outer class,
         * so copying between the two must rename it; cost has no counterpart outside Data.
         */
        @SerializedName("estimated_cost")
        private String estimated_cost;

        @SerializedName("poc_estimated_cost")
        private String poc_estimated_cost;

        @SerializedName("added_by")
        private String added_by;

        @SerializedName("cost")
        private String cost;
    }

    public class AddServiceResponse{

        /**
         * success is a String, not a boolean, so callers compare its text; a JSON true arrives as
         * "true".
         */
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
}
