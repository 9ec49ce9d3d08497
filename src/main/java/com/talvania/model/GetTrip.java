package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-trip, a page of trips filtered by search text, status, trip type, vehicle,
 * driver, trip id and date range (any filter left null is omitted), and its answer.
 */
public class GetTrip {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search_by")
    private String search_by;

    @SerializedName("status")
    private String status;

    @SerializedName("trip_type")
    private String trip_type;

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("driver_id")
    private String driver_id;

    @SerializedName("trip_id")
    private String trip_id;

    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * success is the text "true" or "false"; add_trip "1" hides the add button of TripsActivity.
     */
    public static class GetTripResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("add_trip")
        private String add_trip;

        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getAdd_trip() {
            return add_trip;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * count is the number of matching trips as text; rows is the page.
     */
    public static class Data {

        @SerializedName("count")
        private String count;

        @SerializedName("rows")
        private ArrayList<InnerData> rows;

        public String getCount() {
            return count;
        }

        public ArrayList<InnerData> getRows() {
            return rows;
        }
    }

    /**
     * One trip. trip_status is pending, assigned and so on; trip_type "1" hides the assign-order,
     * checklist and cancel actions; distance (km) and duration are text, score a whole number as
     * text; the four driving-event counts are numbers as text; createdAt and start_date are
     * timestamps as the server sends them. It is an inner class, so callers create an empty one
     * through a GetTrip instance.
     */
    public class InnerData {

        @SerializedName("id")
        private String id;

        @SerializedName("trip_title")
        private String trip_title;

        @SerializedName("trip_status")
        private String trip_status;

        @SerializedName("trip_type")
        private String trip_type;

        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        @SerializedName("vehicle_type")
        private String vehicle_type;

        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

        @SerializedName("driver_name")
        private String driver_name;

        @SerializedName("added_by")
        private String added_by;

        @SerializedName("check_list_id")
        private String check_list_id;

        @SerializedName("start_date")
        private String start_date;

        @SerializedName("createdAt")
        private String createdAt;

        @SerializedName("distance")
        private String distance;

        @SerializedName("duration")
        private String duration;

        @SerializedName("score")
        private String score;

        @SerializedName("aggressive_acceleration")
        private String aggressive_acceleration;

        @SerializedName("excessive_speed")
        private String excessive_speed;

        @SerializedName("hard_braking")
        private String hard_braking;

        @SerializedName("phone_usage")
        private String phone_usage;

        @SerializedName("trip_waypoints_details")
        private ArrayList<TripWayPointsDetails> trip_waypoints_details;

        public String getId() {
            return id;
        }

        public String getTrip_title() {
            return trip_title;
        }

        public String getTrip_status() {
            return trip_status;
        }

        public String getTrip_type() {
            return trip_type;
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

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getAdded_by() {
            return added_by;
        }

        public String getCheck_list_id() {
            return check_list_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDistance() {
            return distance;
        }

        public String getDuration() {
            return duration;
        }

        public String getScore() {
            return score;
        }

        public String getAggressive_acceleration() {
            return aggressive_acceleration;
        }

        public String getExcessive_speed() {
            return excessive_speed;
        }

        public String getHard_braking() {
            return hard_braking;
        }

        public String getPhone_usage() {
            return phone_usage;
        }

        public ArrayList<TripWayPointsDetails> getTrip_waypoints_details() {
            return trip_waypoints_details;
        }
    }

    /**
     * One stop of a trip, in order: the first is the start and the last the end. trip_lat and
     * trip_lng are decimal degrees as text; trip_address may be empty or "Unknown"; createdAt is
     * when the vehicle was there.
     */
    public static class TripWayPointsDetails {

        @SerializedName("trip_lat")
        private String trip_lat;

        @SerializedName("trip_lng")
        private String trip_lng;

        @SerializedName("trip_address")
        private String trip_address;

        @SerializedName("createdAt")
        private String createdAt;

        public String getTrip_lat() {
            return trip_lat;
        }

        public String getTrip_lng() {
            return trip_lng;
        }

        public String getTrip_address() {
            return trip_address;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
