package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the short id-and-name lists (get-vehicle-list, get-non-geofence-vehicles,
 * get-vehicle-geofence-basic-list). Data is an inner class, built by screens as
 * new GetGeofenceGroupList().new Data() and passed between them as a Serializable extra, so the
 * outer class is Serializable too.
 */
public class GetGeofenceGroupList implements Serializable {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<Data> data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
    }
}
