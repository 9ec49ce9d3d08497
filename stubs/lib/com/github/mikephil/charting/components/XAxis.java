// Stand-in for MPAndroidChart (not served by any registry here). The horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the labels go; the stand-in charts always draw them at the bottom. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
