/*
 * Carries one role lookup. Set role_id and send it, then read the role's id, name, description and
 * access module list from GetSingleRoleResponse.getData().
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-single-role: only the role id.
 */
public class GetSingleRole {

    @SerializedName("role_id")
    private String role_id;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Answer of get-single-role.
     */
    public static class GetSingleRoleResponse {

        /**
         * Text, not a boolean; "true".equals(getSuccess()) also treats a missing key as failure.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key.
         */
        @SerializedName("data")
        private Data data;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * The role with every module and whether the role has it.
     */
    public static class Data {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        /**
         * Check for null before iterating, since a missing key leaves this null; an empty array
         * gives an empty list.
         */
        @SerializedName("access_modules")
        private ArrayList<AccessModules> access_modules;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<AccessModules> getAccess_modules() {
            return access_modules;
        }
    }
}
