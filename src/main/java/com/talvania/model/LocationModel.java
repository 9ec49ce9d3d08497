package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * One position event of the live-tracking socket, read with Gson from the event's JSON. Numbers
 * arrive as text: lat and lng in decimal degrees, speed, bearing (degrees), distance (km) and
 * batteries (volts). mode is the vehicle's state (running, stop, idle and so on); ac_status is "1"
 * when the AC is on; trip_id tells when a new trip has started. The is_ flags mark driving events
 * at this point.
 */
public class LocationModel {

    @SerializedName("trip_id")
    private String trip_id;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    @SerializedName("speed")
    private String speed;

    @SerializedName("bearing")
    private String bearing;

    @SerializedName("distance")
    private String distance;

    @SerializedName("mode")
    private String mode;

    @SerializedName("ac_status")
    private String ac_status;

    @SerializedName("device_battery")
    private String device_battery;

    @SerializedName("vehicle_battery")
    private String vehicle_battery;

    @SerializedName("last_vehicle_update")
    private String last_vehicle_update;

    @SerializedName("is_aggressive_acceleration")
    private String is_aggressive_acceleration;

    @SerializedName("is_excessive_speed")
    private String is_excessive_speed;

    @SerializedName("is_hard_braking")
    private String is_hard_braking;

    @SerializedName("is_phone_usage")
    private String is_phone_usage;

    public String getTrip_id() {
        return trip_id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBearing() {
        return bearing;
    }

    public String getDistance() {
        return distance;
    }

    public String getMode() {
        return mode;
    }

    public String getAc_status() {
        return ac_status;
    }

    public String getDevice_battery() {
        return device_battery;
    }

    public String getVehicle_battery() {
        return vehicle_battery;
    }

    public String getLast_vehicle_update() {
        return last_vehicle_update;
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
