/*
 * Pairs the delete-inspection body, which carries one inspection id, with the inner reply class
 * read back from the call.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-inspection.
 */
public class DeleteInspection {

    /**
     * Same single key as DeleteAssignment's body, so for the same id the two bodies serialize to
     * identical JSON.
     */
    @SerializedName("inspection_id")
    private String inspection_id;

    public String getInspection_id() {
        return inspection_id;
    }

    public void setInspection_id(String inspection_id) {
        this.inspection_id = inspection_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class DeleteInspectionResponse {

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
