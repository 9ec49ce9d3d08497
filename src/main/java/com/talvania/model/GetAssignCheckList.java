/*
 * A caller fills the five request fields and Gson writes them as the JSON body; the reply is read
 * into GetAssignCheckListResponse, whose data holds a Data with the list of Rows. All the nested
 * types are non-static inner classes, so each instance keeps a reference to an enclosing
 * GetAssignCheckList. Java serialization of a Rows therefore writes that enclosing object too,
 * which works because the outer class is Serializable as well. Every field is text apart from
 * is_edit, so page numbers and row counts go over the wire as strings.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request body of get-assign-check-list (a page of inspection assignments, optionally searched
 * and limited to a date range). Rows go to the edit screen as Serializable extras.
 */
public class GetAssignCheckList implements Serializable {

    /**
     * Page to fetch, sent as text; the shown code parses nothing, so the value goes out exactly as
     * the caller set it.
     */
    @SerializedName("page_no")
    private String page_no;

    /**
     * Rows per page, also text; like every field here it stays null until its setter is called.
     */
    @SerializedName("row_per_page")
    private String row_per_page;

    /**
     * Search text; left null, Gson by default drops null fields when writing, so the key is then
     * left out of the body.
     */
    @SerializedName("search")
    private String search;

    /**
     * Start of the optional date range, kept as the caller's text; leaving both dates null omits
     * the range keys from the body under Gson's default settings.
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
    public class GetAssignCheckListResponse implements Serializable {

        /**
         * A String, not a boolean, so compare it as text, for example "true".equals(getSuccess()),
         * which also copes with a missing key leaving it null.
         */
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
         * Null rather than empty when the reply lacks the rows key, so callers check it before
         * iterating.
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
     * One assignment row. parent_id identifies the assignment.
     */
    public class Rows implements Serializable {

        @SerializedName("parent_id")
        private String parent_id;

        @SerializedName("inspection_title")
        private String inspection_title;

        @SerializedName("vehicle")
        private String vehicle;

        /**
         * Field and key keep the spelling assing_by_name; the Java field may be renamed while the
         * SerializedName stays, but changing the annotation would leave the field null after
         * parsing.
         */
        @SerializedName("assing_by_name")
        private String assing_by_name;

        @SerializedName("assign_date")
        private String assign_date;

        @SerializedName("vehicle_image_url")
        private String vehicle_image_url;

        /**
         * Whether the assignment may still be edited.
         */
        @SerializedName("is_edit")
        private boolean is_edit;

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getInspection_title() {
            return inspection_title;
        }

        public void setInspection_title(String inspection_title) {
            this.inspection_title = inspection_title;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public String getAssing_by_name() {
            return assing_by_name;
        }

        public void setAssing_by_name(String assing_by_name) {
            this.assing_by_name = assing_by_name;
        }

        public String getAssign_date() {
            return assign_date;
        }

        public void setAssign_date(String assign_date) {
            this.assign_date = assign_date;
        }

        public String getVehicle_image_url() {
            return vehicle_image_url;
        }

        public void setVehicle_image_url(String vehicle_image_url) {
            this.vehicle_image_url = vehicle_image_url;
        }

        /**
         * Getter for the is_edit flag; a reply without that key yields false, the primitive
         * default.
         */
        public boolean isIs_edit() {
            return is_edit;
        }

        public void setIs_edit(boolean is_edit) {
            this.is_edit = is_edit;
        }
    }
}
