package com.talvania.utility;

/**
 * Work order statuses. toString gives the English text the server stores and filters by, the
 * same values WorkOrderFragment sends as its status filter.
 */
public enum WorkOrderStatusEnum {
    PENDING("Pending"), IN_PROGRESS("In-progress"), COMPLETED("Completed");

    private final String text;

    WorkOrderStatusEnum(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
