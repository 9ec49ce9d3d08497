package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer shared by calls that return only whether they worked and a message.
 */
public class CommonResponseModel {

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
