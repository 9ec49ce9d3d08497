/*
 * Carries the request and response for looking up one vehicle by id, mapped to JSON by Gson
 * through @SerializedName keys. The outer class sends vehicle_id, and GetSingleVehicleResponse
 * wraps success, message and a Data object. Data flattens three groups of keys into one object:
 * the vehicle's own attributes and image URLs, assignment fields such as driver_id and assigned
 * and unassigned times, and driver details. It also holds a nested vehicleAssignment object typed
 * by a class from VehicleDetails. Every scalar is a string, and a key missing from the payload
 * leaves its field null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

public class GetSingleVehicle {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    /**
     * Non-static inner class, so Java code constructing one needs an enclosing GetSingleVehicle
     * instance.
     */
    public class GetSingleVehicleResponse {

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
     * Gson matches fields to keys by name, not by declaration order, so fields declared below the
     * getters that use them are bound like any other; Java likewise lets a method refer to a field
     * declared further down.
     */
    public class Data {

        /**
         * city_id, company_id, group_id, vehicle_model_id and body_type_id are ids kept as
         * strings; among the type fields only vehicle_type_name carries a readable label.
         */
        @SerializedName("city_id")
        private String city_id;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

        @SerializedName("ownership")
        private String ownership;

        @SerializedName("group_id")
        private String group_id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        /**
         * This key is camelCase while most here are snake_case; Gson's match is exact and
         * case-sensitive, so itemName and item_name are different keys.
         */
        @SerializedName("itemName")
        private String itemName;

        @SerializedName("vehicle_model_id")
        private String vehicle_model_id;

        @SerializedName("color")
        private String color;

        @SerializedName("body_type_id")
        private String body_type_id;

        /**
         * Kept as text, so any numeric use needs parsing by the reader, and a non-numeric value is
         * stored unchanged.
         */
        @SerializedName("capacity")
        private String capacity;

        @SerializedName("status")
        private String status;

        @SerializedName("registration_number")
        private String registration_number;

        @SerializedName("insurance_number")
        private String insurance_number;

        /**
         * The image fields hold URL strings only; nothing here downloads or checks them.
         */
        @SerializedName("registration_image_url")
        private String registration_image_url;

        @SerializedName("insurance_image_url")
        private String insurance_image_url;

        public String getVehicle_type_name() {
            return vehicle_type_name;
        }

        public void setVehicle_type_name(String vehicle_type_name) {
            this.vehicle_type_name = vehicle_type_name;
        }

        @SerializedName("vehicle_type_name")
        private String vehicle_type_name;

        @SerializedName("gps_id")
        private String gps_id;

        @SerializedName("sim_number")
        private String sim_number;

        /**
         * The response's id key is separate from the request's vehicle_id field, and nothing here
         * checks that the two agree.
         */
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public void setVehicle_image_url(String vehicle_image_url) {
            this.vehicle_image_url = vehicle_image_url;
        }

        public String getOwnership() {
            return ownership;
        }

        public void setOwnership(String ownership) {
            this.ownership = ownership;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getVehicle_model_id() {
            return vehicle_model_id;
        }

        public void setVehicle_model_id(String vehicle_model_id) {
            this.vehicle_model_id = vehicle_model_id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBody_type_id() {
            return body_type_id;
        }

        public void setBody_type_id(String body_type_id) {
            this.body_type_id = body_type_id;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRegistration_number() {
            return registration_number;
        }

        public void setRegistration_number(String registration_number) {
            this.registration_number = registration_number;
        }

        public String getInsurance_number() {
            return insurance_number;
        }

        public void setInsurance_number(String insurance_number) {
            this.insurance_number = insurance_number;
        }

        public String getRegistration_image_url() {
            return registration_image_url;
        }

        public void setRegistration_image_url(String registration_image_url) {
            this.registration_image_url = registration_image_url;
        }

        public String getInsurance_image_url() {
            return insurance_image_url;
        }

        public void setInsurance_image_url(String insurance_image_url) {
            this.insurance_image_url = insurance_image_url;
        }

        public String getGps_id() {
            return gps_id;
        }

        public void setGps_id(String gps_id) {
            this.gps_id = gps_id;
        }

        public String getSim_number() {
            return sim_number;
        }

        public void setSim_number(String sim_number) {
            this.sim_number = sim_number;
        }


        //assignment details

        @SerializedName("driver_id")
        private String driver_id;

        /**
         * assignedAt, unassignAt, assignedBy, createdBy and updatedBy use camelCase keys, unlike
         * driver_id; the times are unparsed strings, so any date handling is left to the reader.
         */
        @SerializedName("assignedAt")
        private String assignedAt;

        /**
         * Null both when the key is missing and when the JSON sends an explicit null, so a reader
         * cannot tell those two cases apart.
         */
        @SerializedName("unassignAt")
        private String unassignAt;

        @SerializedName("assignedBy")
        private String assignedBy;

        @SerializedName("createdBy")
        private String createdBy;

        @SerializedName("updatedBy")
        private String updatedBy;

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getAssignedAt() {
            return assignedAt;
        }

        public void setAssignedAt(String assignedAt) {
            this.assignedAt = assignedAt;
        }

        public String getUnassignAt() {
            return unassignAt;
        }

        public void setUnassignAt(String unassignAt) {
            this.unassignAt = unassignAt;
        }

        public String getAssignedBy() {
            return assignedBy;
        }

        public void setAssignedBy(String assignedBy) {
            this.assignedBy = assignedBy;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }


        //driver details

        @SerializedName("driver_name")
        private String driver_name;

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        /**
         * The accessors from here through driver_licence_image come before the fields they read,
         * which are declared after this block.
         */
        public String getDriver_number() {
            return driver_number;
        }

        public void setDriver_number(String driver_number) {
            this.driver_number = driver_number;
        }

        public String getDriver_email() {
            return driver_email;
        }

        public void setDriver_email(String driver_email) {
            this.driver_email = driver_email;
        }

        /**
         * A string, so comparing or averaging scores needs parsing first, and a missing score
         * reads as null.
         */
        public String getDriver_avg_score() {
            return driver_avg_score;
        }

        public void setDriver_avg_score(String driver_avg_score) {
            this.driver_avg_score = driver_avg_score;
        }

        public String getDriver_licence_no() {
            return driver_licence_no;
        }

        public void setDriver_licence_no(String driver_licence_no) {
            this.driver_licence_no = driver_licence_no;
        }

        public String getDriver_address() {
            return driver_address;
        }

        public void setDriver_address(String driver_address) {
            this.driver_address = driver_address;
        }

        /**
         * driver_photo, driver_id_proof and driver_licence_image are stored as sent, with no check
         * of their form.
         */
        public String getDriver_photo() {
            return driver_photo;
        }

        public void setDriver_photo(String driver_photo) {
            this.driver_photo = driver_photo;
        }

        public String getDriver_id_proof() {
            return driver_id_proof;
        }

        public void setDriver_id_proof(String driver_id_proof) {
            this.driver_id_proof = driver_id_proof;
        }

        public String getDriver_licence_image() {
            return driver_licence_image;
        }

        public void setDriver_licence_image(String driver_licence_image) {
            this.driver_licence_image = driver_licence_image;
        }

        @SerializedName("driver_number")
        private String driver_number;

        @SerializedName("driver_email")
        private String driver_email;

        @SerializedName("driver_avg_score")
        private String driver_avg_score;

        @SerializedName("driver_licence_no")
        private String driver_licence_no;

        @SerializedName("driver_address")
        private String driver_address;

        @SerializedName("driver_photo")
        private String driver_photo;

        @SerializedName("driver_id_proof")
        private String driver_id_proof;

        @SerializedName("driver_licence_image")
        private String driver_licence_image;

        /**
         * Nested object bound with the type
         * VehicleDetails.VehicleDetailsResponse.VehicleAssignment, so its inner keys follow that
         * class's mapping; it stays null when the key is absent. The flat assignment fields above
         * are read from the top level of data, separately from this nested object.
         */
        @SerializedName("vehicleAssignment")
        private VehicleDetails.VehicleDetailsResponse.VehicleAssignment vehicleAssignment;

        public VehicleDetails.VehicleDetailsResponse.VehicleAssignment getVehicleAssignment() {
            return vehicleAssignment;
        }

        public void setVehicleAssignment(VehicleDetails.VehicleDetailsResponse.VehicleAssignment vehicleAssignment) {
            this.vehicleAssignment = vehicleAssignment;
        }
    }

}
