/*
 * Draws a section header that is not added as a child at the top of a ListView. It is measured in
 * onMeasure, placed in onLayout, and drawn after the rows in dispatchDraw. configureHeaderView
 * asks the adapter, through PinnedHeaderAdapter, whether the header is hidden, fixed or pushed up
 * for a given position, then fills it in and moves it. mHeaderViewVisible carries that choice from
 * configureHeaderView to drawing.
 */
package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.zz.ekeeper.interfaces.PinnedHeaderAdapter;

/**
 * 顶部固定标题的列表：标题画在列表最上面，显示第一个可见行所在分组的标题；
 * 滚到一组的最后一行时，下一组把标题往上顶出去。adapter 要实现 PinnedHeaderAdapter，
 * 并在滚动时调用 configureHeaderView(第一个可见位置)。
 */
public class PinnedHeaderListView extends ListView {

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置固定在顶部的标题view（不加进列表，只由列表测量和绘制）
     */
    public void setPinnedHeader(View view) {
        mHeaderView = view;
        // 标题盖在顶部，去掉顶部的渐隐效果
        if (mHeaderView != null) {
            // Fading edges are turned off whenever a header is set.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter leaves mAdapter null, so
        // configureHeaderView does nothing.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not in the child list, so the list has to measure it itself.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // The header is refreshed after each layout, because the rows and the first visible
            // position may have changed.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按第一个可见位置更新标题：内容、是否显示、被顶上去多少
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                // If the header was pushed up before, it is moved back to the top.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int y = 0;
                if (firstView != null) {
                    // 第一行的底边比标题高度还高时不动，否则标题跟着底边往上走
                    int bottom = firstView.getBottom();
                    int headerHeight = mHeaderView.getHeight();
                    if (bottom < headerHeight) {
                        // With a header height of 60 and a first-row bottom of 40, y is -20: the
                        // header is drawn from -20 to 40, so its bottom follows the row's bottom
                        // upward.
                        y = bottom - headerHeight;
                    }
                }
                mAdapter.configurePinnedHeader(mHeaderView, position);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderViewVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // The header is drawn after super.dispatchDraw, so it lies on top of the rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
