package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of delete-order: only the id of the order to delete.
 */
public class DeleteOrder {

    @SerializedName("order_id")
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Answer of delete-order.
     */
    public static class DeleteOrderResponse {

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
