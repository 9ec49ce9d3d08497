/*
 * Groups shift-assignment data under a single vehicle name and a list of request entries. Each
 * entry holds lists of driver and conductor records typed by GetFreeDriverResponse.Data, plus two
 * lists typed by GetShiftListResponse.Data. Nothing here fills, copies or links these lists;
 * callers set and read them through the accessors, which store and return references unchanged.
 */
package com.talvania.model;

import java.util.ArrayList;

public class AssignShiftModel {

    /**
     * Null until set. The getter returns this exact list, so edits made through it change the
     * model.
     */
    private ArrayList<AssignShiftRequestModel> assignShiftRequest;
    String vehicle_name;

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public ArrayList<AssignShiftRequestModel> getAssignShiftRequest() {
        return assignShiftRequest;
    }

    public void setAssignShiftRequest(ArrayList<AssignShiftRequestModel> assignShiftRequest) {
        this.assignShiftRequest = assignShiftRequest;
    }

    /**
     * A non-static inner class, so new instances need an enclosing AssignShiftModel, as in
     * model.new AssignShiftRequestModel().
     */
    public class AssignShiftRequestModel {
        ArrayList<GetFreeDriverResponse.Data> assignDriverList;
        ArrayList<GetFreeDriverResponse.Data> assignConductorList;
        ArrayList<GetShiftListResponse.Data> assignShiftList;
        /**
         * Kept as its own field beside assignShiftList. Because the setters store references as
         * given, whether the two names point to one list or to separate lists depends entirely on
         * what callers pass in.
         */
        ArrayList<GetShiftListResponse.Data> originalAssignShiftList;

        public ArrayList<GetFreeDriverResponse.Data> getAssignDriverList() {
            return assignDriverList;
        }

        public void setAssignDriverList(ArrayList<GetFreeDriverResponse.Data> assignDriverList) {
            this.assignDriverList = assignDriverList;
        }

        public ArrayList<GetFreeDriverResponse.Data> getAssignConductorList() {
            return assignConductorList;
        }

        public void setAssignConductorList(ArrayList<GetFreeDriverResponse.Data> assignConductorList) {
            this.assignConductorList = assignConductorList;
        }

        public ArrayList<GetShiftListResponse.Data> getAssignShiftList() {
            return assignShiftList;
        }

        public void setAssignShiftList(ArrayList<GetShiftListResponse.Data> assignShiftList) {
            this.assignShiftList = assignShiftList;
        }

        public ArrayList<GetShiftListResponse.Data> getOriginalAssignShiftList() {
            return originalAssignShiftList;
        }

        public void setOriginalAssignShiftList(ArrayList<GetShiftListResponse.Data> originalAssignShiftList) {
            this.originalAssignShiftList = originalAssignShiftList;
        }
    }
}
