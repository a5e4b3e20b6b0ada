// Stand-in for MPAndroidChart's AxisBase: keeps the label formatter, label count and minimum of an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mValueFormatter;
    protected int mLabelCount = 6;
    protected boolean mAxisMinimumSet = false;
    protected float mAxisMinimum = 0f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** null until one is set; the chart then writes plain numbers. */
    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        // 不画网格线
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimumSet = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinimumSet() {
        return mAxisMinimumSet;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
