package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body for get-vehicle: one page of the vehicle list, optionally filtered by search text.
 * The answer is GetVehicleResponse, whose rows are InnerDataModel vehicles.
 */
public class GetVehicle {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search_by")
    private String search_by;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    /**
     * Answer of get-vehicle. success is the text "true" or "false".
     */
    public static class GetVehicleResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }

        public static class Data {

            @SerializedName("rows")
            private ArrayList<InnerDataModel> rows;

            public ArrayList<InnerDataModel> getRows() {
                return rows;
            }
        }

        /**
         * One driver assignment of a vehicle. It is kept inside InnerDataModel, so it is Serializable
         * and travels with the vehicle in intent extras. assignedAt and unassignAt are the server's
         * camelCase keys.
         */
        public static class AssignedDrivers implements Serializable {

            @SerializedName("id")
            private String id;

            @SerializedName("vehicle_id")
            private String vehicle_id;

            @SerializedName("vehicle_name")
            private String vehicle_name;

            @SerializedName("driver_id")
            private String driver_id;

            @SerializedName("driver")
            private String driver;

            @SerializedName("assignedAt")
            private String assignedAt;

            @SerializedName("unassignAt")
            private String unassignAt;

            @SerializedName("assign_start_date")
            private String assign_start_date;

            @SerializedName("assign_end_date")
            private String assign_end_date;

            public String getId() {
                return id;
            }

            public String getVehicle_id() {
                return vehicle_id;
            }

            public String getVehicle_name() {
                return vehicle_name;
            }

            public String getDriver_id() {
                return driver_id;
            }

            public String getDriver() {
                return driver;
            }

            public String getAssignedAt() {
                return assignedAt;
            }

            public String getUnassignAt() {
                return unassignAt;
            }

            public String getAssign_start_date() {
                return assign_start_date;
            }

            public String getAssign_end_date() {
                return assign_end_date;
            }
        }
    }
}
