package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of order-by-vehicle: the vehicle whose work orders are listed and, when the list
 * is opened from a trip, that trip. Data rows travel between screens as Serializable extras, so
 * every class here is Serializable (Data is non-static and carries its outer instance).
 */
public class OrderByVehicle implements Serializable {

    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("trip_id")
    private String trip_id;

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * One work order: id and itemName fill the pickers, order_name names an order already
     * assigned to the trip.
     */
    public class Data implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("itemName")
        private String itemName;

        @SerializedName("order_name")
        private String order_name;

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

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class OrderByVehicleResponse implements Serializable {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        @SerializedName("data")
        private ArrayList<Data> data;

        /**
         * Orders already assigned to the trip.
         */
        @SerializedName("assign_order")
        private ArrayList<Data> assign_order;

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

        public ArrayList<Data> getAssign_order() {
            return assign_order;
        }

        public void setAssign_order(ArrayList<Data> assign_order) {
            this.assign_order = assign_order;
        }
    }
}
