/*
 * Draws progress as a ring of small white tick marks, one tick per progress unit above the
 * minimum, spaced evenly around a full circle. The view is kept square, updateDimensions derives
 * the ring radius and tick rectangle from the current size, and onDraw rotates the canvas once per
 * tick. Setters clamp values into range and trigger a redraw, and layout attributes from the
 * CircleProgressBar styleable set the starting range and tick shape.
 */
package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.zz.ekeeper.R;

public class ScaleProgressBar extends View{

    /**
     * 刻度条高度比值
     */
    private float mRingBias = 0.05f;

    /**
     * 刻度条长宽比
     */
    private float mSectionRatio = 6f;

    /**
     * 单个刻度线的矩形区域
     */
    private RectF mSectionRect = new RectF();

    /**
     * 最小进度条的值
     */
    protected int mMinProgress = 0;

    /**
     * 最大进度条的值
     */
    protected int mMaxProgress = 100;

    /**
     * 当前进度条的值
     */
    protected int mProgress = 0;

    /**
     * 画笔
     */
    private Paint mPaint = new Paint();

    /**
     * 圆形半径
     */
    protected float mRadius;

    /**
     * 中心点x
     */
    protected float mCenterX;

    /**
     * 中心点y
     */
    protected float mCenterY;

    /**
     * 刻度条的高度
     */
    protected float mSectionHeight;


    public ScaleProgressBar(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public ScaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        this.initAttributes(context, attrs);
    }

    public ScaleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        this.initAttributes(context, attrs);
    }

    /**
     * 初始化属性
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0);

        try {
            // Attribute values are clamped: min to at least 0, max to at least 1 and progress to
            // 0..max; min is not checked against max here.
            mMinProgress = attributes.getInteger(R.styleable.CircleProgressBar_min_progress, 0);
            mMinProgress = Math.max(mMinProgress, 0);
            mMaxProgress = attributes.getInteger(R.styleable.CircleProgressBar_max_progress, 100);
            mMaxProgress = Math.max(mMaxProgress, 1);
            mProgress = attributes.getInteger(R.styleable.CircleProgressBar_current_progress, 0);
            mProgress = Math.max(Math.min(mProgress, mMaxProgress), 0);
            mRingBias = attributes.getFloat(R.styleable.CircleProgressBar_ring_bias, .05f);
            mSectionRatio = attributes.getFloat(R.styleable.CircleProgressBar_section_ratio, 6f);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * 更新view在做改变后需要改变的值
     * @param w
     * @param h
     */
    private void updateDimensions(int w, int h) {
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        int ringSize = Math.min(w, h);
        // ringSize / 2 is integer division, so an odd size loses its half: 201 gives 100, not
        // 100.5.
        float circleRadius = ringSize / 2;
        float sectionHeight = circleRadius * mRingBias;
        float sectionWidth = sectionHeight / mSectionRatio;
        // Example with a 200 × 200 view and default ratios: radius 100, tick height 100 × 0.05 =
        // 5, tick width 5 / 6 ≈ 0.83, and mRadius 97.5, so a tick centred at 97.5 reaches exactly
        // the edge at 100.
        mRadius = circleRadius - sectionHeight / 2f;
        // Centred on the origin so the canvas transforms in onDraw can rotate and move it into
        // place.
        mSectionRect.set(-sectionWidth/2f, -sectionHeight/2f, sectionWidth/2f, sectionHeight/2f);
        mSectionHeight = sectionHeight;

    }

    /**
     * 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measures with the smaller of the two spec sizes for both sides, giving a square;
        // getWidth and getHeight used afterwards still hold the previous layout's size, and
        // onSizeChanged recomputes with the new one.
        if(width > height) {
            //如果宽度大于高度,宽度也按高度测量
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            //高度等于宽度
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        //更新一些值
        this.updateDimensions(this.getWidth(), this.getHeight());
    }

    /**
     * 视图大小变化时调用
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //更新一些值
        this.updateDimensions(w, h);
    }

    /**
     * 画画
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the view centre; each tick is then placed by rotating around it and
        // shifting up by mRadius, so the first tick sits at the top and later ones follow
        // clockwise.
        canvas.translate(mCenterX, mCenterY);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        mPaint.setStrokeWidth(2);
        final int progress = mProgress - mMinProgress;
        final int total = mMaxProgress - mMinProgress;
        // Example: min 0, max 100, progress 25 gives a step of 3.6 degrees and 25 ticks from 0 to
        // 86.4 degrees, about a quarter of the ring.
        final float degrees = 360f / total;
        for(int i = 0; i < progress; i++){
            // save and restore undo each rotation and shift, so every tick is placed from the
            // centre rather than from the previous tick.
            canvas.save();
            canvas.rotate(degrees * i);
            canvas.translate(0, -mRadius);
            canvas.drawRect(mSectionRect, mPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    /**
     * 获取最小值
     * @return
     */
    public float getMin(){
        return mMinProgress;
    }

    /**
     * 设置最小值
     * @param min
     */
    public void setMin(int min){
        // Negative values become 0; the current progress is then clamped into the new range.
        min = Math.max(0, min);
        if(min != mMinProgress){
            mMinProgress = min;
        }
        updateProgress(mProgress);
        this.invalidate();
    }

    /**
     * 获取最大值
     * @return
     */
    public float getMax(){
        return mMaxProgress;
    }

    /**
     * 设置最大值
     * @param max
     */
    public void setMax(int max){
        // Values below 1 become 1, and the current progress is clamped to the new maximum.
        max = Math.max(max, 1);
        if(max != mMaxProgress){
            mMaxProgress = max;
        }
        updateProgress(mProgress);
        this.invalidate();
    }

    /**
     * 获取进度
     * @return
     */
    public int getProgress(){
        return mProgress;
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress){
        this.updateProgress(progress);
    }

    /**
     * 获取进度比
     * @return
     */
    public float getRatio(){
        final int total = mMaxProgress - mMinProgress;
        final int progress = mProgress - mMinProgress;
        // Share of the range filled, e.g. min 0, max 100, progress 25 gives 0.25.
        return (float)progress / total;
    }

    /**
     * 更新进度
     * @param progress
     * @return
     */
    protected boolean updateProgress(int progress){
        // Example: with range 0..100, 150 becomes 100 and -5 becomes 0; returns true and redraws
        // only when the stored value changes.
        progress = Math.max(mMinProgress, Math.min(mMaxProgress, progress));
        if(progress != mProgress){
            mProgress = progress;
            //重新绘制
            this.invalidate();
            return true;
        }
        return false;
    }
}
