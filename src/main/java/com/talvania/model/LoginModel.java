/*
 * Pairs the login and forgot-password request with its answer. Callers set the fields, Gson writes
 * them under their serialized names, and the reply is parsed into LoginResponse, whose Data holds
 * the user and company profile. Every value from the server is read as text apart from
 * allowModule, so flags and ids are compared as strings. Both nested types are static, so Gson
 * creates them without an enclosing LoginModel. The answer types have getters only, so they are
 * filled by parsing.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of login and forgot-password (forgot-password sends only the email), and the
 * server's answer to both.
 */
public class LoginModel {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    /**
     * The only request field with a getter, so callers can read back the token they set before
     * sending.
     */
    @SerializedName("device_token")
    private String device_token;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * success is the text "true" or "false"; token and data come only with a successful login.
     */
    public static class LoginResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("token")
        private String token;

        /**
         * Read getData() only after success is "true"; on a failed login it stays null, and
         * dereferencing it throws.
         */
        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * The logged-in user with the company's name, place and GPS flag, and the ids of the modules
     * (PermissionEnum ids) the user's role allows.
     */
    public static class Data {

        /**
         * The user id is kept as text, the same string form these models use for ids elsewhere.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        @SerializedName("full_name")
        private String full_name;

        @SerializedName("email")
        private String email;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("photo")
        private String photo;

        @SerializedName("image_base_url")
        private String image_base_url;

        @SerializedName("is_primary")
        private String is_primary;

        @SerializedName("company_id")
        private String company_id;

        @SerializedName("company_name")
        private String company_name;

        @SerializedName("gps")
        private String gps;

        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        /**
         * Module ids arrive as JSON numbers, unlike every other field here; Gson leaves the list
         * null if the key is absent, so a membership check needs a null test first.
         */
        @SerializedName("allowModule")
        private ArrayList<Integer> allowModule;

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

        public String getMobile() {
            return mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public String getImage_base_url() {
            return image_base_url;
        }

        public String getIs_primary() {
            return is_primary;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getGps() {
            return gps;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        /**
         * Returns the parsed list itself, so changes a caller makes to it also change this Data.
         */
        public ArrayList<Integer> getAllowModule() {
            return allowModule;
        }
    }
}
