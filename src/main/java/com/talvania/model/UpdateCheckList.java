/*
 * Carries a checklist record for Gson: an id, title, reminder, result, modified_by, checklist_id
 * and a list of item strings, all accessed through getters and setters. Three inner classes model
 * the reply: UpdateCheckListResponse wraps success, message and a Data object, and Data holds a
 * count and a list of Rows. Rows declares no fields, so Gson drops every key inside each row and
 * keeps only how many rows there were.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateCheckList {

    @SerializedName("id")
    private String id;

    @SerializedName("checklist_reminder")
    private String checklist_reminder;

    @SerializedName("checklist_title")
    private String checklist_title;

    /**
     * Holds the item texts in order. It stays null if the JSON has no checklist_item, and the
     * getter hands back this same list rather than a copy.
     */
    @SerializedName("checklist_item")
    private ArrayList<String> checklist_item;

    @SerializedName("checklist_result")
    private String checklist_result;

    @SerializedName("modified_by")
    private String modified_by;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChecklist_reminder() {
        return checklist_reminder;
    }

    public void setChecklist_reminder(String checklist_reminder) {
        this.checklist_reminder = checklist_reminder;
    }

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

    public String getChecklist_result() {
        return checklist_result;
    }

    public void setChecklist_result(String checklist_result) {
        this.checklist_result = checklist_result;
    }

    public String getModified_by() {
        return modified_by;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public String getChecklist_id() {
        return checklist_id;
    }

    public void setChecklist_id(String checklist_id) {
        this.checklist_id = checklist_id;
    }

    /**
     * checklist_id is a key separate from id, and both are sent when set. By default Gson leaves a
     * null field out of its output.
     */
    @SerializedName("checklist_id")
    private String checklist_id;

    /**
     * Non-static inner class, so each instance belongs to an UpdateCheckList. success is kept as a
     * string, so callers compare text rather than a boolean.
     */
    public class UpdateCheckListResponse {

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

    public class Data {

        @SerializedName("count")
        private String count;

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Despite the name getData, this returns the rows list. count is a separate string and
         * nothing checks it against the list's size.
         */
        public ArrayList<Rows> getData() {
            return rows;
        }

        public void setData(ArrayList<Rows> rows) {
            this.rows = rows;
        }
    }

    public class Rows {
    }

}
