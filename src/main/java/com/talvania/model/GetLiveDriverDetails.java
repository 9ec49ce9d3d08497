/*
 * Maps one snapshot of the fleet: the top level carries success, message and five per-state totals
 * as text, and data lists one Data entry per vehicle. Reading goes through getters. The only
 * exceptions are six setters on Data for lat, lng, speed, both batteries and date_time, so these
 * can change in place after parsing while identity, driver and status stay as parsed. Nothing here
 * recomputes the totals from the list; they come straight from the server.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of live-driver-details and get-nearest-vehicles: the company's vehicles with their last
 * known position and state, and how many are in each state (counts are numbers as text; "ideal" is
 * the server's name for idle).
 */
public class GetLiveDriverDetails {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Totals such as "3" are text; a caller that needs numbers must parse them, and
     * Integer.parseInt throws NumberFormatException on null or empty text.
     */
    @SerializedName("running")
    private String running;

    @SerializedName("stop")
    private String stop;

    /**
     * The JSON key is spelled "ideal", so the field can be renamed but the annotation value must
     * stay as it is.
     */
    @SerializedName("ideal")
    private String ideal;

    @SerializedName("inactive")
    private String inactive;

    @SerializedName("nodata")
    private String nodata;

    /**
     * Null if the reply has no data key; getData returns this same list object, so a caller's
     * changes to it show up here.
     */
    @SerializedName("data")
    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getRunning() {
        return running;
    }

    public String getStop() {
        return stop;
    }

    public String getIdeal() {
        return ideal;
    }

    public String getInactive() {
        return inactive;
    }

    public String getNodata() {
        return nodata;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One vehicle. status is one of running, stop, idle, inactive or "no data"; lat and lng are
     * decimal degrees as text (empty when unknown). Socket updates overwrite position, speed,
     * batteries and date_time in place.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        @SerializedName("vehicle_type")
        private String vehicle_type;

        @SerializedName("registration_no")
        private String registration_no;

        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

        @SerializedName("driver_name")
        private String driver_name;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("photo")
        private String photo;

        @SerializedName("status")
        private String status;

        /**
         * Converting to a number needs the empty case handled, since Double.parseDouble("") throws
         * NumberFormatException.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        /**
         * Speed and both battery levels are kept as text with no unit attached here; the server's
         * format alone decides what they hold.
         */
        @SerializedName("speed")
        private String speed;

        @SerializedName("vehicle_battery")
        private String vehicle_battery;

        @SerializedName("device_battery")
        private String device_battery;

        @SerializedName("date_time")
        private String date_time;

        public String getId() {
            return id;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getRegistration_no() {
            return registration_no;
        }

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public String getStatus() {
            return status;
        }

        public String getLat() {
            return lat;
        }

        /**
         * Replaces only the latitude, since setLng is a separate call; a position update needs
         * both calls before the pair describes one fix.
         */
        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getVehicle_battery() {
            return vehicle_battery;
        }

        public void setVehicle_battery(String vehicle_battery) {
            this.vehicle_battery = vehicle_battery;
        }

        public String getDevice_battery() {
            return device_battery;
        }

        public void setDevice_battery(String device_battery) {
            this.device_battery = device_battery;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }
    }
}
