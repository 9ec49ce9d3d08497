/*
 * Carries the company id as the request body and reads the reply into GetAssignVehicleResponse,
 * whose data is a list of Data entries. Both nested types are non-static inner classes, so
 * creating one in code needs an enclosing GetAssignVehicle instance.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body of get-assign-vehicle: the company whose vehicles fill the vehicle pickers.
 */
public class GetAssignVehicle {

    /**
     * Sent as text; left null, Gson's default writer omits the company_id key entirely.
     */
    @SerializedName("company_id")
    private String company_id;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    /**
     * One vehicle as an id and itemName pair.
     */
    public class Data {

        @SerializedName("id")
        private String id;

        /**
         * The JSON key is camelCase itemName, unlike the snake_case keys elsewhere, so the
         * annotation must match it exactly.
         */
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

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetAssignVehicleResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * List of vehicles; null, not empty, when the reply has no data key.
         */
        @SerializedName("data")
        private ArrayList<Data> data;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ArrayList<Data> getData() {
            return data;
        }

        public void setData(ArrayList<Data> data) {
            this.data = data;
        }
    }
}
