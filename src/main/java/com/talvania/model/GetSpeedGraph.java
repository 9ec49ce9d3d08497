package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-vehicle-speed-chart-data: one vehicle's average speed through the day of
 * start_date (yyyy-MM-dd). The reply is parsed as GetSpeedGraphResponse.
 */
public class GetSpeedGraph {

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
     * success is "true" or "false"; data holds the chart points, null or empty when there are none.
     */
    public static class GetSpeedGraphResponse {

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
     * One point of the line chart. Both values are numbers sent as text, which the graph parses as
     * floats: time is the x value, avg_speed the y value.
     */
    public static class Data {

        @SerializedName("time")
        private String time;

        @SerializedName("avg_speed")
        private String avg_speed;

        public String getTime() {
            return time;
        }

        public String getAvg_speed() {
            return avg_speed;
        }
    }
}
