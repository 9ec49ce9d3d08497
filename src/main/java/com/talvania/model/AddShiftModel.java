/*
 * Gson-mapped holder that ties one vehicle_id to a list of shift assignments, each naming a shift,
 * a conductor and a driver by String id, and carries success and message strings in the same
 * object.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddShiftModel {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    /**
     * Starts as an empty list, so a new instance or JSON without assignShifts gives an empty list
     * rather than null; an explicit JSON null or setAssignShifts(null) still leaves it null.
     */
    @SerializedName("assignShifts")
    private ArrayList<AssignShifts> assignShifts = new ArrayList<>();

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public ArrayList<AssignShifts> getAssignShifts() {
        return assignShifts;
    }

    public void setAssignShifts(ArrayList<AssignShifts> assignShifts) {
        this.assignShifts = assignShifts;
    }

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

    /**
     * Inner class, so direct construction needs an enclosing instance, as in model.new
     * AssignShifts().
     */
    public class AssignShifts {

        @SerializedName("shift_id")
        private String shift_id;

        @SerializedName("conductor_id")
        private String conductor_id;

        @SerializedName("driver_id")
        private String driver_id;

        public String getConductor_id() {
            return conductor_id;
        }

        public void setConductor_id(String conductor_id) {
            this.conductor_id = conductor_id;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getShift_id() {
            return shift_id;
        }

        public void setShift_id(String shift_id) {
            this.shift_id = shift_id;
        }
    }
}
