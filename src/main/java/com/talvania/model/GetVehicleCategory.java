/*
 * Gson fills these fields from the reply by their keys; each category arrives as one Data entry
 * holding a single itemName.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of vehicle-category: the names a vehicle's category can take.
 */
public class GetVehicleCategory {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Gson leaves this null when the reply has no data key, so check it before iterating.
     */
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

    public static class Data {

        /**
         * This key is camelCase, unlike the snake_case keys of the other models.
         */
        @SerializedName("itemName")
        private String itemName;

        public String getItemName() {
            return itemName;
        }
    }
}
