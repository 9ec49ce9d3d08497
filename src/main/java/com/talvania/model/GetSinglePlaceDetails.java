/*
 * Carries one place lookup. The caller sets place_id, and the reply's Data gives the name,
 * address, coordinates and geofence settings. Every value is text that needs parsing before use on
 * a map.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for get-single-place-details.
 */
public class GetSinglePlaceDetails {

    @SerializedName("place_id")
    private String place_id;

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    /**
     * Answer of get-single-place-details. success is the text "true" or "false".
     */
    public static class GetSinglePlaceDetailsResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so check it before reading fields.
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
     * The place. geo_fence_type is "1" or "2"; lat and lng are decimal strings.
     */
    public static class Data {

        @SerializedName("place_name")
        private String place_name;

        @SerializedName("address")
        private String address;

        /**
         * lat and lng are strings. Double.parseDouble turns them into coordinates, but throws
         * NumberFormatException on malformed text and NullPointerException on null.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        /**
         * Compare with equals against "1" or "2", and handle any other value, including null, on
         * its own path.
         */
        @SerializedName("geo_fence_type")
        private String geo_fence_type;

        @SerializedName("geo_fence_radius")
        private String geo_fence_radius;

        public String getPlace_name() {
            return place_name;
        }

        public String getAddress() {
            return address;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getGeo_fence_type() {
            return geo_fence_type;
        }

        public String getGeo_fence_radius() {
            return geo_fence_radius;
        }
    }
}
