/*
 * Carries the JSON body that assigns an inspection checklist to vehicles, and the
 * success-and-message reply read back from the server. Gson maps each field to the key in its
 * SerializedName annotation, so renaming a Java field changes nothing on the wire, while changing
 * an annotation value changes the key that is sent. Every scalar, flags and dates included,
 * travels as a string, and Vehicles and the reply type are inner classes that hold a reference to
 * an outer instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of add-assign-check-list and edit-inspection-assign. The edit call also carries
 * parent_id and the saved created_at, assign_date, assing_by and status.
 */
public class AddAssignCheckList {

    /**
     * Sent as text even though it names an id, so a caller holding a number converts it before
     * setting it.
     */
    @SerializedName("inspection_id")
    private String inspection_id;

    @SerializedName("inspection_reminder")
    private String inspection_reminder;

    /**
     * Each entry becomes an object with id and itemName keys in the vehicles array, in list order.
     */
    @SerializedName("vehicles")
    private ArrayList<Vehicles> vehicles;

    /**
     * "1" when the schedule switch is on, else "0".
     */
    @SerializedName("switch_type")
    private String switch_type;

    @SerializedName("date")
    private String date;

    @SerializedName("parent_id")
    private String parent_id;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("assign_date")
    private String assign_date;

    /**
     * The JSON key is spelled assing_by, so an edit to the annotation string changes the key that
     * is sent.
     */
    @SerializedName("assing_by")
    private String assing_by;

    @SerializedName("status")
    private String status;

    public String getInspection_id() {
        return inspection_id;
    }

    public void setInspection_id(String inspection_id) {
        this.inspection_id = inspection_id;
    }

    public String getInspection_reminder() {
        return inspection_reminder;
    }

    public void setInspection_reminder(String inspection_reminder) {
        this.inspection_reminder = inspection_reminder;
    }

    public ArrayList<Vehicles> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicles> vehicles) {
        this.vehicles = vehicles;
    }

    public String getSwitch_type() {
        return switch_type;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getAssign_date() {
        return assign_date;
    }

    public void setAssign_date(String assign_date) {
        this.assign_date = assign_date;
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

    /**
     * One assigned vehicle.
     */
    public class Vehicles {

        /**
         * Vehicles is non-static, so building one needs an outer instance, as in new
         * AddAssignCheckList().new Vehicles().
         */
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
     * Reply of the call; success is "true" or "false" as text.
     */
    public class AddAssignCheckListResponse {

        /**
         * Compared as text, so callers test the string rather than a boolean; a missing key leaves
         * it null.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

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
    }
}
