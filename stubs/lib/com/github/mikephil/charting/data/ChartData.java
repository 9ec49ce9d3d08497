// Stand-in for MPAndroidChart (not served by any registry here). The data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {

    private final List<S> dataSets;

    protected ChartData(List<S> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (S set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return extreme(true, true);
    }

    public float getXMax() {
        return extreme(true, false);
    }

    public float getYMin() {
        return extreme(false, true);
    }

    public float getYMax() {
        return extreme(false, false);
    }

    /**
     * Recomputed on every call, and with no entries it returns an infinity, whereas
     * MPAndroidChart's cached bounds start at Float.MAX_VALUE or its negative.
     */
    private float extreme(boolean x, boolean min) {
        float result = min ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
        for (S set : dataSets) {
            for (Entry entry : set.getValues()) {
                float value = x ? entry.getX() : entry.getY();
                result = min ? Math.min(result, value) : Math.max(result, value);
            }
        }
        return result;
    }
}
