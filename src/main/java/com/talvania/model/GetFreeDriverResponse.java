package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get-free-driver-list: drivers and conductors not yet tied to a shift.
 */
public class GetFreeDriverResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * A free person; is_conductor is "0" for a driver, anything else for a conductor.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        @SerializedName("is_conductor")
        private String is_conductor;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public String getIs_conductor() {
            return is_conductor;
        }
    }
}
