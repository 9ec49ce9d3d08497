/*
 * Pairs the delete-checklist body, which carries one checklist id, with the inner reply class read
 * back from the call.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-checklist.
 */
public class DeleteCheckList {

    /**
     * Null if never set, in which case Gson's defaults send an empty object with no checklist_id
     * key.
     */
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
    public class DeleteCheckListResponse {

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
