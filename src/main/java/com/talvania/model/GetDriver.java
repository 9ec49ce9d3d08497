/*
 * Holds one page request for drivers and the reply that answers it. The request side has only
 * setters; Gson reads fields by reflection, so no getters are needed to write the three fields as
 * the JSON body. The reply runs from GetDriverResponse to Data to a list of Rows. All nested types
 * are static, so they can be built and parsed without a GetDriver instance. Only Rows is
 * Serializable; it holds nothing but Strings, so it can be written whole into an extra without the
 * types around it.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body for get-driver: one page of drivers, optionally filtered by search text. The
 * answer is GetDriverResponse; its Rows are also handed between driver screens as Serializable
 * extras.
 */
public class GetDriver {

    /**
     * Page number as text; a field left null is dropped from the body under Gson's default
     * settings.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    /**
     * Search text; the key is search_by, the same as the checklist request but not the assignment
     * list request.
     */
    @SerializedName("search_by")
    private String search_by;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    /**
     * Answer of get-driver. success is the text "true" or "false".
     */
    public static class GetDriverResponse {

        /**
         * Text, not boolean: compare it with "true".equals(...), which also handles a missing key,
         * where the field is null.
         */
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
     * Wraps the row list; rows is null rather than empty if the reply lacks the key.
     */
    public static class Data {

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One driver. Image fields (photo, licence_image, id_proof) are paths relative to the
     * "image_base_url" preference.
     */
    public static class Rows implements Serializable {

        /**
         * Every value, the id included, is a String, so Gson also reads numeric JSON values into
         * these fields as text.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        /**
         * full_name comes from the reply as its own key; the class does not build it from
         * first_name and last_name.
         */
        @SerializedName("full_name")
        private String full_name;

        @SerializedName("email")
        private String email;

        @SerializedName("password")
        private String password;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("alternate_mobile")
        private String alternate_mobile;

        /**
         * Dates such as dob and validity stay as the text the server sent; nothing here parses
         * them.
         */
        @SerializedName("dob")
        private String dob;

        @SerializedName("address")
        private String address;

        @SerializedName("zip")
        private String zip;

        @SerializedName("city_id")
        private String city_id;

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

        @SerializedName("licence_image")
        private String licence_image;

        @SerializedName("id_proof")
        private String id_proof;

        @SerializedName("photo")
        private String photo;

        /**
         * Getters only: rows are filled by Gson and read by screens, and there is no setter to
         * change a field after parsing.
         */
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

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAlternate_mobile() {
            return alternate_mobile;
        }

        public String getDob() {
            return dob;
        }

        public String getAddress() {
            return address;
        }

        public String getZip() {
            return zip;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public String getLicence_no() {
            return licence_no;
        }

        public String getValidity() {
            return validity;
        }

        public String getLicence_image() {
            return licence_image;
        }

        public String getId_proof() {
            return id_proof;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
