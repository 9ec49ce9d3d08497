package com.talvania.model;

/**
 * Request body of reset-password. No screen calls reset-password or logout yet, so it carries no
 * fields.
 */
public class ResetPassword {

    /**
     * Answer of reset-password and logout; no screen reads it yet.
     */
    public static class ResetPasswordResponse {
    }
}
