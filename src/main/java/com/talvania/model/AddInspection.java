/*
 * Carries the JSON body that creates or edits an inspection template as a title, its owning user
 * and an ordered list of labelled items, with the success-and-message reply. Gson takes each key
 * from its SerializedName annotation.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of add-inspection and update-inspection; inspection_id is set only for an update.
 */
public class AddInspection {

    @SerializedName("inspection_id")
    private String inspection_id;

    @SerializedName("inspection_title")
    private String inspection_title;

    @SerializedName("user_id")
    private String user_id;

    /**
     * Unlike AddChecklist's checklist_item, which is an array of plain strings, each entry here
     * becomes an object with one label key.
     */
    @SerializedName("inspection_item")
    private ArrayList<InspectionItem> inspection_item;

    public String getInspection_id() {
        return inspection_id;
    }

    public void setInspection_id(String inspection_id) {
        this.inspection_id = inspection_id;
    }

    public String getInspection_title() {
        return inspection_title;
    }

    public void setInspection_title(String inspection_title) {
        this.inspection_title = inspection_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ArrayList<InspectionItem> getInspection_item() {
        return inspection_item;
    }

    public void setInspection_item(ArrayList<InspectionItem> inspection_item) {
        this.inspection_item = inspection_item;
    }

    /**
     * One item of the template, sent as its label.
     */
    public class InspectionItem {

        /**
         * InspectionItem is non-static, so one is created through an AddInspection instance, as in
         * new AddInspection().new InspectionItem().
         */
        @SerializedName("label")
        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class AddInspectionResponse {

        /**
         * Text, so a success check is a string comparison; an absent key leaves it null.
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
