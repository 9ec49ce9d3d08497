/*
 * Gson-mapped body that links a set of work orders to one trip, with the inner class its reply is
 * read into. The request names the trip, the company and who assigned, and lists the orders in one
 * JSON array.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of assign-order: the work orders to attach to a trip.
 */
public class AssignOrder {

    /**
     * One key holds every order id as a JSON array; a null array is left out of the body under
     * Gson's defaults, while an empty one goes as [].
     */
    @SerializedName("order_id")
    private String[] order_id;

    @SerializedName("company_id")
    private String company_id;

    /**
     * The JSON key comes from the annotation, so renaming the field leaves the wire name assigneBy
     * unchanged.
     */
    @SerializedName("assigneBy")
    private String assigneBy;

    @SerializedName("trip_id")
    private String trip_id;

    public String[] getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String[] order_id) {
        this.order_id = order_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getAssigneBy() {
        return assigneBy;
    }

    public void setAssigneBy(String assigneBy) {
        this.assigneBy = assigneBy;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class AssignOrderResponse {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or
         * booleans rather than a model class.
         */
        @SerializedName("data")
        private Object data;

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

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
