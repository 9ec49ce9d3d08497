/*
 * A caller sets page, rows per page and search text, and Gson writes them as the request body; the
 * reply parses into GetCheckListResponse, then Data, then a list of Rows. The nested types are
 * non-static inner classes, so each keeps a reference to its enclosing GetCheckList. Serializing a
 * Rows for an extra therefore also writes that outer object, which the outer class being
 * Serializable makes possible.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-checklist (a page of checklists, optionally searched). Rows are passed to
 * AddCheckListActivity as Serializable extras, so the classes here are Serializable.
 */
public class GetCheckList implements Serializable {

    /**
     * Page number as text, not an int, so whatever the caller puts in goes out unchanged.
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    /**
     * The key here is search_by, while the assignment list request uses search; each body must use
     * its own key.
     */
    @SerializedName("search_by")
    private String search_by;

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

    public String getSearch_by() {
        return search_by;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    /**
     * Reply of the call; success is "true" or "false" as text.
     */
    public class GetCheckListResponse implements Serializable {

        @SerializedName("success")
        private String success;

        @SerializedName("message")
        private String message;

        /**
         * Null when the reply has no data key, so check it before calling getRows().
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
         * Null rather than empty when rows is absent from the reply.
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
     * One checklist row.
     */
    public class Rows implements Serializable {

        /**
         * Row id as text; Gson still reads a value the server sends as a JSON number into this
         * String.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("created_by")
        private String created_by;

        /**
         * The item labels joined into one display text.
         */
        @SerializedName("checklist_item")
        private String checklist_item;

        /**
         * The item labels one by one, used to prefill the edit screen.
         */
        @SerializedName("checklist_item_array")
        private ArrayList<String> checklist_item_array;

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

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getChecklist_item() {
            return checklist_item;
        }

        public void setChecklist_item(String checklist_item) {
            this.checklist_item = checklist_item;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller show in the row.
         */
        public ArrayList<String> getChecklist_item_array() {
            return checklist_item_array;
        }

        /**
         * Keeps the caller's list by reference; no copy is made.
         */
        public void setChecklist_item_array(ArrayList<String> checklist_item_array) {
            this.checklist_item_array = checklist_item_array;
        }
    }
}
