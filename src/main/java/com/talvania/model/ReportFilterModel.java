package com.talvania.model;

/**
 * One option of a report filter dropdown: id is the value sent to the server (e.g. "Top"), name
 * the text shown. Built on the device, never parsed from JSON.
 */
public class ReportFilterModel {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
