/*
 * Holds the reply's success flag and message as text, so callers compare success as a string; no
 * data comes back.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of add-shift, update-shift and get-shift-by-id.
 */
public class ShiftResponseModel {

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
