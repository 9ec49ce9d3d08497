package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-current-vehicle_data (the vehicle id a guest typed) and its answer: the
 * vehicle's current trip with the points driven so far, for guest live tracking.
 */
public class GetGuestTrip {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    /**
     * success is the text "true" or "false"; data carries a null tracking list when the vehicle has
     * no current trip, and message then says why.
     */
    public static class GetCurrentTripResponse {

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
    }

    /**
     * The current trip. Speed, distance (km) and batteries (volts) are numbers as text; ac_status
     * is "1" when the AC is on; last_vehicle_update is the time the vehicle last changed state.
     */
    public static class Data {

        @SerializedName("vehicle_type")
        private String vehicle_type;

        @SerializedName("vehicle_status")
        private String vehicle_status;

        @SerializedName("speed")
        private String speed;

        @SerializedName("distance")
        private String distance;

        @SerializedName("device_battery")
        private String device_battery;

        @SerializedName("vehicle_battery")
        private String vehicle_battery;

        @SerializedName("ac_status")
        private String ac_status;

        @SerializedName("last_vehicle_update")
        private String last_vehicle_update;

        @SerializedName("tracking")
        private ArrayList<Tracking> tracking;

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getVehicle_status() {
            return vehicle_status;
        }

        public String getSpeed() {
            return speed;
        }

        public String getDistance() {
            return distance;
        }

        public String getDevice_battery() {
            return device_battery;
        }

        public String getVehicle_battery() {
            return vehicle_battery;
        }

        public String getAc_status() {
            return ac_status;
        }

        public String getLast_vehicle_update() {
            return last_vehicle_update;
        }

        public ArrayList<Tracking> getTracking() {
            return tracking;
        }
    }

    /**
     * One point of the route, oldest first. lat, lng and bearing (degrees) are numbers as text;
     * updated_at reads as yyyy-MM-dd HH:mm:ss. The is_ flags mark driving events at the point.
     * Socket points are added through the constructor, which needs a GetGuestTrip instance since
     * this is an inner class.
     */
    public class Tracking {

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        @SerializedName("is_aggressive_acceleration")
        private String is_aggressive_acceleration;

        @SerializedName("is_excessive_speed")
        private String is_excessive_speed;

        @SerializedName("is_hard_braking")
        private String is_hard_braking;

        @SerializedName("is_phone_usage")
        private String is_phone_usage;

        @SerializedName("speed")
        private String speed;

        @SerializedName("bearing")
        private String bearing;

        @SerializedName("updated_at")
        private String updated_at;

        public Tracking(String lat, String lng, String is_aggressive_acceleration, String is_excessive_speed,
                        String is_hard_braking, String is_phone_usage, String speed, String bearing) {
            this.lat = lat;
            this.lng = lng;
            this.is_aggressive_acceleration = is_aggressive_acceleration;
            this.is_excessive_speed = is_excessive_speed;
            this.is_hard_braking = is_hard_braking;
            this.is_phone_usage = is_phone_usage;
            this.speed = speed;
            this.bearing = bearing;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getBearing() {
            return bearing;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }
}
