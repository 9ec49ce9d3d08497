package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-role: only the id of the role to delete.
 */
public class DeleteRole {

    @SerializedName("role_id")
    private String role_id;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Answer of delete-role.
     */
    public static class DeleteRoleResponse {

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
