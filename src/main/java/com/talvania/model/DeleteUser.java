package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-user: only the id of the employee to delete.
 */
public class DeleteUser {

    @SerializedName("user_id")
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Answer of delete-user.
     */
    public static class DeleteUserResponse {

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
