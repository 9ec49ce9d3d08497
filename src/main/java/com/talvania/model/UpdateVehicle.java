/*
 * Carries a vehicle's details between the app and a JSON service through Gson. The outer class
 * holds the fields that are sent. UpdateVehicleResponse wraps a reply with success, message and a
 * Data object, and Data repeats most vehicle fields and adds record-keeping ones such as createdAt
 * and modified_by. Gson matches each JSON key to the field with the same @SerializedName and reads
 * or writes that field directly, so the getters and setters serve only the app's own code and add
 * no checks or conversions. Almost every value is a String, even dates, amounts and distances, and
 * geofence_ids is the only list.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateVehicle {
    /**
     * The geofence fields that are Strings and fence_title are public, so other code can assign
     * them directly. The setters below do nothing more than that same assignment, so either route
     * produces the same JSON.
     */
    @SerializedName("geofence_category")
    public String geofence_category;

    @SerializedName("geofence_group_id")
    public String geofence_group_id;

    /**
     * Holds the caller's own list object, not a copy: setGeofence_ids stores the reference and
     * getGeofence_ids returns it. Adding an id through either handle therefore changes what Gson
     * later writes; for example, a list holding "a" and "b" becomes the JSON array ["a","b"].
     * Data, by contrast, carries a single geofence_id string.
     */
    @SerializedName("geofence_ids")
    private ArrayList<String> geofence_ids;

    @SerializedName("fence_title")
    public String fence_title;



    /**
     * vehicle_type and vehicle_type_name are separate keys and nothing here keeps them in step, so
     * a caller who changes one must set the other as well.
     */
    @SerializedName("vehicle_type")
    private String vehicle_type;
    @SerializedName("vehicle_type_name")
    private String vehicle_type_name;

    public String getGeofence_category() {
        return geofence_category;
    }

    public void setGeofence_category(String geofence_category) {
        this.geofence_category = geofence_category;
    }

    public String getGeofence_group_id() {
        return geofence_group_id;
    }

    public void setGeofence_group_id(String geofence_group_id) {
        this.geofence_group_id = geofence_group_id;
    }

    public ArrayList<String> getGeofence_ids() {
        return geofence_ids;
    }

    public void setGeofence_ids(ArrayList<String> geofence_ids) {
        this.geofence_ids = geofence_ids;
    }

    public String getFence_title() {
        return fence_title;
    }

    public void setFence_title(String fence_title) {
        this.fence_title = fence_title;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    /**
     * id is a String like every other key here. If the service sends a JSON number, Gson stores
     * its text, so 42 arrives as "42", and writing the object back produces the quoted value "42".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("vehicle_name")
    private String vehicle_name;

    @SerializedName("registration_number")
    private String registration_number;

    @SerializedName("insurance_number")
    private String insurance_number;

    /**
     * vehicle_model_id, city_id, group_id, body_type_id and company_id hold reference values as
     * text. No lookup or format check happens here, so whatever the caller sets is sent as is.
     */
    @SerializedName("vehicle_model_id")
    private String vehicle_model_id;

    @SerializedName("city_id")
    private String city_id;

    @SerializedName("group_id")
    private String group_id;

    @SerializedName("body_type_id")
    private String body_type_id;

    /**
     * The three image URL fields hold whatever text the caller sets; no validation or encoding is
     * applied before Gson writes them.
     */
    @SerializedName("vehicle_image_url")
    private String vehicle_image_url;

    @SerializedName("insurance_image_url")
    private String insurance_image_url;

    @SerializedName("registration_image_url")
    private String registration_image_url;

    @SerializedName("color")
    private String color;

    @SerializedName("company_id")
    private String company_id;

    @SerializedName("capacity")
    private String capacity;

    @SerializedName("ownership")
    private String ownership;

    /**
     * status is free text, and the shown code defines no allowed values for it.
     */
    @SerializedName("status")
    private String status;

    /**
     * Dates, the insurance amount and the distances stay as raw text in whatever format the
     * service uses. Nothing is parsed here, so comparing two due dates or adding to
     * travelled_distance needs conversion by the caller, and a malformed value only shows up at
     * that point.
     */
    @SerializedName("insurance_expiry_date")
    private String insurance_expiry_date;
    @SerializedName("insurance_amount")
    private String insurance_amount;
    @SerializedName("service_due_date")
    private String service_due_date;
    @SerializedName("service_due_distance")
    private String service_due_distance;
    @SerializedName("last_service_date")
    private String last_service_date;
    @SerializedName("travelled_distance")
    private String travelled_distance;

    @SerializedName("gps_id")
    private String gps_id;

    @SerializedName("sim_number")
    private String sim_number;

    /**
     * Plain accessors: each getter returns the field as last set, which is null until a setter or
     * Gson fills it.
     */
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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getInsurance_image_url() {
        return insurance_image_url;
    }

    public void setInsurance_image_url(String insurance_image_url) {
        this.insurance_image_url = insurance_image_url;
    }

    public String getInsurance_number() {
        return insurance_number;
    }

    public void setInsurance_number(String insurance_number) {
        this.insurance_number = insurance_number;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getRegistration_image_url() {
        return registration_image_url;
    }

    public void setRegistration_image_url(String registration_image_url) {
        this.registration_image_url = registration_image_url;
    }

    public String getRegistration_number() {
        return registration_number;
    }

    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVehicle_image_url() {
        return vehicle_image_url;
    }

    public void setVehicle_image_url(String vehicle_image_url) {
        this.vehicle_image_url = vehicle_image_url;
    }

    public String getVehicle_model_id() {
        return vehicle_model_id;
    }

    public void setVehicle_model_id(String vehicle_model_id) {
        this.vehicle_model_id = vehicle_model_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    /**
     * A non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * update.new UpdateVehicleResponse(). Gson fills it from a reply object that has success,
     * message and data keys.
     */
    public class UpdateVehicleResponse {
        /**
         * success is a String, so a JSON true is stored as the text "true". Callers must compare
         * text, for example "true".equals(getSuccess()), rather than test a boolean.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * data stays null when the reply has no data key or sends null, so check getData() for
         * null before reading its fields.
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
     * Reply form of a vehicle. It holds a single geofence_id where the outer class sends the
     * geofence_ids list, and it adds assignment_status, createdBy, createdAt, updatedAt and
     * modified_by. Like UpdateVehicleResponse it is an inner class, so building one with new needs
     * an enclosing UpdateVehicle.
     */
    public class Data {
        @SerializedName("geofence_category")
        public String geofence_category;

        @SerializedName("geofence_group_id")
        public String geofence_group_id;

        @SerializedName("geofence_id")
        public String geofence_id;

        @SerializedName("fence_title")
        public String fence_title;

        public String getFence_title() {
            return fence_title;
        }

        public void setFence_title(String fence_title) {
            this.fence_title = fence_title;
        }

        public String getGeofence_category() {
            return geofence_category;
        }

        public void setGeofence_category(String geofence_category) {
            this.geofence_category = geofence_category;
        }

        public String getGeofence_group_id() {
            return geofence_group_id;
        }

        public void setGeofence_group_id(String geofence_group_id) {
            this.geofence_group_id = geofence_group_id;
        }

        public String getGeofence_id() {
            return geofence_id;
        }

        public void setGeofence_id(String geofence_id) {
            this.geofence_id = geofence_id;
        }

        @SerializedName("id")
        private String id;

        @SerializedName("city_id")
        private String city_id;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        @SerializedName("vehicle_type")
        private String vehicle_type;

        @SerializedName("vehicle_model_id")
        private String vehicle_model_id;

        @SerializedName("registration_number")
        private String registration_number;

        @SerializedName("color")
        private String color;

        @SerializedName("ownership")
        private String ownership;

        @SerializedName("status")
        private String status;


        /**
         * assignment_status exists only in Data, so it is read from a reply and never sent by the
         * outer class.
         */
        @SerializedName("assignment_status")
        private String assignment_status;

        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

        @SerializedName("capacity")
        private String capacity;

        @SerializedName("gps_id")
        private String gps_id;

        @SerializedName("sim_number")
        private String sim_number;

        /**
         * These are the same text-only date, amount and distance fields as in the outer class,
         * filled from the reply exactly as sent.
         */
        @SerializedName("insurance_expiry_date")
        private String insurance_expiry_date;
        @SerializedName("insurance_amount")
        private String insurance_amount;
        @SerializedName("service_due_date")
        private String service_due_date;
        @SerializedName("service_due_distance")
        private String service_due_distance;
        @SerializedName("last_service_date")
        private String last_service_date;
        @SerializedName("travelled_distance")
        private String travelled_distance;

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

        public String getVehicle_name() {
            return vehicle_name;
        }

        public void setVehicle_name(String vehicle_name) {
            this.vehicle_name = vehicle_name;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public void setVehicle_type(String vehicle_type) {
            this.vehicle_type = vehicle_type;
        }

        public String getVehicle_model_id() {
            return vehicle_model_id;
        }

        public void setVehicle_model_id(String vehicle_model_id) {
            this.vehicle_model_id = vehicle_model_id;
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

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getOwnership() {
            return ownership;
        }

        public void setOwnership(String ownership) {
            this.ownership = ownership;
        }

        @SerializedName("insurance_number")
        private String insurance_number;

        @SerializedName("group_id")
        private String group_id;

        public String getBody_type_id() {
            return body_type_id;
        }

        public void setBody_type_id(String body_type_id) {
            this.body_type_id = body_type_id;
        }

        @SerializedName("body_type_id")
        private String body_type_id;





        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @SerializedName("createdBy")
        private String createdBy;

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getAssignment_status() {
            return assignment_status;
        }

        public void setAssignment_status(String assignment_status) {
            this.assignment_status = assignment_status;
        }

        @SerializedName("createdAt")
        private String createdAt;

        @SerializedName("updatedAt")
        private String updatedAt;

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public void setVehicle_image_url(String vehicle_image_url) {
            this.vehicle_image_url = vehicle_image_url;
        }

        @SerializedName("modified_by")
        private String modified_by;

        public String getModified_by() {
            return modified_by;
        }

        public void setModified_by(String modified_by) {
            this.modified_by = modified_by;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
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

        public String getInsurance_expiry_date() {
            return insurance_expiry_date;
        }

        public void setInsurance_expiry_date(String insurance_expiry_date) {
            this.insurance_expiry_date = insurance_expiry_date;
        }

        public String getInsurance_amount() {
            return insurance_amount;
        }

        public void setInsurance_amount(String insurance_amount) {
            this.insurance_amount = insurance_amount;
        }

        public String getService_due_date() {
            return service_due_date;
        }

        public void setService_due_date(String service_due_date) {
            this.service_due_date = service_due_date;
        }

        public String getService_due_distance() {
            return service_due_distance;
        }

        public void setService_due_distance(String service_due_distance) {
            this.service_due_distance = service_due_distance;
        }

        public String getLast_service_date() {
            return last_service_date;
        }

        public void setLast_service_date(String last_service_date) {
            this.last_service_date = last_service_date;
        }

        public String getTravelled_distance() {
            return travelled_distance;
        }

        public void setTravelled_distance(String travelled_distance) {
            this.travelled_distance = travelled_distance;
        }
    }

    /**
     * The outer-class accessors resume here after the nested types. They read and write the outer
     * fields, never those of a Data instance that has fields of the same names.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsurance_expiry_date() {
        return insurance_expiry_date;
    }

    public void setInsurance_expiry_date(String insurance_expiry_date) {
        this.insurance_expiry_date = insurance_expiry_date;
    }

    public String getInsurance_amount() {
        return insurance_amount;
    }

    public void setInsurance_amount(String insurance_amount) {
        this.insurance_amount = insurance_amount;
    }

    public String getService_due_date() {
        return service_due_date;
    }

    public void setService_due_date(String service_due_date) {
        this.service_due_date = service_due_date;
    }

    public String getService_due_distance() {
        return service_due_distance;
    }

    public void setService_due_distance(String service_due_distance) {
        this.service_due_distance = service_due_distance;
    }

    public String getLast_service_date() {
        return last_service_date;
    }

    public void setLast_service_date(String last_service_date) {
        this.last_service_date = last_service_date;
    }

    public String getTravelled_distance() {
        return travelled_distance;
    }

    public void setTravelled_distance(String travelled_distance) {
        this.travelled_distance = travelled_distance;
    }

    /**
     * gps_id is private, so outside code can fill it only through this setter or through Gson.
     */
    public void setGps_id(String gps_id) {
        this.gps_id = gps_id;
    }

    public void setSim_number(String sim_number) {
        this.sim_number = sim_number;
    }
}
