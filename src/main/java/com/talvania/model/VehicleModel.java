/*
 * Holds one vehicle's tracking and sharing state, either read from JSON by Gson or built directly
 * through the long constructor. That constructor copies each argument into its field and uses
 * listFromJsonArray to turn the commond text, a JSON array, into a list of Commands. safezone is
 * left for Gson or setSafezone to fill. SafeZone describes one zone by id, centre and radius as
 * text, and both classes implement Serializable so an instance can be written with Java
 * serialization.
 */
package com.talvania.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Java serialization writes every non-transient field. The lists in commond and safezone, and
 * their elements, must therefore be serializable, or writeObject throws NotSerializableException.
 */
public class VehicleModel implements Serializable{

    /**
     * safezone holds a list of zones, while safezone_lat, safezone_lng and safezone_radius hold
     * one zone's values at the top level. Nothing here keeps the two forms in step.
     */
    @SerializedName("safezone")
    private List<SafeZone> safezone;

    @SerializedName("safezone_lat")
    private String safezone_lat;

    @SerializedName("safezone_lng")
    private String safezone_lng;

    @SerializedName("safezone_radius")
    private String safezone_radius;

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("vehicle_number")
    private String vehicle_number;

    @SerializedName("vehicle_name")
    private String vehicle_name;

    @SerializedName("vehicle_type")
    private String vehicle_type;

    @SerializedName("image")
    private String image;

    @SerializedName("gps_id")
    private String gps_id;

    @SerializedName("sim_number")
    private String sim_number;

    @SerializedName("subscription_end_date")
    private String subscription_end_date;

    @SerializedName("subscription_plan")
    private String subscription_plan;

    @SerializedName("location_share_till_time")
    private String location_share_till_time;

    @SerializedName("until_turn_off")
    private String until_turn_off;

    @SerializedName("share_by_user_id")
    private String share_by_user_id;

    @SerializedName("share_by_user_name")
    private String share_by_user_name;

    @SerializedName("vehicle_on")
    private String vehicle_on;

    @SerializedName("shared_at")
    private String shared_at;

    /**
     * lat and lng are doubles, so when the JSON omits them Gson leaves 0.0, which cannot be told
     * apart from a real position at 0,0. getVehicle_lat and getVehicle_lng read these same fields.
     */
    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("expired_at")
    private String expired_at;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("vehicle_device_configured")
    private String vehicle_device_configured;

    /**
     * Mapped from the JSON key commond exactly as spelled. Renaming the Java field keeps the
     * mapping, but changing the annotation's key breaks it.
     */
    @SerializedName("commond")
    private List<Commands> commond;

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public List<Commands> getCommond() {
        return commond;
    }

    public void setCommond(List<Commands> commond) {
        this.commond = commond;
    }

    /**
     * A non-static inner class, so creating one in code takes an enclosing VehicleModel, as in
     * model.new SafeZone(id, lat, lng, radius). Java serialization of a SafeZone also writes that
     * enclosing VehicleModel through the hidden outer reference. Centre and radius are text that
     * callers must parse, for example "25.5" with Double.parseDouble, before doing any arithmetic.
     */
    public class SafeZone implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("safezone_lat")
        private String safezone_lat;

        @SerializedName("safezone_lng")
        private String safezone_lng;

        @SerializedName("safezone_radius")
        private String safezone_radius;

        public SafeZone(String id, String safezone_lat, String safezone_lng, String safezone_radius) {
            this.id = id;
            this.safezone_lat = safezone_lat;
            this.safezone_lng = safezone_lng;
            this.safezone_radius = safezone_radius;
        }

        public String getSafezone_lat() {
            return safezone_lat;
        }

        public void setSafezone_lat(String safezone_lat) {
            this.safezone_lat = safezone_lat;
        }

        public String getSafezone_lng() {
            return safezone_lng;
        }

        public void setSafezone_lng(String safezone_lng) {
            this.safezone_lng = safezone_lng;
        }

        public String getSafezone_radius() {
            return safezone_radius;
        }

