/*
 * Maps the JSON of a single-user lookup with Gson. The caller fills the outer object through setId
 * and sends it, and the reply is parsed into GetSingleUserResponse, whose data field nests one
 * Data record. Response and Data have only getters, so their values come only from parsing, and
 * any key the server leaves out stays null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of get-single-user (the user's id) and its answer, the full record of one user as
 * the profile form shows it.
 */
public class GetSingleUser {

    /**
     * The only request field. If setId is never called, Gson's default settings leave the key out
     * of the body instead of sending null.
     */
    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * success is the text "true" or "false"; data is the user on success.
     */
    public static class GetSingleUserResponse {

        /**
         * Kept as a String, so callers must compare it with the text "true" instead of testing a
         * boolean.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, for instance on a failed lookup, so check it before
         * calling any getter of Data.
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
     * One user. role_id is matched against the user-role list; photo is a file name under the
     * stored image_base_url.
     */
    public static class Data {

        /**
         * Every field of Data is a String, numbers and the date of birth included, so any parsing
         * or formatting is left to the code that reads it.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("role_id")
        private String role_id;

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

        @SerializedName("photo")
        private String photo;

        public String getId() {
            return id;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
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

        public String getDob() {
            return dob;
        }

        public String getAddress() {
            return address;
        }

        public String getZip() {
            return zip;
        }

        public String getCity() {
            return city;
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

        public String getPhoto() {
            return photo;
        }
    }
}
