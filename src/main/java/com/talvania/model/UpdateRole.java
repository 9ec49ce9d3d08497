/*
 * Builds the update-role body from an id, a name, a description and a list of AccessModules, which
 * Gson writes under the serialized names. The reply is read into UpdateRoleResponse for its
 * success and message texts.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of update-role: the role id plus the same fields as CreateRole.
 */
public class UpdateRole {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("access_modules")
    private ArrayList<AccessModules> access_modules;

    /**
     * The id picks the role to change; the other setters carry its new values.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAccess_modules(ArrayList<AccessModules> access_modules) {
        this.access_modules = access_modules;
    }

    /**
     * Answer of update-role.
     */
    public static class UpdateRoleResponse {

        /**
         * Parsed as a string, so callers compare it as text.
         */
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