        public void setSafezone_radius(String safezone_radius) {
            this.safezone_radius = safezone_radius;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Keeps a no-argument constructor available. Declaring the 22-argument constructor removes
     * Java's default one, so any code calling new VehicleModel() depends on this.
     */
    public VehicleModel() {

    }

    /**
     * The argument order differs from the field order: expired_at comes before lat and lng, and
     * commond and last_update_time come last, so swapping two adjacent String arguments still
     * compiles. commond is JSON array text passed to listFromJsonArray, so a malformed value makes
     * this constructor throw Gson's JsonSyntaxException, and a null value leaves commond null.
     * safezone is not set here.
     */
    public VehicleModel(String vehicle_id, String vehicle_number,String vehicle_name, String vehicle_type,String image,String gps_id,String sim_number, String subscription_end_date,String subscription_plan,String location_share_till_time,String until_turn_off,String share_by_user_id,String share_by_user_name,String vehicle_on,String shared_at,String expired_at, double lat,double lng,String created_at,String vehicle_device_configured,String commond,String last_update_time) {
        this.vehicle_id = vehicle_id;
        this.vehicle_number = vehicle_number;
        this.vehicle_name = vehicle_name;
        this.vehicle_type = vehicle_type;
        this.image = image;
        this.gps_id = gps_id;
        this.sim_number = sim_number;
        this.subscription_end_date = subscription_end_date;
        this.subscription_plan = subscription_plan;
        this.location_share_till_time = location_share_till_time;
        this.until_turn_off = until_turn_off;
        this.share_by_user_id = share_by_user_id;
        this.share_by_user_name = share_by_user_name;
        this.vehicle_on = vehicle_on;
        this.shared_at = shared_at;
        this.lat = lat;
        this.lng = lng;
        this.expired_at = expired_at;
        this.created_at = created_at;
        this.vehicle_device_configured = vehicle_device_configured;
        this.commond = listFromJsonArray(commond);
        this.last_update_time = last_update_time;
    }

    /**
     * The anonymous TypeToken subclass keeps the element type List<Commands> at runtime. With a
     * plain List type Gson would build generic map objects instead of Commands. For example, text
     * holding a two-object array yields a two-element list.
     */
    private List<Commands> listFromJsonArray(String commond) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<Commands>>(){}.getType();
        return gson.fromJson(commond, type);
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getGps_id() {
        return gps_id;
    }

    public void setGps_id(String gps_id) {
        this.gps_id = gps_id;
    }

    public String getSim_number() {
        return sim_number;
    }

    public void setSim_number(String sim_number) {
        this.sim_number = sim_number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubscription_end_date() {
        return subscription_end_date;
    }

    public void setSubscription_end_date(String subscription_end_date) {
        this.subscription_end_date = subscription_end_date;
    }

    public String getSubscription_plan() {
        return subscription_plan;
    }

    public void setSubscription_plan(String subscription_plan) {
        this.subscription_plan = subscription_plan;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getShared_at() {
        return shared_at;
    }

    public void setShared_at(String shared_at) {
        this.shared_at = shared_at;
    }

    public String getVehicle_on() {
        return vehicle_on;
    }

    public void setVehicle_on(String vehicle_on) {
        this.vehicle_on = vehicle_on;
    }

    public String getShare_by_user_id() {
        return share_by_user_id;
    }

    public void setShare_by_user_id(String share_by_user_id) {
        this.share_by_user_id = share_by_user_id;
    }

    public String getShare_by_user_name() {
        return share_by_user_name;
    }

    public void setShare_by_user_name(String share_by_user_name) {
        this.share_by_user_name = share_by_user_name;
    }

    public String getLocation_share_till_time() {
        return location_share_till_time;
    }

    public void setLocation_share_till_time(String location_share_till_time) {
        this.location_share_till_time = location_share_till_time;
    }

    public String getUntil_turn_off() {
        return until_turn_off;
    }

    public void setUntil_turn_off(String until_turn_off) {
        this.until_turn_off = until_turn_off;
    }

    /**
     * Alias of getLat: both getters read the same lat field, and both setVehicle_lat and setLat
     * write it, so the two names always agree. The same holds for the lng pair.
     */
    public double getVehicle_lat() {
        return lat;
    }

    public void setVehicle_lat(double lat) {
        this.lat = lat;
    }

    public double getVehicle_lng() {
        return lng;
    }

    public void setVehicle_lng(double lng) {
        this.lng = lng;
    }

    public List<SafeZone> getSafezone() {
        return safezone;
    }

    public void setSafezone(List<SafeZone> safezone) {
        this.safezone = safezone;
    }

    public String getVehicle_device_configured() {
        return vehicle_device_configured;
    }

    public void setVehicle_device_configured(String vehicle_device_configured) {
        this.vehicle_device_configured = vehicle_device_configured;
    }

    /**
     * Declared at the end of the class but assigned by the long constructor; a field's position in
     * the class body has no effect.
     */
    @SerializedName("last_update_time")
    private String last_update_time;

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }
}
