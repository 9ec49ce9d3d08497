package com.talvania.model;

/**
 * One row of a reports category list: the report's title and a line describing it. Built on the
 * device from string resources, never parsed from JSON.
 */
public class CommonReportModel {

    private String title;

    private String sub_title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
