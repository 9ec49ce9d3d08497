/*
 * Maps trip report JSON to Java objects through Gson's @SerializedName keys, in three levels:
 * GetTripReport's own fields hold export, paging, search and date-range values;
 * GetTripReportResponse wraps success, message, download_url and a Data block; Data holds a count
 * and a list of Rows, one per trip. Every value, including numbers, coordinates and dates, is kept
 * as a String, so callers must parse before doing arithmetic or ordering. The nested types are
 * non-static inner classes, so code that builds one by hand needs an enclosing GetTripReport
 * instance, as in outer.new Data().
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The JSON key for each field comes from its annotation string, not the Java name, so a field can
 * be renamed freely but changing an annotation string changes the key that is written and read.
 */
public class GetTripReport {

    /**
     * Like every field here this is plain text; Gson's default output leaves out null fields, so a
     * value never set produces no key at all.
     */
    @SerializedName("export")
    private String export;
    /**
     * Paging values are Strings, so setPage_no(String.valueOf(2)) stores "2" and Gson writes it as
     * the JSON string "2", not the number 2.
     */
    @SerializedName("page_no")
    private String page_no;
    @SerializedName("row_per_page")
    private String row_per_page;
    @SerializedName("search")
    private String search;
    /**
     * Start and end dates are plain text with no parsing or checks here; whatever format the
     * caller sets is sent unchanged, and an end earlier than the start is not rejected.
     */
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("end_date")
    private String end_date;

