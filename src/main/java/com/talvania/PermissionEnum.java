/*
 * Names each app permission and gives it a numeric id, then converts between that id, the
 * constant's name and a text label. The two getType overloads look a constant up by its exact name
 * or by its id, and both return SETTINGS for anything they do not match. toString returns a
 * separate label that differs from name() for most constants, so passing a label back to
 * getType(String) usually yields SETTINGS. The ids are not contiguous (6, 9, 10, 18 and 21 are
 * absent), and declaration order differs from id order, so ordinal() cannot stand in for id.
 */
package com.talvania;

public enum PermissionEnum {
    DASHBOARD(1),
    TRACKING(2),
    LIVETRACKING(3),
    PLAYBACK(4),
    VEHICLEMANAGEMENT(5),
    VEHICLELIST(7),
    PLACELIST(8),
    DRIVERLIST(11),
    EMPLOYEELIST(12),
    ORDERLIST(13),
    VEHICLEASSIGNMENT(14),
    TRIPLIST(15),
    CHECKLIST(16),
    ROLELIST(17),
    INSPECTIONLIST(19),
    INSPECTIONASSIGN(20),
    SERVICELIST(22),
    FUEL(23),
    REPORTSDASH(24),
    LEAVEMANAGE(26),
    EXPANCEMANAGE(27),
    LIVELOCATIONTRACKING(28),
    PARTSLIST(29),
    /**
     * MESSAGE is declared before CHANGEPASSWORD although its id 33 is higher. Because ids are set
     * explicitly, reordering constants changes ordinal() and values() order but not id.
     */
    MESSAGE(33),
    CHANGEPASSWORD(30),
    ABOUTUS(31),
    LOGOUT(32),
    ROUTES(34),
    SHIFTS(35),
    SEARCHPLACE(36),
    MANAGEALERTS(37),
    /**
     * SETTINGS (id 25) is also what both getType methods return for unmatched input, so an unknown
     * name or id cannot be told apart from a real settings permission.
     */
    SETTINGS(25),
    GEOFENCEMANAGEMENT(38),
    GROUPMANAGEMENT(39);
    /**
     * Set once by each constant's constructor. getType(int) maps it back to a constant, and getId
     * returns it. Because it is public and not final, code can also read or assign it directly.
     */
    public int id;

    PermissionEnum(int id) {
        this.id = id;
    }


    /**
     * Matches the upper-case constant name exactly and case-sensitively: "TRACKING" gives
     * TRACKING, but "tracking" (its toString label) and any unknown text give SETTINGS. A null
     * value throws NullPointerException, as any switch on a null String does.
     */
    public static PermissionEnum getType(String value) {
        switch (value) {
            case "DASHBOARD":
                return DASHBOARD;
            case "TRACKING":
                return TRACKING;
            case "LIVETRACKING":
                return LIVETRACKING;
            case "PLAYBACK":
                return PLAYBACK;
            case "VEHICLEMANAGEMENT":
                return VEHICLEMANAGEMENT;
            case "VEHICLELIST":
                return VEHICLELIST;
            case "PLACELIST":
                return PLACELIST;
            case "DRIVERLIST":
                return DRIVERLIST;
            case "EMPLOYEELIST":
                return EMPLOYEELIST;
            case "ORDERLIST":
                return ORDERLIST;
            case "VEHICLEASSIGNMENT":
                return VEHICLEASSIGNMENT;
            case "TRIPLIST":
                return TRIPLIST;
            case "CHECKLIST":
                return CHECKLIST;
            case "ROLELIST":
                return ROLELIST;
            case "INSPECTIONLIST":
                return INSPECTIONLIST;
            case "INSPECTIONASSIGN":
                return INSPECTIONASSIGN;
            case "SERVICELIST":
                return SERVICELIST;
            case "PARTSLIST":
                return PARTSLIST;
            case "REPORTSDASH":
                return REPORTSDASH;
            case "LEAVEMANAGE":
                return LEAVEMANAGE;
            case "EXPANCEMANAGE":
                return EXPANCEMANAGE;
            case "LIVELOCATIONTRACKING":
                return LIVELOCATIONTRACKING;
            case "SETTINGS":
                return SETTINGS;
            case "FUEL":
                return FUEL;
            case "CHANGEPASSWORD":
                return CHANGEPASSWORD;
            case "ABOUTUS":
                return ABOUTUS;
            case "LOGOUT":
                return LOGOUT;
            case "MESSAGE":
                return MESSAGE;
            case "ROUTES":
                return ROUTES;
            case "SHIFTS":
                return SHIFTS;
            case "SEARCHPLACE":
                return SEARCHPLACE;
            case "MANAGEALERTS":
                return MANAGEALERTS;
            case "GEOFENCEMANAGEMENT":
                return GEOFENCEMANAGEMENT;
            case "GROUPMANAGEMENT":
                return GROUPMANAGEMENT;
            default:
                return SETTINGS;

        }
    }

