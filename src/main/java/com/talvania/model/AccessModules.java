package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * One app module in a role's access rights, as listed by get-all-module and get-single-role and
 * sent back whole in create-role and update-role. id is the module's PermissionEnum id;
 * is_checked says whether the role may open it.
 */
public class AccessModules {

    @SerializedName("id")
    private int id;

    @SerializedName("module_name")
    private String module_name;

    @SerializedName("is_checked")
    private boolean is_checked;

    public int getId() {
        return id;
    }

    public String getModule_name() {
        return module_name;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
