/*
 * Holds the shift list reply. Gson fills success, message and a flat data array of id and itemName
 * pairs, with no rows wrapper as in GetShift's Data.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get-shift-list: every shift, for the assign-shift dropdowns.
 */
public class GetShiftListResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * A JSON array directly, not an object with rows. It is null if the key is missing.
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

    /**
     * A shift by id and display name.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }
    }
}