    /**
     * Reverses the id assignment. An id with no constant, such as 0 or 6, returns SETTINGS, just
     * as 25 does.
     */
    public static PermissionEnum getType(int value) {
        switch (value) {
            case 1:
                return DASHBOARD;
            case 2:
                return TRACKING;
            case 3:
                return LIVETRACKING;
            case 4:
                return PLAYBACK;
            case 5:
                return VEHICLEMANAGEMENT;
            case 7:
                return VEHICLELIST;
            case 8:
                return PLACELIST;
            case 11:
                return DRIVERLIST;
            case 12:
                return EMPLOYEELIST;
            case 13:
                return ORDERLIST;
            case 14:
                return VEHICLEASSIGNMENT;
            case 15:
                return TRIPLIST;
            case 16:
                return CHECKLIST;
            case 17:
                return ROLELIST;
            case 19:
                return INSPECTIONLIST;
            case 20:
                return INSPECTIONASSIGN;
            case 22:
                return SERVICELIST;
            case 23:
                return FUEL;
            case 24:
                return REPORTSDASH;
            // 25 appears here in numeric order, although SETTINGS is declared near the end of the
            // constants.
            case 25:
                return SETTINGS;
            case 26:
                return LEAVEMANAGE;
            case 27:
                return EXPANCEMANAGE;
            case 28:
                return LIVELOCATIONTRACKING;
            case 29:
                return PARTSLIST;
            case 30:
                return CHANGEPASSWORD;
            case 31:
                return ABOUTUS;
            case 32:
                return LOGOUT;
            case 33:
                return MESSAGE;
            case 34:
                return ROUTES;
            case 35:
                return SHIFTS;
            case 36:
                return SEARCHPLACE;
            case 37:
                return MANAGEALERTS;
            case 38:
                return GEOFENCEMANAGEMENT;
            case 39:
                return GROUPMANAGEMENT;
            default:
                return SETTINGS;

        }
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a label instead of name(). Most labels are camel case (LIVETRACKING gives
     * "liveTracking"). DASHBOARD, ROUTES, SHIFTS, SEARCHPLACE and MANAGEALERTS give labels
     * starting with a capital letter. The last two constants return their names unchanged.
     */
    @Override
    public String toString() {
        switch (this) {
            case DASHBOARD:
                return "Dashboard";
            case TRACKING:
                return "tracking";
            case LIVETRACKING:
                return "liveTracking";
            case PLAYBACK:
                return "playBack";
            case VEHICLEMANAGEMENT:
                return "vehicleManagement";
            case VEHICLELIST:
                return "vehicleList";
            case PLACELIST:
                return "placeList";
            case DRIVERLIST:
                return "driverList";
            case EMPLOYEELIST:
                return "employeeList";
            case ORDERLIST:
                return "orderList";
            case VEHICLEASSIGNMENT:
                return "vehicleAssignment";
            case TRIPLIST:
                return "tripList";
            case CHECKLIST:
                return "checkList";
            case ROLELIST:
                return "roleList";
            case INSPECTIONLIST:
                return "inspectionList";
            case INSPECTIONASSIGN:
                return "inspectionAssign";
            case SERVICELIST:
                return "serviceList";
            case PARTSLIST:
                return "partsList";
            case REPORTSDASH:
                return "reportsDash";
            case LEAVEMANAGE:
                return "leaveManage";
            case EXPANCEMANAGE:
                return "expanceManage";
            case LIVELOCATIONTRACKING:
                return "liveLocationTracking";
            case FUEL:
                return "fuel";
            case CHANGEPASSWORD:
                return "changePassword";
            case ABOUTUS:
                return "aboutUs";
            case LOGOUT:
                return "logOut";
            case SETTINGS:
                return "settings";
            case MESSAGE:
                return "message";
            case ROUTES:
                return "Routes";
            case SHIFTS:
                return "Shifts";
            case SEARCHPLACE:
                return "SearchPlace";
            case MANAGEALERTS:
                return "ManageAlerts";
            case GEOFENCEMANAGEMENT:
                return "GEOFENCEMANAGEMENT";
            case GROUPMANAGEMENT:
                return "GROUPMANAGEMENT";


            // Every constant has its own case above, so this branch is reached only by a constant
            // added without one; such a constant would print as "settings".
            default:
                return "settings";


        }
    }
}
