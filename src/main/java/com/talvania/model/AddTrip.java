/*
 * Gson-mapped trip record. The outer class collects the fields for one trip: title, required time,
 * duration, distance, fare, tax, discount and total, geofence settings, a checklist id, waypoints,
 * order ids, and pickup and drop points. Data holds a trip with its own id, trip_status, driver_id
 * and timestamps, and AddTripResponse wraps success and message strings around one Data. Several
 * values use different keys or types on the two sides, so they cannot be copied field for field
 * between the outer class and Data.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

public class AddTrip {

    /**
     * Apart from activate_geofence and the two arrays, every field is a String, so numbers and
     * times go out exactly as the caller formats them; nothing here parses or validates them.
     */
    @SerializedName("company_id")
    private String company_id;

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("trip_title")
    private String trip_title;

    @SerializedName("required_at")
    private String required_at;

    @SerializedName("trip_duration")
    private String trip_duration;

    @SerializedName("trip_distance")
    private String trip_distance;

    /**
     * Fare, tax, discount and total are four independent values: nothing in this class computes
     * trip_total from the others, so the caller must set all four consistently.
     */
    @SerializedName("trip_fare")
    private String trip_fare;

    @SerializedName("trip_tax")
    private String trip_tax;

    @SerializedName("trip_discount")
    private String trip_discount;

    @SerializedName("trip_total")
    private String trip_total;

    /**
     * A primitive boolean, so it defaults to false and is never null; Gson writes it as JSON true
     * or false, unlike the int field under the same key in Data.
     */
    @SerializedName("activate_geofence")
    private boolean activate_geofence;

    /**
     * shape_type and geofence are stored as given; this class neither parses the geofence string
     * nor requires it when activate_geofence is true.
     */
    @SerializedName("shape_type")
    private String shape_type;

    @SerializedName("geofence")
    private String geofence;

    @SerializedName("checklist_id")
    private String checklist_id;

    /**
     * Gson writes these arrays as JSON arrays of strings; left null, they are dropped from the
     * output under Gson's default of skipping nulls rather than sent as empty arrays.
     */
    @SerializedName("way_points")
    private String[] way_points;

    @SerializedName("order_id")
    private String[] order_id;

    @SerializedName("pickup_point")
    private String pickup_point;

    @SerializedName("drop_point")
    private String drop_point;

    @SerializedName("added_by")
    private String added_by;

    public String getTrip_distance() {
        return trip_distance;
    }

    public void setTrip_distance(String trip_distance) {
        this.trip_distance = trip_distance;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String[] getOrder_id() {
        return order_id;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array change what gets
     * serialized.
     */
    public void setOrder_id(String[] order_id) {
        this.order_id = order_id;
    }

    public String getPickup_point() {
        return pickup_point;
    }

    public void setPickup_point(String pickup_point) {
        this.pickup_point = pickup_point;
    }

    public String getDrop_point() {
        return drop_point;
    }

    public void setDrop_point(String drop_point) {
        this.drop_point = drop_point;
    }

    public String getTrip_fare() {
        return trip_fare;
    }

    public void setTrip_fare(String trip_fare) {
        this.trip_fare = trip_fare;
    }

    public String getTrip_tax() {
        return trip_tax;
    }

    public void setTrip_tax(String trip_tax) {
        this.trip_tax = trip_tax;
    }

    public String getTrip_discount() {
        return trip_discount;
    }

    public void setTrip_discount(String trip_discount) {
        this.trip_discount = trip_discount;
    }

    public String getTrip_total() {
        return trip_total;
    }

    public void setTrip_total(String trip_total) {
        this.trip_total = trip_total;
    }

    public boolean getActivate_geofence() {
        return activate_geofence;
    }

    public void setActivate_geofence(boolean activate_geofence) {
        this.activate_geofence = activate_geofence;
    }

    public String getTrip_title() {
        return trip_title;
    }

    public void setTrip_title(String trip_title) {
        this.trip_title = trip_title;
    }

    public String getRequired_at() {
        return required_at;
    }

    public void setRequired_at(String required_at) {
        this.required_at = required_at;
    }

    public String getTrip_duration() {
        return trip_duration;
    }

    public void setTrip_duration(String trip_duration) {
        this.trip_duration = trip_duration;
    }

    public String getShape_type() {
        return shape_type;
    }

    public void setShape_type(String shape_type) {
        this.shape_type = shape_type;
    }

    public String getGeofence() {
        return geofence;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    public String[] getWay_points() {
        return way_points;
    }

    public void setWay_points(String[] way_points) {
        this.way_points = way_points;
    }

    public String getAdded_by() {
        return added_by;
    }

    public void setAdded_by(String added_by) {
        this.added_by = added_by;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }


    /**
     * Inner class, so direct construction needs an enclosing AddTrip, as in trip.new Data(). Its
     * keys differ from the outer class: distance and duration instead of trip_distance and
     * trip_duration, and camelCase createdAt and updatedAt.
     */
    public class Data{
        @SerializedName("id")
        private String id;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("added_by")
        private String added_by;

        @SerializedName("trip_title")
        private String trip_title;

        @SerializedName("required_at")
        private String required_at;

        @SerializedName("distance")
        private String distance;

        @SerializedName("duration")
        private String duration;

        /**
         * trip_status and driver_id appear only here; the outer class has no field to carry them.
         */
        @SerializedName("trip_status")
        private String trip_status;

        /**
         * An int here but a boolean in the outer class. Gson reads it from a JSON number such as 0
         * or 1 and throws on a JSON true or false, so carrying it over needs an explicit test such
         * as getActivate_geofence() != 0.
         */
        @SerializedName("activate_geofence")
        private int activate_geofence;

        @SerializedName("driver_id")
        private String driver_id;

        @SerializedName("createdAt")
        private String createdAt;

        @SerializedName("updatedAt")
        private String updatedAt;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getAdded_by() {
            return added_by;
        }

        public void setAdded_by(String added_by) {
            this.added_by = added_by;
        }

        public String getTrip_title() {
            return trip_title;
        }

        public void setTrip_title(String trip_title) {
            this.trip_title = trip_title;
        }

        public String getRequired_at() {
            return required_at;
        }

        public void setRequired_at(String required_at) {
            this.required_at = required_at;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }


        public String getTrip_status() {
            return trip_status;
        }

        public void setTrip_status(String trip_status) {
            this.trip_status = trip_status;
        }

        public int getActivate_geofence() {
            return activate_geofence;
        }

        public void setActivate_geofence(int activate_geofence) {
            this.activate_geofence = activate_geofence;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * success is a String, so callers compare its text rather than testing a boolean; data is null
     * when its key is missing or null.
     */
    public class AddTripResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }
}
