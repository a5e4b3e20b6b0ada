/*
 * Draws a temperature gauge as two arcs that share one stroke paint: a faint full-length track,
 * then a coloured bar whose length follows the current value. The current reading is drawn in
 * large text at the centre, and the standard value in small text below it. setRealTimeValue stores
 * both numbers and calls invalidate, so the next onDraw picks them up.
 */
package com.example.zz.ekeeper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 温度刻度盘：0~100℃ 的270度圆弧，彩条画到当前温度，中间显示当前温度和标准温度。
 * 当前温度低于标准温度时彩条为绿色，否则为红色。
 */
public class NoiseboardView extends View {

    /**
     * The angles are in degrees, clockwise from the 3 o'clock direction, so the gauge opens at the
     * bottom.
     */
    private static final int START_ANGLE = 135;
    private static final int SWEEP_ANGLE = 270;
    private static final int MAX_VALUE = 100;

    private int mRealTimeValue = 0; // 当前温度
    private int mStandardValue = 0; // 标准温度

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public NoiseboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the arc rectangle's edge, so the 10dp inset in onDraw leaves
        // half the stroke as margin.
        mArcPaint.setStrokeWidth(dp2px(10));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.WHITE);
    }

    /**
     * 设置当前温度和标准温度并重画
     */
    public void setRealTimeValue(int current, int standard) {
        mRealTimeValue = current;
        mStandardValue = standard;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = dp2px(10);
        // The rectangle fills the view minus the inset, so a view that is not square draws an
        // oval.
        mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mArcPaint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        mArcPaint.setColor(Color.parseColor(mRealTimeValue < mStandardValue ? "#02F49F" : "#B22222"));
        // The bar length is clamped to 0..100, but the text below still shows the raw value. For
        // 37 the sweep is 270*37/100 = 99.9 degrees; 150 draws the full 270, and -5 draws nothing.
        int value = Math.max(0, Math.min(MAX_VALUE, mRealTimeValue));
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * value / (float) MAX_VALUE, false, mArcPaint);
        mTextPaint.setTextSize(dp2px(36));
        canvas.drawText(mRealTimeValue + "℃", getWidth() / 2f, getHeight() / 2f, mTextPaint);
        mTextPaint.setTextSize(dp2px(12));
        canvas.drawText("标准 " + mStandardValue + "℃", getWidth() / 2f, getHeight() * 0.75f, mTextPaint);
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
