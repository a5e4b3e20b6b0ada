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
 * 温度刻度盘：一段270度的圆弧刻度，彩条画到当前温度，红色刻度线标出标准温度，
 * 中间显示当前温度。当前温度低于标准温度时彩条为绿色，否则为红色。
 */
public class NoiseboardView extends View {

    private static final int START_ANGLE = 135; // 起始角度
    private static final int SWEEP_ANGLE = 270; // 扫过角度
    private static final int BIG_SLICE_COUNT = 10; // 大刻度份数
    private static final int SMALL_IN_BIG = 5; // 每份大刻度里的小刻度数
    private static final int DEFAULT_MAX = 100; // 默认最大值

    private static final int COLOR_SCALE = Color.parseColor("#FFFFFF");
    private static final int COLOR_BACKGROUND = Color.parseColor("#33FFFFFF");
    private static final int COLOR_NORMAL = Color.parseColor("#02F49F");
    private static final int COLOR_ALARM = Color.parseColor("#B22222");

    private int mMinValue = 0;
    private int mMaxValue = DEFAULT_MAX;
    private int mRealTimeValue = 0; // 当前温度
    private int mStandardValue = 0; // 标准温度
    private boolean mHasValue = false;

    private Paint mArcPaint;
    private Paint mScalePaint;
    private Paint mTextPaint;
    private RectF mArcRect = new RectF();

    private int mStripeWidth;
    private float mCenterX, mCenterY, mRadius;

    public NoiseboardView(Context context) {
        this(context, null);
    }

    public NoiseboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoiseboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStripeWidth = dp2px(10);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mStripeWidth);
        mArcPaint.setStrokeCap(Paint.Cap.BUTT);

        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setColor(COLOR_SCALE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(COLOR_SCALE);
    }

    /**
     * 设置当前温度和标准温度并重画。刻度默认0~100，值超出时把最大值扩到能放下的整十数
     */
    public void setRealTimeValue(int current, int standard) {
        mRealTimeValue = current;
        mStandardValue = standard;
        mHasValue = true;
        int top = Math.max(Math.max(current, standard), DEFAULT_MAX);
        mMaxValue = (top + BIG_SLICE_COUNT - 1) / BIG_SLICE_COUNT * BIG_SLICE_COUNT;
        mMinValue = Math.min(0, Math.min(current, standard));
        if (mMinValue < 0) {
            mMinValue = -((-mMinValue + BIG_SLICE_COUNT - 1) / BIG_SLICE_COUNT * BIG_SLICE_COUNT);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = dp2px(220);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // 刻度盘是正方形
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        mCenterX = getPaddingLeft() + contentW / 2f;
        mCenterY = getPaddingTop() + contentH / 2f;
        mRadius = Math.min(contentW, contentH) / 2f - mStripeWidth;
        mArcRect.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        // 底色圆弧
        mArcPaint.setColor(COLOR_BACKGROUND);
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);

        // 当前温度彩条
        if (mHasValue) {
            mArcPaint.setColor(mRealTimeValue < mStandardValue ? COLOR_NORMAL : COLOR_ALARM);
            canvas.drawArc(mArcRect, START_ANGLE, angleOf(mRealTimeValue) - START_ANGLE, false, mArcPaint);
        }

        // 刻度线和刻度值
        float bigLen = dp2px(10);
        float smallLen = dp2px(5);
        float innerR = mRadius - mStripeWidth / 2f - dp2px(4);
        mTextPaint.setTextSize(sp2px(10));
        int total = BIG_SLICE_COUNT * SMALL_IN_BIG;
        for (int i = 0; i <= total; i++) {
            boolean big = i % SMALL_IN_BIG == 0;
            float angle = START_ANGLE + SWEEP_ANGLE * i / (float) total;
            float len = big ? bigLen : smallLen;
            mScalePaint.setStrokeWidth(big ? dp2px(2) : dp2px(1));
            drawRadialLine(canvas, angle, innerR - len, innerR, mScalePaint);
            if (big) {
                int value = mMinValue + (mMaxValue - mMinValue) * i / total;
                float textR = innerR - bigLen - sp2px(10);
                double rad = Math.toRadians(angle);
                float x = (float) (mCenterX + textR * Math.cos(rad));
                float y = (float) (mCenterY + textR * Math.sin(rad)) - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
                canvas.drawText(String.valueOf(value), x, y, mTextPaint);
            }
        }

        // 标准温度刻度线
        if (mHasValue) {
            mScalePaint.setColor(COLOR_ALARM);
            mScalePaint.setStrokeWidth(dp2px(3));
            drawRadialLine(canvas, angleOf(mStandardValue), mRadius - mStripeWidth, mRadius + mStripeWidth, mScalePaint);
            mScalePaint.setColor(COLOR_SCALE);
        }

        // 中间的当前温度和标准温度
        mTextPaint.setTextSize(sp2px(36));
        canvas.drawText(mHasValue ? mRealTimeValue + "℃" : "--", mCenterX, mCenterY + sp2px(12), mTextPaint);
        mTextPaint.setTextSize(sp2px(12));
        canvas.drawText(mHasValue ? "标准 " + mStandardValue + "℃" : "标准 --", mCenterX, mCenterY + mRadius * 0.6f, mTextPaint);
    }

    /**
     * 值对应的角度，超出刻度范围的贴在两头
     */
    private float angleOf(int value) {
        int v = Math.max(mMinValue, Math.min(mMaxValue, value));
        return START_ANGLE + SWEEP_ANGLE * (v - mMinValue) / (float) (mMaxValue - mMinValue);
    }

    private void drawRadialLine(Canvas canvas, float angle, float fromR, float toR, Paint paint) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        canvas.drawLine(mCenterX + fromR * cos, mCenterY + fromR * sin, mCenterX + toR * cos, mCenterY + toR * sin, paint);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
