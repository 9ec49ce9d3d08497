/*
 * Pairs the change-password request with ChangePasswordResponse; setters fill the request and only
 * new_password can be read back, while the reply exposes just success and message.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of change-password for the logged-in user.
 */
public class ChangePassword {

    @SerializedName("current_password")
    private String current_password;

    @SerializedName("new_password")
    private String new_password;

    public void setCurrent_password(String current_password) {
        this.current_password = current_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public static class ChangePasswordResponse {

        /**
         * Kept as text; Gson turns a JSON boolean into "true" or "false", so either reply form
         * parses.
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
