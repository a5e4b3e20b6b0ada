// Stand-in for MPAndroidChart's BarChart: holds what it is given and draws plain bars with their x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setFitBars(boolean enabled) {
    }

    /** No animation: the bars are drawn at full height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Touch is not handled, so the listener is never called. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0 || getWidth() == 0) {
            return;
        }
        // Only the first data set is drawn, while the library draws every set in the data.
        IBarDataSet set = mData.getDataSets().get(0);
        // Heights scale to the largest entry, with a floor of 1, and the tallest bar reaches 90%
        // of the space above the labels. The library instead scales bars to its y-axis range.
        float max = 1f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float slot = getWidth() / (float) Math.max(1, set.getEntryCount());
        float label = mPaint.getTextSize() * 1.5f;
        float bottom = getHeight() - label;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float left = slot * i + slot * (1 - mData.getBarWidth()) / 2;
            mPaint.setColor(set.getColor());
            canvas.drawRect(left, bottom - bottom * 0.9f * e.getY() / max, left + slot * mData.getBarWidth(), bottom, mPaint);
            String text = mXAxis.getValueFormatter() == null ? null : mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis);
            if (text != null) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(text, slot * i + slot / 2, getHeight() - label / 4, mPaint);
            }
        }
    }
}
