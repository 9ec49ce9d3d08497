package com.talvania.model;

import java.util.ArrayList;

/**
 * One group of the trip filter list: a title and the choices shown under it. Built on the device,
 * not read from JSON.
 */
public class TripFilterGroupItem {

    private String groupTitle;

    private ArrayList<GetTripFilter.DriverData> childItems;

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public ArrayList<GetTripFilter.DriverData> getChildItems() {
        return childItems;
    }

    public void setChildItems(ArrayList<GetTripFilter.DriverData> childItems) {
        this.childItems = childItems;
    }
}
