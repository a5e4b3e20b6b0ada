/*
 * Draws a ring track and, on top of it, a round-capped arc whose length is the stored progress as
 * a share of mMaxProgress. The colours and stroke width come from XML attributes at construction,
 * with defaults. setProgress clamps the value and invalidates, and onDraw fits the ring into the
 * largest centred square the view allows.
 */
package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.zz.ekeeper.R;

/**
 * 圆环进度条：从顶部顺时针画到当前进度（0~100）。
 * 颜色和环宽取 CircleProgressBar 属性 progress_start_color、progress_background_color、progress_stroke_width。
 */
public class CircleProgressBar extends View {

    /**
     * mMaxProgress is the value that draws a full circle, and it is also the upper clamp in
     * setProgress.
     */
    protected int mMaxProgress = 100;
    protected int mProgress = 0;

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        try {
            mProgressPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#02F49F")));
            mBackgroundPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#33FFFFFF")));
            // getDefaultStrokeWidth is called here, during construction, so subclasses can change
            // the fallback width.
            float strokeWidth = a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, getDefaultStrokeWidth());
            mProgressPaint.setStrokeWidth(strokeWidth);
            mBackgroundPaint.setStrokeWidth(strokeWidth);
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if reading an
            // attribute throws.
            a.recycle();
        }
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // Only the progress arc has round caps, so its ends look rounded against the flat track.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 默认环宽，子类可改
     */
    protected float getDefaultStrokeWidth() {
        return dp2px(4);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度（超出范围的值按两头算）并重画
     */
    public void setProgress(int progress) {
        // Values are clamped: 120 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(mMaxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because the stroke is centred on the oval's edge, an inset of half its width keeps the
        // ring from being clipped.
        float inset = mProgressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        mRect.set((getWidth() - size) / 2f + inset, (getHeight() - size) / 2f + inset,
                (getWidth() + size) / 2f - inset, (getHeight() + size) / 2f - inset);
        canvas.drawArc(mRect, -90f, 360f, false, mBackgroundPaint);
        // The arc starts at -90 degrees (the top) and runs clockwise, so a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(mRect, -90f, 360f * mProgress / mMaxProgress, false, mProgressPaint);
    }

    protected float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
