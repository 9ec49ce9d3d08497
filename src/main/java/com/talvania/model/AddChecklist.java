/*
 * Carries the JSON body that creates a checklist from a title, its creator, its company and a list
 * of item texts, plus the success-and-message reply. Gson names each key after the SerializedName
 * annotation, not after the Java field.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of add-checklist.
 */
public class AddChecklist {

    @SerializedName("checklist_title")
    private String checklist_title;

    /**
     * The only camel-case key in the body; the annotation value is what is sent.
     */
    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("company_id")
    private String company_id;

    /**
     * Each string becomes one element of a JSON array of plain texts, in list order.
     */
    @SerializedName("checklist_item")
    private ArrayList<String> checklist_item;

    public String getChecklist_title() {
        return checklist_title;
    }

    public void setChecklist_title(String checklist_title) {
        this.checklist_title = checklist_title;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public ArrayList<String> getChecklist_item() {
        return checklist_item;
    }

    public void setChecklist_item(ArrayList<String> checklist_item) {
        this.checklist_item = checklist_item;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class AddChecklistResponse {

        /**
         * Text, not a boolean, so a check on it is a string comparison.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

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
    }
}
