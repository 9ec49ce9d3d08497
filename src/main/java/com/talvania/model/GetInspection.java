/*
 * Carries one request and its reply for the inspection-template list. The outer class holds the
 * paging and search text sent to the server, and its nested classes mirror the reply from
 * GetInspectionResponse down through Data and Rows to each InspectionItem. All values are text, so
 * page numbers go out as strings such as "1". Every nested class is an inner class, not a static
 * one, so outside code must create it through an enclosing GetInspection (outer.new Rows()), and
 * each instance keeps a reference to that object.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-inspection (a page of inspection templates). Rows go to
 * AddInspectionActivity as Serializable extras, so the classes here are Serializable.
 */
public class GetInspection implements Serializable {

    /**
     * Paging is sent as text, and the setters store whatever string they get without parsing or
     * range checks.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    /**
     * With Gson's default settings, a null search is left out of the request JSON rather than sent
     * as null.
     */
    @SerializedName("search")
    private String search;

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

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetInspectionResponse implements Serializable {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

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
     * One inspection template.
     */
    public class Rows implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        /**
         * Gson leaves this null when the reply has no inspection_item key, so callers must check
         * it before looping; an empty JSON array gives an empty list instead.
         */
        @SerializedName("inspection_item")
        private ArrayList<InspectionItem> inspection_item;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<InspectionItem> getInspection_item() {
            return inspection_item;
        }

        public void setInspection_item(ArrayList<InspectionItem> inspection_item) {
            this.inspection_item = inspection_item;
        }
    }

    /**
     * One item of a template.
     */
    public class InspectionItem implements Serializable {

        @SerializedName("item_name")
        private String item_name;

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }
    }
}
