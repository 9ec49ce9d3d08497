/*
 * Gson model for company settings: a read fills the whole reply, and a write sends only the inner
 * Data. Data is both read and sent, so any field present when read goes back out unchanged unless
 * a setter replaces it. String fields left null are dropped from the JSON under Gson's default
 * settings, but the two int buffers are primitives and are always written, as 0 when never set.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get-company and update-compnay: the company's settings. update-compnay takes only the
 * nested Data as its body.
 */
public class CompanyModel {

    /**
     * Text, so a JSON boolean or a quoted string in the reply parses the same way.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key, so callers check it before use.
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

    /**
     * The company record. It is an inner class, so callers create it as new CompanyModel().new
     * Data(). industry holds the industry id; logo is a path under the stored image_base_url when
     * read, and Base64 PNG text when a new logo is sent.
     */
    public class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("user_id")
        private String user_id;

        @SerializedName("company_name")
        private String company_name;

        /**
         * One field carries both forms, so sending a Data read from the server without calling
         * setLogo sends the stored path back, not image data.
         */
        @SerializedName("logo")
        private String logo;

        @SerializedName("email")
        private String email;

        @SerializedName("contact_number")
        private String contact_number;

        @SerializedName("address")
        private String address;

        @SerializedName("city")
        private String city;

        @SerializedName("state")
        private String state;

        @SerializedName("zip")
        private String zip;

        @SerializedName("country")
        private String country;

        @SerializedName("industry")
        private String industry;

        /**
         * Text as the server sends it; no hours format is parsed or checked here.
         */
        @SerializedName("working_hour")
        private String working_hour;

        /**
         * Spelled as the server names it.
         */
        @SerializedName("nuumber_of_users")
        private String nuumber_of_users;

        @SerializedName("website")
        private String website;

        @SerializedName("description")
        private String description;

        /**
         * A primitive int: a missing key leaves 0, a quoted number such as "5" still parses, and a
         * non-numeric value makes Gson fail the whole reply.
         */
        @SerializedName("trip_start_buffer")
        private int trip_start_buffer;

        /**
         * Auto-trip end buffer; the form sends what is typed, parsed as an int.
         */
        @SerializedName("trip_end_buffer")
        private int trip_end_buffer;

        /**
         * Null unless the reply carries it or a caller sets it; a null value is left out of the
         * sent JSON.
         */
        @SerializedName("modified_by")
        private String modified_by;

        @SerializedName("gps")
        private String gps;

        /**
         * Coordinates are kept as text and are not parsed or range-checked here.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        /**
         * A separate key from nuumber_of_users; the class keeps both and ties neither to the
         * other.
         */
        @SerializedName("user_count")
        private String user_count;

        /**
         * Text as the server sends it; no list of accepted values is kept here.
         */
        @SerializedName("language")
        private String language;

        /**
         * The three timestamps stay as the server's text and are never parsed here; because the
         * whole Data is sent back, they go out as read unless set to null.
         */
        @SerializedName("created_at")
        private String created_at;

        @SerializedName("updated_at")
        private String updated_at;

        @SerializedName("deleted_at")
        private String deleted_at;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * Pass Base64 PNG text to send a new logo, or null to leave the logo key out of the body
         * under Gson's default settings.
         */
        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContact_number() {
            return contact_number;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getWorking_hour() {
            return working_hour;
        }

        public void setWorking_hour(String working_hour) {
            this.working_hour = working_hour;
        }

        public String getNuumber_of_users() {
            return nuumber_of_users;
        }

        public void setNuumber_of_users(String nuumber_of_users) {
            this.nuumber_of_users = nuumber_of_users;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTrip_start_buffer() {
            return trip_start_buffer;
        }

        /**
         * Both buffers default to 0, so a Data whose buffer setters are never called still sends 0
         * for each.
         */
        public void setTrip_start_buffer(int trip_start_buffer) {
            this.trip_start_buffer = trip_start_buffer;
        }

        /**
         * Returns 0 both when the server sent 0 and when the key was absent; the two cases cannot
         * be told apart.
         */
        public int getTrip_end_buffer() {
            return trip_end_buffer;
        }

        public void setTrip_end_buffer(int trip_end_buffer) {
            this.trip_end_buffer = trip_end_buffer;
        }

        public String getModified_by() {
            return modified_by;
        }

        public void setModified_by(String modified_by) {
            this.modified_by = modified_by;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getUser_count() {
            return user_count;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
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

        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }
    }
}
