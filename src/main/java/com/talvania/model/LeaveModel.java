/*
 * Sends the three approve-leave fields out as JSON and reads the server's two-field answer back.
 * Gson reads the private fields directly through their serialized names, so the outer class needs
 * setters only. The nested answer is static, so Gson builds it without an outer instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of approve-leave: status "1" approves, "2" rejects with the typed comment.
 */
public class LeaveModel {

    @SerializedName("leave_id")
    private String leave_id;

    @SerializedName("status")
    private String status;

    @SerializedName("comment")
    private String comment;

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Answer of approve-leave.
     */
    public static class LeaveModelResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