    /**
     * Every getter and setter in this file only reads or writes its field, with no copying,
     * trimming or validation; Gson reads and writes the fields directly by reflection, not through
     * these methods.
     */
    public String getExport() {
        return export;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public String getRow_per_page() {
        return row_per_page;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Result wrapper; success is a String, so a JSON true arrives as "true" and must be checked
     * with equals rather than as a boolean, and any key missing from the JSON leaves its field
     * null.
     */
    public class GetTripReportResponse {

        @SerializedName("success")
        private String success;
        @SerializedName("message")
        private String message;
        /**
         * Null whenever the response has no download_url key, so check it before building a
         * request from it.
         */
        @SerializedName("download_url")
        private String download_url;
        /**
         * Parsed into the Data inner class; if the JSON has no data object, getData returns null
         * and a chained getData().getRows() throws NullPointerException.
         */
        @SerializedName("data")
        private Data data;

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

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

    /**
     * Nothing here checks count against rows.size(), so the two can differ;
     * Integer.parseInt(count) turns "25" into 25 but throws on null or non-digit text.
     */
    public class Data {
        /**
         * count :
         * rows : []
         */

        @SerializedName("count")
        private String count;
        /**
         * Gson fills this in JSON order; an empty JSON array gives an empty list, while a missing
         * key leaves it null.
         */
        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this Data object.
         */
        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }

    }


    /**
     * One trip record; the fields are public and each also has a getter and setter, so writing the
     * field directly and calling the setter have the same effect.
     */
    public class Rows {
        @SerializedName("activate_geofence")
        public String activate_geofence;
        @SerializedName("added_by")
        public String added_by;
        @SerializedName("aggressive_acceleration")
        public String aggressive_acceleration;
        @SerializedName("assigned_at")
        public String assigned_at;
        @SerializedName("assigned_by")
        public String assigned_by;
        @SerializedName("cancelled_by")
        public String cancelled_by;
        @SerializedName("check_list_id")
        public String check_list_id;
        @SerializedName("company_id")
        public String company_id;
        @SerializedName("company_name")
        public String company_name;
        /**
         * Timestamps stay as raw text; this class applies no parsing or time zone.
         */
        @SerializedName("created_at")
        public String created_at;
        /**
         * Measures such as distance and duration are Strings: a JSON 12.5 becomes "12.5", and
         * Double.parseDouble("12.5") gives 12.5 back, while null throws NullPointerException and
         * empty text throws NumberFormatException.
         */
        @SerializedName("distance")
        public String distance;
        @SerializedName("driver_id")
        public String driver_id;
        @SerializedName("drop")
        public String drop;
        @SerializedName("drop_address")
        public String drop_address;
        @SerializedName("drop_landmark")
        public String drop_landmark;
        /**
         * Each coordinate is its own String, so building a point means parsing both lat and lng,
         * and either one can be null without the other.
         */
        @SerializedName("drop_lat")
        public String drop_lat;
        @SerializedName("drop_lng")
        public String drop_lng;
        @SerializedName("duration")
        public String duration;
        @SerializedName("end_date")
        public String end_date;
        @SerializedName("excessive_speed")
        public String excessive_speed;
        @SerializedName("google_image")
        public String google_image;
        @SerializedName("hard_braking")
        public String hard_braking;
        /**
         * Because id is text, ordering rows with compareTo puts "10" before "9"; parse it to a
         * number when numeric order matters.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("max_speed")
        public String max_speed;
        @SerializedName("phone_usage")
        public String phone_usage;
        /**
         * Pickup coordinates use the pick_ key prefix while the pickup address fields use pickup_;
         * each annotation must match its JSON key exactly or the field stays null.
         */
        @SerializedName("pick_lat")
        public String pick_lat;
        @SerializedName("pick_lng")
        public String pick_lng;
        @SerializedName("pickup")
        public String pickup;
        @SerializedName("pickup_address")
        public String pickup_address;
        @SerializedName("pickup_landmark")
        public String pickup_landmark;
        @SerializedName("required_at")
        public String required_at;
        @SerializedName("score")
        public String score;
        @SerializedName("speed_alert_sent")
        public String speed_alert_sent;
        @SerializedName("start_date")
        public String start_date;
        @SerializedName("trip_date")
        public String trip_date;
        @SerializedName("trip_discount")
        public String trip_discount;
        /**
         * Fare, tax, discount and total are independent Strings; nothing here derives trip_total
         * from the other three, so any check that they add up must parse all four.
         */
        @SerializedName("trip_fare")
        public String trip_fare;
        /**
         * Status is free text with no enum or allowed set; calling equals on a literal, as in
         * "x".equals(row.trip_status), also avoids a NullPointerException when the field is null.
         */
        @SerializedName("trip_status")
        public String trip_status;
        @SerializedName("trip_tax")
        public String trip_tax;
        @SerializedName("trip_title")
        public String trip_title;
        @SerializedName("trip_total")
        public String trip_total;
        @SerializedName("trip_type")
        public String trip_type;
        @SerializedName("updated_at")
        public String updated_at;
        @SerializedName("vehicle_id")
        public String vehicle_id;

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

        public String getRequired_at() {
            return required_at;
        }

        public void setRequired_at(String required_at) {
            this.required_at = required_at;
        }

        public String getTrip_status() {
            return trip_status;
        }

        public void setTrip_status(String trip_status) {
            this.trip_status = trip_status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAggressive_acceleration() {
            return aggressive_acceleration;
        }

        public void setAggressive_acceleration(String aggressive_acceleration) {
            this.aggressive_acceleration = aggressive_acceleration;
        }

        public String getExcessive_speed() {
            return excessive_speed;
        }

        public void setExcessive_speed(String excessive_speed) {
            this.excessive_speed = excessive_speed;
        }

        public String getHard_braking() {
            return hard_braking;
        }

        public void setHard_braking(String hard_braking) {
            this.hard_braking = hard_braking;
        }

        public String getPhone_usage() {
            return phone_usage;
        }

        public void setPhone_usage(String phone_usage) {
            this.phone_usage = phone_usage;
        }

        public String getAssigned_by() {
            return assigned_by;
        }

        public void setAssigned_by(String assigned_by) {
            this.assigned_by = assigned_by;
        }

        public String getAssigned_at() {
            return assigned_at;
        }

        public void setAssigned_at(String assigned_at) {
            this.assigned_at = assigned_at;
        }

        public String getMax_speed() {
            return max_speed;
        }

        public void setMax_speed(String max_speed) {
            this.max_speed = max_speed;
        }

        public String getCancelled_by() {
            return cancelled_by;
        }

        public void setCancelled_by(String cancelled_by) {
            this.cancelled_by = cancelled_by;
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

        public String getPickup() {
            return pickup;
        }

        public void setPickup(String pickup) {
            this.pickup = pickup;
        }

        public String getDrop() {
            return drop;
        }

        public void setDrop(String drop) {
            this.drop = drop;
        }

        public String getTrip_title() {
            return trip_title;
        }

        public void setTrip_title(String trip_title) {
            this.trip_title = trip_title;
        }

        public String getActivate_geofence() {
            return activate_geofence;
        }

        public void setActivate_geofence(String activate_geofence) {
            this.activate_geofence = activate_geofence;
        }

        public String getTrip_type() {
            return trip_type;
        }

        public void setTrip_type(String trip_type) {
            this.trip_type = trip_type;
        }

        public String getCheck_list_id() {
            return check_list_id;
        }

        public void setCheck_list_id(String check_list_id) {
            this.check_list_id = check_list_id;
        }

        public String getSpeed_alert_sent() {
            return speed_alert_sent;
        }

        public void setSpeed_alert_sent(String speed_alert_sent) {
            this.speed_alert_sent = speed_alert_sent;
        }

        public String getGoogle_image() {
            return google_image;
        }

        public void setGoogle_image(String google_image) {
            this.google_image = google_image;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getPickup_address() {
            return pickup_address;
        }

        public void setPickup_address(String pickup_address) {
            this.pickup_address = pickup_address;
        }

        public String getPickup_landmark() {
            return pickup_landmark;
        }

        public void setPickup_landmark(String pickup_landmark) {
            this.pickup_landmark = pickup_landmark;
        }

        public String getPick_lat() {
            return pick_lat;
        }

        public void setPick_lat(String pick_lat) {
            this.pick_lat = pick_lat;
        }

        public String getPick_lng() {
            return pick_lng;
        }

        public void setPick_lng(String pick_lng) {
            this.pick_lng = pick_lng;
        }

        public String getDrop_address() {
            return drop_address;
        }

        public void setDrop_address(String drop_address) {
            this.drop_address = drop_address;
        }

        public String getDrop_landmark() {
            return drop_landmark;
        }

        public void setDrop_landmark(String drop_landmark) {
            this.drop_landmark = drop_landmark;
        }

        public String getDrop_lat() {
            return drop_lat;
        }

        public void setDrop_lat(String drop_lat) {
            this.drop_lat = drop_lat;
        }

        public String getDrop_lng() {
            return drop_lng;
        }

        public void setDrop_lng(String drop_lng) {
            this.drop_lng = drop_lng;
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

        public String getTrip_date() {
            return trip_date;
        }

        public void setTrip_date(String trip_date) {
            this.trip_date = trip_date;
        }
    }
}
