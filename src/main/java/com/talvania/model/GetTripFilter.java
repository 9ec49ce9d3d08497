/*
 * Gson fills success, message and three lists from the reply, all of the same element type, so
 * code that shows one id and itemName list can show any of them. Unlike the other reply types
 * here, every field also has a setter, so an instance can be built or changed by hand as well as
 * by parsing.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of get-trip-filter: the choices of the trip filter screens. Each list holds id and
 * itemName pairs for orders (statuses), drivers and vehicles.
 */
public class GetTripFilter {

    @SerializedName("success")
    private String success;

    @SerializedName("message")
    private String message;

    /**
     * Each of the three lists is null when its key is missing from the reply, so test it before
     * iterating.
     */
    @SerializedName("order_data")
    private ArrayList<DriverData> order_data;

    @SerializedName("driver_data")
    private ArrayList<DriverData> driver_data;

    @SerializedName("vehicle_data")
    private ArrayList<DriverData> vehicle_data;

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

    public ArrayList<DriverData> getOrder_data() {
        return order_data;
    }

    public void setOrder_data(ArrayList<DriverData> order_data) {
        this.order_data = order_data;
    }

    public ArrayList<DriverData> getDriver_data() {
        return driver_data;
    }

    public void setDriver_data(ArrayList<DriverData> driver_data) {
        this.driver_data = driver_data;
    }

    public ArrayList<DriverData> getVehicle_data() {
        return vehicle_data;
    }

    public void setVehicle_data(ArrayList<DriverData> vehicle_data) {
        this.vehicle_data = vehicle_data;
    }

    /**
     * One filter choice. Despite the name it is used for orders, drivers and vehicles alike.
     */
    public class DriverData {

        /**
         * DriverData is not static, so code that creates one outside parsing needs an enclosing
         * GetTripFilter, as in filter.new DriverData().
         */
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
