/*
 * Gson-mapped body for creating a role, plus its reply type. The setters store what they are given
 * and serialization sends it; the module list is kept as the caller's own ArrayList, so changes to
 * it before sending reach the server.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of create-role: name, description and the whole module list with its checks.
 */
public class CreateRole {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("access_modules")
    private ArrayList<AccessModules> access_modules;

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
     * Answer of create-role.
     */
    public static class CreateRoleResponse {

        /**
         * Text; a JSON boolean parses here as "true" or "false".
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
