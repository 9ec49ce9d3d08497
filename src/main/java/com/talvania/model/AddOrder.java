/*
 * Carries a work order's fields as one JSON body shared by the create and update calls, and reads
 * back a success-and-message reply. Every amount, including costs, discount, tax and total, is a
 * string, so any arithmetic and formatting happen before the setters are called. The request side
 * is write-only, and the reply is a static nested class with getters only.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of add-order and update-order. An update also carries id; vehicle_id is left
 * out (null) when no vehicle was picked.
 */
public class AddOrder {

    @SerializedName("id")
    private String id;

    @SerializedName("order_name")
    private String order_name;

    /**
     * vehicle_id and vehicle_name are set separately, so nothing here keeps them pointing at the
     * same vehicle.
     */
    @SerializedName("vehicle_id")
    private String vehicle_id;

    @SerializedName("vehicle_name")
    private String vehicle_name;

    @SerializedName("odometer_reading")
    private String odometer_reading;

    @SerializedName("status")
    private String status;

    @SerializedName("labor_cost")
    private String labor_cost;

    @SerializedName("order_cost")
    private String order_cost;

    @SerializedName("discount")
    private String discount;

    @SerializedName("tax")
    private String tax;

    /**
     * total is stored as given; this class does not derive it from the cost, discount and tax
     * fields.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("comment")
    private String comment;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public void setOdometer_reading(String odometer_reading) {
        this.odometer_reading = odometer_reading;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLabor_cost(String labor_cost) {
        this.labor_cost = labor_cost;
    }

    public void setOrder_cost(String order_cost) {
        this.order_cost = order_cost;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Answer of add-order and update-order.
     */
    public static class AddOrderResponse {

        /**
         * Text, not a boolean; a missing key leaves it null.
         */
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
