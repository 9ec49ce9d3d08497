/*
 * Gson-mapped request for saving a user, shared by add and update, together with the reply
 * AddUserResponse and its nested Data. Setters fill the request and serialization sends it; no
 * getter reads it back. The reply carries the stored user as Data, a smaller shape than the
 * request with an added full_name. Fields a caller leaves null are dropped from the JSON under
 * Gson's default settings, which lets one class serve both calls.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of add-user and update-user (update also sends the id; only add sends a password)
 * and the server's answer to both.
 */
public class AddUser {

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email")
    private String email;

    /**
     * Left null on update, so with Gson's defaults no password key is sent at all.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("dob")
    private String dob;

    @SerializedName("address")
    private String address;

    @SerializedName("zip")
    private String zip;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("country")
    private String country;

    @SerializedName("time_zone")
    private String time_zone;

    @SerializedName("role_id")
    private String role_id;

    /**
     * Base64 PNG of a newly chosen photo; left null to keep the current one.
     */
    @SerializedName("photo")
    private String photo;

    /**
     * A separate key from photo; each is set only by its own setter, so a body may carry either
     * one, both or neither.
     */
    @SerializedName("employee_photo")
    private String employee_photo;

    /**
     * Ids of the vehicles the user may see, sent as a JSON array of strings.
     */
    @SerializedName("vehicle_ids")
    private String[] vehicle_ids;

    /**
     * Left null on add, so under Gson's defaults the body then has no id key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setEmployee_photo(String employee_photo) {
        this.employee_photo = employee_photo;
    }

    /**
     * Stores the caller's array itself, not a copy, so changes made to it before the body is
     * serialized are what the server receives.
     */
    public void setVehicle_ids(String[] vehicle_ids) {
        this.vehicle_ids = vehicle_ids;
    }

    /**
     * success is the text "true" or "false"; data is the saved user.
     */
    public static class AddUserResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so callers must check it before reading the user.
         */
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
     * The saved user as the app caches it for the drawer header.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        /**
         * Read as the server sends it; it is not built here from first_name and last_name.
         */
        @SerializedName("full_name")
        private String full_name;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("photo")
        private String photo;

        public String getId() {
            return id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
