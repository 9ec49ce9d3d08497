/*
 * Carries the lookup of one stored service entry. The caller sets service_id, and the reply's Data
 * holds the stored values: ids, status texts, costs, dates, reminders, image paths and timestamps,
 * plus the list of vehicles the service covers. All values are strings, so numbers and dates need
 * parsing before use. Every field has a setter, so a loaded Data can be changed in place.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-single-service: the parent id of a service entry.
 */
public class GetSingleService {

    /**
     * Holds the parent_id of a GetService.Rows, not a row's own id; Data returns both id and
     * parent_id separately.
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
    public class GetSingleServiceResponse {

        /**
         * Test with "true".equals(getSuccess()); it is null when the key is missing.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so check it before use.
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
     * The stored service entry. An update sends most of these fields back unchanged.
     */
    public class Data {

        /**
         * id and parent_id are separate keys. The request is keyed by the parent id, while id is
         * its own stored value, so keep the two apart.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("company_id")
        private String company_id;

        /**
         * vehicle_id holds one value while vehicles holds a list. Neither is derived from the
         * other in this class, so read each where it is needed.
         */
        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("driver_id")
        private String driver_id;

        @SerializedName("title")
        private String title;

        /**
         * status and poc_status are kept as sent; nothing here maps or checks them.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("poc_status")
        private String poc_status;

        /**
         * Costs are text. Parse them before arithmetic; Double.parseDouble throws
         * NumberFormatException on empty or non-numeric text.
         */
        @SerializedName("estimated_cost")
        private String estimated_cost;

        @SerializedName("poc_estimated_cost")
        private String poc_estimated_cost;

        /**
         * Dates are text exactly as stored. No format is enforced, so parse or reformat them where
         * they are used.
         */
        @SerializedName("service_date")
        private String service_date;

        @SerializedName("poc_date")
        private String poc_date;

        /**
         * Reminder settings as text, one for the service part and one for the PUC part.
         */
        @SerializedName("service_reminder")
        private String service_reminder;

        @SerializedName("poc_reminder")
        private String poc_reminder;

        @SerializedName("service_complete_date")
        private String service_complete_date;

        @SerializedName("poc_complete_date")
        private String poc_complete_date;

        /**
         * Image paths as stored. A missing key leaves them null, so check before building an image
         * address.
         */
        @SerializedName("image")
        private String image;

        @SerializedName("poc_image")
        private String poc_image;

        /**
         * created_at and updated_at are text timestamps; nothing here parses or compares them.
         */
        @SerializedName("created_at")
        private String created_at;

        @SerializedName("updated_at")
        private String updated_at;

        /**
         * Null if the key is missing and empty if the service covers no vehicles. Each element
         * carries only a vehicle_id.
         */
        @SerializedName("vehicles")
        private ArrayList<Vehicles> vehicles;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPoc_status() {
            return poc_status;
        }

        public void setPoc_status(String poc_status) {
            this.poc_status = poc_status;
        }

        public String getEstimated_cost() {
            return estimated_cost;
        }

        public void setEstimated_cost(String estimated_cost) {
            this.estimated_cost = estimated_cost;
        }

        public String getPoc_estimated_cost() {
            return poc_estimated_cost;
        }

        public void setPoc_estimated_cost(String poc_estimated_cost) {
            this.poc_estimated_cost = poc_estimated_cost;
        }

        public String getService_date() {
            return service_date;
        }

        public void setService_date(String service_date) {
            this.service_date = service_date;
        }

        public String getPoc_date() {
            return poc_date;
        }

        public void setPoc_date(String poc_date) {
            this.poc_date = poc_date;
        }

        public String getService_reminder() {
            return service_reminder;
        }

        public void setService_reminder(String service_reminder) {
            this.service_reminder = service_reminder;
        }

        public String getPoc_reminder() {
            return poc_reminder;
        }

        public void setPoc_reminder(String poc_reminder) {
            this.poc_reminder = poc_reminder;
        }

        public String getService_complete_date() {
            return service_complete_date;
        }

        public void setService_complete_date(String service_complete_date) {
            this.service_complete_date = service_complete_date;
        }

        public String getPoc_complete_date() {
            return poc_complete_date;
        }

        public void setPoc_complete_date(String poc_complete_date) {
            this.poc_complete_date = poc_complete_date;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPoc_image() {
            return poc_image;
        }

        public void setPoc_image(String poc_image) {
            this.poc_image = poc_image;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public ArrayList<Vehicles> getVehicles() {
            return vehicles;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getVehicles.
         */
        public void setVehicles(ArrayList<Vehicles> vehicles) {
            this.vehicles = vehicles;
        }
    }

    /**
     * A vehicle the service applies to.
     */
    public class Vehicles {

        /**
         * The only field of each element. Ids are text, so compare them with equals.
         */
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
