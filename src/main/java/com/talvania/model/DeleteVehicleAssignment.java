package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for delete-vehicle-assignment; id is the assignment's id.
 */
public class DeleteVehicleAssignment {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class DeleteVehicleAssignmentResponse {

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
