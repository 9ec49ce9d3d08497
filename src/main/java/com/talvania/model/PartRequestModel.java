/*
 * Sends part_id, status and comment out as the set-part-request body and reads the two-field reply
 * back. Unlike the write-only request models, every field here has both a getter and a setter.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of set-part-request: approves or rejects a part request, with a comment.
 */
public class PartRequestModel {

    @SerializedName("part_id")
    private String part_id;

    @SerializedName("status")
    private String status;

    @SerializedName("comment")
    private String comment;

    /**
     * The getters let a caller check the body it built before sending it.
     */
    public String getPart_id() {
        return part_id;
    }

    public void setPart_id(String part_id) {
        this.part_id = part_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class PartRequestModelResponse {

        /**
         * The reply class is non-static, so code that creates one directly needs a
         * PartRequestModel instance, as in outer.new PartRequestModelResponse().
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
