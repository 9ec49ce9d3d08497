package com.talvania.model;

import java.util.ArrayList;

/**
 * One row of the navigation drawer, built in MainActivity.prepareListData: an icon, a title, the
 * PermissionEnum id the row opens (-1 for a group that only expands) and whether a tap closes the
 * drawer. A group row may hold child rows.
 */
public class DrawerItemModel {

    private int module_icon;

    private String module_name;

    private int id;

    private boolean drawerShouldClose;

    private ArrayList<ChildItemModel> childItem;

    public int getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(int module_icon) {
        this.module_icon = module_icon;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDrawerShouldClose() {
        return drawerShouldClose;
    }

    public void setDrawerShouldClose(boolean drawerShouldClose) {
        this.drawerShouldClose = drawerShouldClose;
    }

    public ArrayList<ChildItemModel> getChildItem() {
        return childItem;
    }

    public void setChildItem(ArrayList<ChildItemModel> childItem) {
        this.childItem = childItem;
    }

    /**
     * A sub-row of a drawer group. It is an inner class, so callers create it as
     * {@code new DrawerItemModel().new ChildItemModel()}.
     */
    public class ChildItemModel {

        private int module_icon;

        private String module_name;

        private int id;

        private boolean drawerShouldClose;

        public int getModule_icon() {
            return module_icon;
        }

        public void setModule_icon(int module_icon) {
            this.module_icon = module_icon;
        }

        public String getModule_name() {
            return module_name;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isDrawerShouldClose() {
            return drawerShouldClose;
        }

        public void setDrawerShouldClose(boolean drawerShouldClose) {
            this.drawerShouldClose = drawerShouldClose;
        }
    }
}
