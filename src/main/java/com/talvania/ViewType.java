package com.talvania;

/**
 * What one adapter position of a flat sectioned list shows: its type (header or item) and the
 * index of the data behind it.
 */
public class ViewType {

    private final int dataIndex;
    private final int type;

    public ViewType(int dataIndex, int type) {
        this.dataIndex = dataIndex;
        this.type = type;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getType() {
        return type;
    }
}
