package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-vehicle-ignition-chart-data: one vehicle's daily ignition counts for the
 * days from start_date (yyyy-MM-dd). The reply is parsed as GetIgnitionGraphResponse.
 */
public class GetIgnitionGraph {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("start_date")
    private String start_date;

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * success is "true" or "false"; data holds one entry per day, null or empty when there are
     * none.
     */
    public static class GetIgnitionGraphResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private ArrayList<Data> data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    /**
     * One day of the bar chart: day_month labels the bar, ignition_count (a number as text) is its
     * height.
     */
    public static class Data {

        @SerializedName("day_month")
        private String day_month;

        @SerializedName("ignition_count")
        private String ignition_count;

        public String getDay_month() {
            return day_month;
        }

        public String getIgnition_count() {
            return ignition_count;
        }
    }
}
