/*
 * Names three geofence shapes with int ids and converts them to and from display text and ids,
 * treating every unknown value as CIRCLE.
 */
package com.talvania.utility;

public enum GeofenceType {
    NONE(0), CIRCLE(1), POLYGON(2);

    private int id;

    GeofenceType(int i) {
        id = i;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // NONE has no case of its own and so prints as "Circle".
        switch (this) {
            case CIRCLE:
                return "Circle";
            case POLYGON:
                return "Polygon";
            default:
                return "Circle";
        }
    }

    /**
     * Unmatched text returns CIRCLE; a null argument throws NullPointerException from the string
     * switch.
     */
    public static GeofenceType getType(String startFrom) {
        switch (startFrom) {
            case "Circle":
                return CIRCLE;
            case "Polygon":
                return POLYGON;
            default:

                return CIRCLE;
        }
    }

    /**
     * Id 0 returns CIRCLE rather than NONE.
     */
    public static GeofenceType keyToEnum(int id) {
        switch (id) {
            case 1:
                return CIRCLE;
            case 2:
                return POLYGON;
            default:
                return CIRCLE;
        }
    }


}
