/*
 * Gson target for the checklist list reply, with the top-level success and message kept as text.
 * Parsing builds one inner Data per element of the data array, in the order the server sent them.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of get-checklist-list: every checklist of the company as id and itemName pairs, for the
 * checklist picker of the add trip screen.
 */
public class CheckListModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private ArrayList<Data> data;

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

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * One checklist.
     */
    public class Data {

        @SerializedName("id")
        private String id;

        /**
         * Uses the same id and itemName keys as CommonDropDownModel.
         */
        @SerializedName("itemName")
        private String itemName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
