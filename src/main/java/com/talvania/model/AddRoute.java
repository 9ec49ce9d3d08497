package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for add-route and update-route. id is set only for an update; place_ids lists the
 * route's places in travel order.
 */
public class AddRoute {

    @SerializedName("id")
    private String id;

    @SerializedName("route_name")
    private String route_name;

    @SerializedName("place_ids")
    private ArrayList<String> place_ids;

    public void setId(String id) {
        this.id = id;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public void setPlace_ids(ArrayList<String> place_ids) {
        this.place_ids = place_ids;
    }

    /**
     * Answer of the call. success is the text "true" or "false"; message is shown to the
     * user.
     */
    public static class AddRouteResponse {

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
