package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get-all-module: every module a role can be given, for a new role.
 */
public class GetAllModuleResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<AccessModules> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AccessModules> getData() {
        return data;
    }
}
