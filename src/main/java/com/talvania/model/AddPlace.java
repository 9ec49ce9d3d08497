/*
 * Gson-mapped body for saving a place, with the nested type its reply is parsed into. Callers fill
 * the request only through setters, since it has no getters, and its values reach the server only
 * through serialization under the keys in each @SerializedName. Under Gson's default settings a
 * null field is left out of the JSON, which is how an add request goes without id and modified_by.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for add-place and update-place. id and modified_by are set only for an update.
 * radius and geo_fence_radius carry the same chosen radius.
 */
public class AddPlace {

    @SerializedName("id")
    private String id;

    @SerializedName("place_name")
    private String place_name;

    @SerializedName("address")
    private String address;

    /**
     * Coordinates travel as text, so the server receives whatever formatting and precision the
     * caller used when turning the number into a string.
     */
    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    @SerializedName("description")
    private String description;

    @SerializedName("geo_fence_type")
    private String geo_fence_type;

    @SerializedName("geo_fence_radius")
    private String geo_fence_radius;

    @SerializedName("radius")
    private String radius;

    /**
     * The only camelCase key in the body; Gson writes the annotation value exactly as given, so it
     * must match the server's key letter for letter.
     */
    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("modified_by")
    private String modified_by;

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeo_fence_type(String geo_fence_type) {
        this.geo_fence_type = geo_fence_type;
    }

    public void setGeo_fence_radius(String geo_fence_radius) {
        this.geo_fence_radius = geo_fence_radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class AddPlaceResponse {

        /**
         * Held as a String, and Gson turns a JSON boolean or number into its text form, so the
         * reply parses whether the server sends true or "true".
         */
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
