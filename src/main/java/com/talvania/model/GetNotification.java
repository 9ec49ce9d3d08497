/*
 * Holds the request fields for a paged notification query: a read filter, a page number and rows
 * per page, each sent as a string under its @SerializedName key.
 */
package com.talvania.model;

import com.google.gson.annotations.SerializedName;

public class GetNotification {

    @SerializedName("read")
    private String read;

    @SerializedName("page_no")
    private String page_no;

    @SerializedName("row_per_page")
    private String row_per_page;

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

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
}
