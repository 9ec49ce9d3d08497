package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-order: one page of work orders, filtered by search text and status. The
 * status is sent in English ("All", "Pending", "In-progress", "Completed") whatever the UI
 * language. The answer is GetOrderResponse.
 */
public class GetOrder {

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    @SerializedName("search_by")
    private String search_by;

    @SerializedName("status")
    private String status;

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Answer of get-order; success is "true" or "false" as a string.
     */
    public static class GetOrderResponse {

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
    }

    /**
     * One page of work orders.
     */
    public static class Data {

        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }
    }

    /**
     * One work order. Serializable because the list hands it to AddEditWorkOrderActivity in a
     * Bundle under "Model". Costs and totals are whole-number strings.
     */
    public static class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("createdAt")
        private String createdAt;

        @SerializedName("order_name")
        private String order_name;

        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("vehicle_name")
        private String vehicle_name;

        /**
         * Path relative to the stored image_base_url.
         */
        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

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

        @SerializedName("total")
        private String total;

        @SerializedName("comment")
        private String comment;

        public String getId() {
            return id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public String getOdometer_reading() {
            return odometer_reading;
        }

        public String getStatus() {
            return status;
        }

        public String getLabor_cost() {
            return labor_cost;
        }

        public String getOrder_cost() {
            return order_cost;
        }

        public String getDiscount() {
            return discount;
        }

        public String getTax() {
            return tax;
        }

        public String getTotal() {
            return total;
        }

        public String getComment() {
            return comment;
        }
    }
}
