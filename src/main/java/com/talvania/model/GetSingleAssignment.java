/*
 * Carries the request and response for fetching one inspection assignment by id, mapped to JSON
 * through Gson's @SerializedName keys. The outer class sends only inspection_id.
 * GetSingleAssignmentResponse wraps success, message and a Data object holding the assignment's
 * dates, status, reminder, parent id and switch type, plus the vehicles it covers as a list of
 * Vehicle objects. All scalar values are strings, and absent keys leave their fields null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSingleAssignment {

    @SerializedName("inspection_id")
    private String inspection_id;

    public String getInspection_id() {
        return inspection_id;
    }

    public void setInspection_id(String inspection_id) {
        this.inspection_id = inspection_id;
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing GetSingleAssignment
     * instance.
     */
    public class GetSingleAssignmentResponse{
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

    public class Data{

        @SerializedName("inspection_id")
        private String inspection_id;

        @SerializedName("assign_date")
        private String assign_date;

        @SerializedName("created_at")
        private String created_at;

        /**
         * The key is spelled assing_by; Gson matches keys exactly, so a payload using any other
         * spelling leaves this field null.
         */
        @SerializedName("assing_by")
        private String assing_by;

        @SerializedName("status")
        private String status;

        /**
         * Each element holds only a vehicle_id; the list follows the JSON array's order and is
         * null rather than empty when the key is absent.
         */
        @SerializedName("vehicles")
        private ArrayList<Vehicle> vehicles;

        @SerializedName("inspection_reminder")
        private String inspection_reminder;

        /**
         * parent_id and switch_type are passed through as opaque strings; nothing in this class
         * interprets their values.
         */
        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("switch_type")
        private String switch_type;

        public String getInspection_id() {
            return inspection_id;
        }

        public void setInspection_id(String inspection_id) {
            this.inspection_id = inspection_id;
        }

        public String getAssign_date() {
            return assign_date;
        }

        public void setAssign_date(String assign_date) {
            this.assign_date = assign_date;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getAssing_by() {
            return assing_by;
        }

        public void setAssing_by(String assing_by) {
            this.assing_by = assing_by;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getInspection_reminder() {
            return inspection_reminder;
        }

        public void setInspection_reminder(String inspection_reminder) {
            this.inspection_reminder = inspection_reminder;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getSwitch_type() {
            return switch_type;
        }

        public void setSwitch_type(String switch_type) {
            this.switch_type = switch_type;
        }

        public ArrayList<Vehicle> getVehicles() {
            return vehicles;
        }

        public void setVehicles(ArrayList<Vehicle> vehicles) {
            this.vehicles = vehicles;
        }
    }

    /**
     * Wraps a single vehicle_id so each entry of the vehicles array is read as an object carrying
     * that one key.
     */
    public class Vehicle{

        @SerializedName("vehicle_id")
        private String vehicle_id;

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

    }

}
