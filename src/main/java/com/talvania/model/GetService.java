/*
 * Describes the paged service and PUC listing. A caller fills GetService with page, page size,
 * search text and optional date bounds, and sends it as the JSON body. The reply is read into
 * GetServiceResponse, whose Data holds the Rows list. Every value is a string, so paging numbers
 * and dates travel as text exactly as set. The nested classes are inner rather than static, so
 * Java serialization of a Rows also writes any enclosing GetService it refers to; GetService must
 * therefore stay Serializable.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-service (a page of service and PUC entries, optionally searched and
 * limited to a date range). Rows go to the edit screen as Serializable extras.
 */
public class GetService implements Serializable {

    /**
     * page_no and row_per_page together pick the page. Both are strings, so set them as text such
     * as "10", not as numbers.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    /**
     * Free text the listing is filtered by. The key here is search, not search_by as in GetPlace.
     */
    @SerializedName("search")
    private String search;

    /**
     * start_date and end_date bound the listing together. Nothing here parses them, so the server
     * gets whatever text the caller set.
     */
    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    public String getRow_per_page() {
        return row_per_page;
    }

    public void setRow_per_page(String row_per_page) {
        this.row_per_page = row_per_page;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetServiceResponse implements Serializable {

        /**
         * Test with "true".equals(getSuccess()), so a reply without the key, which leaves this
         * null, counts as failure instead of throwing.
         */
        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so check it before calling getRows.
         */
        @SerializedName("data")
        private Data data;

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

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * The data object of the reply; rows holds the listed entries.
     */
    public class Data implements Serializable {

        /**
         * Rows keep the order of the reply. An empty page gives an empty list, and a missing key
         * leaves this null.
         */
        @SerializedName("rows")
        private ArrayList<Rows> rows;

        public ArrayList<Rows> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Rows> rows) {
            this.rows = rows;
        }
    }

    /**
     * One service entry. parent_id identifies it; status and poc_status hold ServiceStatusEnum ids.
     */
    public class Rows implements Serializable {

        /**
         * The value later sent as service_id by GetSingleService and GetServiceResult to fetch
         * this entry.
         */
        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("title")
        private String title;

        @SerializedName("added_by_name")
        private String added_by_name;

        @SerializedName("vehicle")
        private String vehicle;

        /**
         * Raw id text. Turning it into a ServiceStatusEnum value is left to the reader; this class
         * does no lookup.
         */
        @SerializedName("status")
        private String status;

        /**
         * service_date and service_complete_date stay as the text the server sent; no format is
         * checked here.
         */
        @SerializedName("service_date")
        private String service_date;

        @SerializedName("service_complete_date")
        private String service_complete_date;

        /**
         * The poc_ fields mirror the service fields for the PUC part of the same entry.
         */
        @SerializedName("poc_status")
        private String poc_status;

        @SerializedName("poc_date")
        private String poc_date;

        @SerializedName("poc_complete_date")
        private String poc_complete_date;

        /**
         * "true" when the entry may still be edited.
         */
        @SerializedName("is_edit")
        private String is_edit;

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdded_by_name() {
            return added_by_name;
        }

        public void setAdded_by_name(String added_by_name) {
            this.added_by_name = added_by_name;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getService_date() {
            return service_date;
        }

        public void setService_date(String service_date) {
            this.service_date = service_date;
        }

        public String getService_complete_date() {
            return service_complete_date;
        }

        public void setService_complete_date(String service_complete_date) {
            this.service_complete_date = service_complete_date;
        }

        public String getPoc_status() {
            return poc_status;
        }

        public void setPoc_status(String poc_status) {
            this.poc_status = poc_status;
        }

        public String getPoc_date() {
            return poc_date;
        }

        public void setPoc_date(String poc_date) {
            this.poc_date = poc_date;
        }

        public String getPoc_complete_date() {
            return poc_complete_date;
        }

        public void setPoc_complete_date(String poc_complete_date) {
            this.poc_complete_date = poc_complete_date;
        }

        /**
         * Compare with "true".equals(getIs_edit()), so a missing key, which leaves this null, does
         * not throw.
         */
        public String getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(String is_edit) {
            this.is_edit = is_edit;
        }
    }
}
