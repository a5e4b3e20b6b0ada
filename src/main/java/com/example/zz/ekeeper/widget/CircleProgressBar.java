package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.zz.ekeeper.R;

/**
 * 圆环进度条：从顶部顺时针画到当前进度（默认0~100）。
 * 可用 CircleProgressBar 属性设置样式：progress_style 0为刻度线环，1为实心扇形，2（默认）为圆环；
 * 颜色、环宽、刻度线数量宽度，progress_text_size 大于0时在中间显示百分比。
 */
public class CircleProgressBar extends View {

    public static final int STYLE_LINE = 0;
    public static final int STYLE_SOLID = 1;
    public static final int STYLE_SOLID_LINE = 2;

    private static final float START_DEGREE = -90f;

    protected int mMinProgress = 0;
    protected int mMaxProgress = 100;
    protected int mProgress = 0;

    private int mStyle = STYLE_SOLID_LINE;
    private int mLineCount = 45;
    private float mLineWidth;
    private float mStrokeWidth;
    private float mTextSize;
    private int mTextColor;
    private int mStartColor;
    private int mEndColor;
    private int mBackgroundColor;
    private Paint.Cap mStrokeCap = Paint.Cap.ROUND;

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mCenterX, mCenterY, mRadius;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * 默认环宽，子类可改
     */
    protected float getDefaultStrokeWidth() {
        return dp2px(4);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        try {
            mLineCount = a.getInt(R.styleable.CircleProgressBar_line_count, 45);
            mLineWidth = a.getDimension(R.styleable.CircleProgressBar_line_width, dp2px(4));
            mTextSize = a.getDimension(R.styleable.CircleProgressBar_progress_text_size, 0);
            mTextColor = a.getColor(R.styleable.CircleProgressBar_progress_text_color, Color.WHITE);
            mStrokeWidth = a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, getDefaultStrokeWidth());
            mStartColor = a.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#02F49F"));
            mEndColor = a.getColor(R.styleable.CircleProgressBar_progress_end_color, mStartColor);
            mBackgroundColor = a.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#33FFFFFF"));
            int cap = a.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 1);
            mStrokeCap = cap == 0 ? Paint.Cap.BUTT : (cap == 2 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
            mStyle = a.getInt(R.styleable.CircleProgressBar_progress_style, STYLE_SOLID_LINE);
            mMinProgress = Math.max(0, a.getInt(R.styleable.CircleProgressBar_min_progress, 0));
            mMaxProgress = Math.max(mMinProgress + 1, a.getInt(R.styleable.CircleProgressBar_max_progress, 100));
            mProgress = a.getInt(R.styleable.CircleProgressBar_current_progress, mMinProgress);
            mProgress = Math.max(mMinProgress, Math.min(mMaxProgress, mProgress));
        } finally {
            a.recycle();
        }
    }

    private void initPaints() {
        Paint.Style style = mStyle == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE;
        mProgressPaint.setStyle(style);
        mProgressPaint.setStrokeWidth(mStyle == STYLE_LINE ? mLineWidth : mStrokeWidth);
        mProgressPaint.setStrokeCap(mStyle == STYLE_LINE ? Paint.Cap.BUTT : mStrokeCap);
        mProgressPaint.setColor(mStartColor);
        mBackgroundPaint.setStyle(style);
        mBackgroundPaint.setStrokeWidth(mStyle == STYLE_LINE ? mLineWidth : mStrokeWidth);
        mBackgroundPaint.setStrokeCap(Paint.Cap.BUTT);
        mBackgroundPaint.setColor(mBackgroundColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度（超出范围的值按两头算）并重画
     */
    public void setProgress(int progress) {
        progress = Math.max(mMinProgress, Math.min(mMaxProgress, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) dp2px(48);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        mCenterX = getPaddingLeft() + contentW / 2f;
        mCenterY = getPaddingTop() + contentH / 2f;
        mRadius = Math.min(contentW, contentH) / 2f;
        float inset = mStyle == STYLE_SOLID ? 0 : mStrokeWidth / 2f;
        mRect.set(mCenterX - mRadius + inset, mCenterY - mRadius + inset, mCenterX + mRadius - inset, mCenterY + mRadius - inset);
        updateShader();
    }

    /**
     * 起止颜色不同时用扫描渐变，从顶部开始
     */
    private void updateShader() {
        if (mStartColor != mEndColor && mRadius > 0) {
            SweepGradient gradient = new SweepGradient(mCenterX, mCenterY, new int[]{mStartColor, mEndColor}, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(START_DEGREE, mCenterX, mCenterY);
            gradient.setLocalMatrix(matrix);
            mProgressPaint.setShader(gradient);
        } else {
            mProgressPaint.setShader(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius <= 0) {
            return;
        }
        float ratio = (mProgress - mMinProgress) / (float) (mMaxProgress - mMinProgress);
        float sweep = 360f * ratio;
        switch (mStyle) {
            case STYLE_LINE:
                drawLines(canvas, ratio);
                break;
            case STYLE_SOLID:
                canvas.drawArc(mRect, START_DEGREE, 360f, true, mBackgroundPaint);
                canvas.drawArc(mRect, START_DEGREE, sweep, true, mProgressPaint);
                break;
            default:
                canvas.drawArc(mRect, START_DEGREE, 360f, false, mBackgroundPaint);
                canvas.drawArc(mRect, START_DEGREE, sweep, false, mProgressPaint);
                break;
        }
        if (mTextSize > 0) {
            float y = mCenterY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            canvas.drawText(Math.round(ratio * 100) + "%", mCenterX, y, mTextPaint);
        }
    }

    /**
     * 刻度线样式：一圈短线，进度内的用进度色
     */
    private void drawLines(Canvas canvas, float ratio) {
        int count = Math.max(1, mLineCount);
        int progressLines = (int) (count * ratio);
        float outer = mRadius;
        float inner = mRadius - mStrokeWidth * 2;
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(START_DEGREE + 360f * i / count);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(mCenterX + inner * cos, mCenterY + inner * sin, mCenterX + outer * cos, mCenterY + outer * sin,
                    i < progressLines ? mProgressPaint : mBackgroundPaint);
        }
    }

    protected float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
