package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of get-single-vehicle when asked with a vehicle_id map: the whole vehicle as an
 * InnerDataModel.
 */
public class VehicleDetailsModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private InnerDataModel data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public InnerDataModel getData() {
        return data;
    }
}
