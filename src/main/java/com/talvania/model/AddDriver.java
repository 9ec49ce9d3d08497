/*
 * Carries the driver form as one JSON body for both creating and updating a driver, and reads back
 * a success-and-message reply. The request side has setters only, so the object is filled and
 * sent, never read back by code in this class. The nested reply is static and has getters only, so
 * it can be made without a driver instance. Keys come from the SerializedName annotations.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of add-driver and update-driver. Images are Base64 text and are left out (null)
 * unless picked on the screen; password goes only with an add, id only with an update.
 */
public class AddDriver {

    @SerializedName("id")
    private String id;

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("alternate_mobile")
    private String alternate_mobile;

    /**
     * Dates such as dob and validity are strings, so their format is whatever the caller writes;
     * nothing here checks it.
     */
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

    @SerializedName("licence_no")
    private String licence_no;

    @SerializedName("validity")
    private String validity;

    /**
     * Base64 text is about four thirds the size of the image bytes, so these three fields can
     * dominate the body's size: a 300 KB photo becomes about 400 KB of text.
     */
    @SerializedName("licence_image")
    private String licence_image;

    @SerializedName("id_proof")
    private String id_proof;

    @SerializedName("photo")
    private String photo;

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

    public void setAlternate_mobile(String alternate_mobile) {
        this.alternate_mobile = alternate_mobile;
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

    public void setLicence_no(String licence_no) {
        this.licence_no = licence_no;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setLicence_image(String licence_image) {
        this.licence_image = licence_image;
    }

    public void setId_proof(String id_proof) {
        this.id_proof = id_proof;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Answer of add-driver and update-driver.
     */
    public static class AddDriverResponse {

        /**
         * Kept as text; callers compare it with the string true rather than a boolean.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Getters only: Gson fills the fields by reflection, so no setters are needed to read a
         * reply.
         */
        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
