package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of get-route: every route of the company. A route is a named, ordered list of places.
 */
public class GetRouteModel {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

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

    public static class Data {

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One route; places are in travel order. It goes to AddRouteActivity as a Serializable extra.
     */
    public static class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("route_name")
        private String route_name;

        @SerializedName("places")
        private ArrayList<GetPlace.Rows> places;

        public String getId() {
            return id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public ArrayList<GetPlace.Rows> getPlaces() {
            return places;
        }
    }
}
