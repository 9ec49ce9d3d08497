package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of cancel-trip: the id of the trip to cancel.
 */
public class CancelTrip {

    @SerializedName("trip_id")
    private String trip_id;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class CancelTripResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
