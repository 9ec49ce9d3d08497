package com.talvania.utility;

/**
 * Status of a service or PUC entry. The list screens get it as the id text ("0", "1") and the
 * result screen as the label text ("Pending", "Completed").
 */
public enum ServiceStatusEnum {
    PENDING(0), COMPLETED(1);

    private int id;

    ServiceStatusEnum(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        switch (this) {
            case COMPLETED:
                return "Completed";
            default:
                return "Pending";
        }
    }

    /**
     * Matches the label (any case) or the id text; anything else, null included, counts as
     * PENDING.
     */
    public static ServiceStatusEnum getType(String status) {
        for (ServiceStatusEnum value : values()) {
            if (value.toString().equalsIgnoreCase(status) || String.valueOf(value.id).equals(status)) {
                return value;
            }
        }
        return PENDING;
    }
}
