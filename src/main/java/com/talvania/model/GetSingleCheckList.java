/*
 * Carries one checklist fetch. The caller sets checklist_id, the reply fills
 * GetSingleCheckListResponse, and its Data gives a title and the item labels as plain strings. The
 * nested classes are inner classes, so Java serialization of a Data also writes any enclosing
 * GetSingleCheckList it refers to; the outer class must therefore stay Serializable.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-single-checklist. Data is handed to AddCheckListActivity as a Serializable
 * extra, so the classes here are Serializable.
 */
public class GetSingleCheckList implements Serializable {

    @SerializedName("checklist_id")
    private String checklist_id;

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetSingleCheckListResponse implements Serializable {

        /**
         * Compare with "true".equals(getSuccess()); a missing key leaves it null.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * One checklist with its item labels.
     */
    public class Data implements Serializable {

        @SerializedName("checklist_title")
        private String checklist_title;

        /**
         * Item labels in reply order, with no ids. An item is known only by its text and position,
         * so two equal labels can be told apart only by index.
         */
        @SerializedName("checklist_item")
        private ArrayList<String> checklist_item;

        public String getChecklist_title() {
            return checklist_title;
        }

        public void setChecklist_title(String checklist_title) {
            this.checklist_title = checklist_title;
        }

        public ArrayList<String> getChecklist_item() {
            return checklist_item;
        }

        public void setChecklist_item(ArrayList<String> checklist_item) {
            this.checklist_item = checklist_item;
        }
    }
}
