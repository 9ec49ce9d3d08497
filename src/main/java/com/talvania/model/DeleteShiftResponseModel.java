/*
 * Gson fills both fields from the delete-shift reply; a key absent from the JSON leaves its field
 * null.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of delete-shift.
 */
public class DeleteShiftResponseModel {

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
