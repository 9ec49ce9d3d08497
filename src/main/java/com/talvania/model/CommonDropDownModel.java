package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * An id with the name shown for it in a drop-down list (CommonListAdapter).
 */
public class CommonDropDownModel {

    @SerializedName("id")
    private String id;

    @SerializedName("itemName")
    private String itemName;

    public CommonDropDownModel(String id, String itemName) {
        this.id = id;
        this.itemName = itemName;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }
}
