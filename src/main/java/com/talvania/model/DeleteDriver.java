package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-driver: only the id of the driver to delete.
 */
public class DeleteDriver {

    @SerializedName("driver_id")
    private String driver_id;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    /**
     * Answer of delete-driver.
     */
    public static class DeleteDriverResponse {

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
