/*
 * Gson writes the outer object as the request body from its three setters and parses the reply
 * into GetUserResponse. That reply nests Data and then the Rows list under a second data key, so
 * callers reach the employees through getData().getData(). Rows and Vehicles implement
 * Serializable because a Rows is put into a Bundle, and Java serialization then also writes its
 * vehicles list, which needs every element to be serializable. Each nested object and list may be
 * null when its key is absent.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-user: one page of employees matching the search text.
 */
public class GetUser {

    /**
     * Page number and page size go out as text, not numbers. Any field left null is dropped from
     * the body under Gson's default settings.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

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
     * Answer of get-user.
     */
    public static class GetUserResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply lacks data, so check it and the inner list before reading rows.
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
     * One page of employees; the rows sit under a second "data" key.
     */
    public static class Data {

        @SerializedName("data")
        private ArrayList<Rows> data;

        public ArrayList<Rows> getData() {
            return data;
        }
    }

    /**
     * One employee. Serializable because the list hands it to AddEditEmployeeActivity in a
     * Bundle under "Model". is_edit and is_delete say whether the logged-in user may do so.
     */
    public static class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("first_name")
        private String first_name;

        @SerializedName("last_name")
        private String last_name;

        /**
         * Taken from the server as is; it is not built here from first_name and last_name.
         */
        @SerializedName("full_name")
        private String full_name;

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

        @SerializedName("company_name")
        private String company_name;

        /**
         * Kept as a String like every other field here except the two boolean flags.
         */
        @SerializedName("role_id")
        private String role_id;

        @SerializedName("role_name")
        private String role_name;

        /**
         * Path relative to the stored image_base_url.
         */
        @SerializedName("photo")
        private String photo;

        /**
         * A primitive boolean, so a reply without this key leaves it false and the action counts
         * as not allowed. The same holds for is_delete.
         */
        @SerializedName("is_edit")
        private boolean is_edit;

        @SerializedName("is_delete")
        private boolean is_delete;

        /**
         * The vehicles the employee looks after.
         */
        @SerializedName("vehicles")
        private ArrayList<Vehicles> vehicles;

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

        public String getCompany_name() {
            return company_name;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getPhoto() {
            return photo;
        }

        public boolean isIs_edit() {
            return is_edit;
        }

        public boolean isIs_delete() {
            return is_delete;
        }

        /**
         * Null when the employee record has no vehicles key, so callers should not assume an empty
         * list.
         */
        public ArrayList<Vehicles> getVehicles() {
            return vehicles;
        }
    }

    /**
     * A vehicle assigned to an employee.
     */
    public static class Vehicles implements Serializable {

        /**
         * Vehicles must stay Serializable. Without it, serializing a Rows that holds vehicles
         * would throw NotSerializableException.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        public String getId() {
            return id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }
    }
}
