// Stand-in for MPAndroidChart's XAxis: its labels are drawn below the bars wherever it is placed.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
    }
}
