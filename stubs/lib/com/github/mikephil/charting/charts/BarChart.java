// Stand-in for MPAndroidChart's BarChart: holds what it is given; draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private boolean mDrawValueAboveBar = true;
    private boolean mTouchEnabled = true;
    private OnChartValueSelectedListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 绘图区(像素)和数据范围, 由 layoutPlot() 算出
    private final RectF mPlot = new RectF();
    private float mMinX, mMaxX, mMinY, mMaxY;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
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

    /** Its labels are drawn left of the bars; the right axis is never drawn. */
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
        mDrawValueAboveBar = above;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        // 不画网格背景
    }

    public void setGridBackgroundColor(int color) {
        // 不画网格背景
    }

    /** Bars always fill the width: half a bar of room at both ends. */
    public void setFitBars(boolean enabled) {
    }

    /** No animation: the bars are drawn at full height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    private boolean layoutPlot() {
        if (mData == null) {
            return false;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return false;
        }
        float half = mData.getBarWidth() / 2f;
        mMinX = minX - half;
        mMaxX = maxX + half;
        mMinY = mAxisLeft.isAxisMinimumSet() ? mAxisLeft.getAxisMinimum() : minY;
        mMaxY = maxY + (maxY - mMinY) * mAxisLeft.getSpaceTop() / 100f;
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1f;
        }
        float h = mPaint.getTextSize();
        float labelWidth = mAxisLeft.isEnabled() ? mPaint.measureText(format(mMaxY)) + h / 2 : 0;
        mPlot.set(getPaddingLeft() + labelWidth, getPaddingTop() + h * 1.5f,
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - h * 1.5f);
        return mPlot.width() > 0 && mPlot.height() > 0;
    }

    private float px(float x) {
        return mPlot.left + (x - mMinX) / (mMaxX - mMinX) * mPlot.width();
    }

    private float py(float y) {
        return mPlot.bottom - (y - mMinY) / (mMaxY - mMinY) * mPlot.height();
    }

    private static String format(float v) {
        return v == (long) v ? String.valueOf((long) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutPlot()) {
            return;
        }
        float h = mPaint.getTextSize();
        float half = mData.getBarWidth() / 2f;
        // 柱子和柱上的数值
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = py(Math.max(e.getY(), mMinY));
                mPaint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), py(mMinY), mPaint);
                mPaint.setColor(mData.getValueTextColor());
                canvas.drawText(format(e.getY()), px(e.getX()), mDrawValueAboveBar ? top - h / 3 : top + h, mPaint);
            }
        }
        // X轴标签
        if (mXAxis.isEnabled() && mData.getDataSetCount() > 0) {
            IBarDataSet set = mData.getDataSets().get(0);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mPlot.bottom + h * 1.2f : mPlot.top - h * 0.4f;
            mPaint.setColor(mXAxis.getTextColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(x, mXAxis) : format(x);
                if (label != null) {
                    canvas.drawText(label, px(x), y, mPaint);
                }
            }
        }
        // 左Y轴标签
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            int n = mAxisLeft.getLabelCount();
            for (int i = 0; i < n; i++) {
                float v = mMinY + (mMaxY - mMinY) * i / (n - 1);
                canvas.drawText(format(v), mPlot.left - h / 4, py(v) + h / 3, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !layoutPlot()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            // 点中的是横向位置落在其范围内的柱子
            float half = mData.getBarWidth() / 2f;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (event.getX() >= px(e.getX() - half) && event.getX() <= px(e.getX() + half)) {
                        mListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), s));
                        return true;
                    }
                }
            }
            mListener.onNothingSelected();
        }
        return true;
    }
}
