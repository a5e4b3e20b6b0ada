// Stand-in for MPAndroidChart's YAxis: the bars start at zero; no labels are drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setSpaceTop(float percent) {
    }
}
