package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for delete-place.
 */
public class DeletePlace {

    @SerializedName("place_id")
    private String place_id;

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class DeletePlaceResponse {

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
