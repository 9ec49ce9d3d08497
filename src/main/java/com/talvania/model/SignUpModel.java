/*
 * Collects the registration form into one body that Gson writes under the serialized names, then
 * reads the reply into SignUpResponse. The request side has setters only and the reply side
 * getters only, so a filled request cannot be read back through this class.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of register: the company and its first user.
 */
public class SignUpModel {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("company_name")
    private String company_name;

    /**
     * The count is kept as text, so the caller converts it to a string before setting it.
     */
    @SerializedName("user_count")
    private String user_count;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("gps")
    private String gps;

    /**
     * Coordinates travel as text, like gps beside them; callers format the numbers before setting
     * them.
     */
    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    /**
     * Free-text address, sent alongside the coordinates.
     */
    @SerializedName("address")
    private String address;

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Static, so Gson builds the reply without a SignUpModel; success and message are both text.
     */
    public static class SignUpResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
