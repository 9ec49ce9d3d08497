package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of tracking (and tracking-details): the trip whose recorded route is wanted.
 */
public class GetTracking {

    @SerializedName("trip_id")
    private String trip_id;

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * success is the text "true" or "false"; data is the trip's route, oldest point first.
     */
    public static class GetTrackingResponse {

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

        /**
         * One recorded point. lat, lng and speed are numbers as text; stop_time is the halt at this
         * point in whole seconds as text (empty when the vehicle did not stop); each is_ flag is
         * "1" when that driving event happened here (is_phone_usage may carry a count instead, "0"
         * meaning none).
         */
        public static class Data {

            @SerializedName("lat")
            private String lat;

            @SerializedName("lng")
            private String lng;

            @SerializedName("speed")
            private String speed;

            @SerializedName("stop_time")
            private String stop_time;

            @SerializedName("vehicle_name")
            private String vehicle_name;

            @SerializedName("is_aggressive_acceleration")
            private String is_aggressive_acceleration;

            @SerializedName("is_excessive_speed")
            private String is_excessive_speed;

            @SerializedName("is_hard_braking")
            private String is_hard_braking;

            @SerializedName("is_phone_usage")
            private String is_phone_usage;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getSpeed() {
                return speed;
            }

            public String getStop_time() {
                return stop_time;
            }

            public String getVehicle_name() {
                return vehicle_name;
            }

            public String getIs_aggressive_acceleration() {
                return is_aggressive_acceleration;
            }

            public String getIs_excessive_speed() {
                return is_excessive_speed;
            }

            public String getIs_hard_braking() {
                return is_hard_braking;
            }

            public String getIs_phone_usage() {
                return is_phone_usage;
            }
        }
    }
}
