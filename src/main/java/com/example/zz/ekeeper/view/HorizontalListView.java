/*
 * Lays out every adapter item side by side at its natural width and scrolls the row through the
 * view's own scroll offset. Each adapter change rebuilds all children, which then go through
 * measure and layout. The overridden scrollTo clamps every scroll, including the scrollBy calls
 * made during layout and touch handling. onInterceptTouchEvent and onTouchEvent share the touch
 * fields: movement past the touch slop becomes scrolling, and a release without dragging becomes
 * an item click.
 */
package com.example.zz.ekeeper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的子项排成一行，左右拖动查看；点击子项走 AdapterView 的 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mIsDragging = false;

    /**
     * Both a data change and invalid data rebuild every child.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so changes in the old adapter no
        // longer rebuild this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Returning to offset 0 makes a new adapter show from its first item.
        scrollTo(0, 0);
        fillChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 每次数据变化都重新取全部子项
     */
    private void fillChildren() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so every item view is created anew and nothing is
                // recycled.
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds a child without asking for a layout each time; the single
                // requestLayout below covers all of them.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly. WRAP_CONTENT or MATCH_PARENT becomes UNSPECIFIED, so
            // such a child takes its own preferred width instead of the list's width.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is the tallest child within the parent's limits, while the width ignores the
        // children and follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // scrollBy(0, 0) goes through the clamping scrollTo and pulls the offset back in when the
        // content has shrunk.
        scrollBy(0, 0);
    }

    /**
     * 拖动不超过首尾两端
     */
    @Override
    public void scrollTo(int x, int y) {
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
        // When content is narrower than the view, the upper bound is negative and max leaves 0.
        // For example, content 900 wide in a view 400 wide allows offsets from 0 to 500.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mIsDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mIsDragging = true;
        }
        // Once this returns true, the parent takes over the gesture: the touched child gets a
        // cancel, and later moves reach onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    // mLastX - x is positive when the finger moves left, so the content follows
                    // the finger; moving from 100 to 90 scrolls by 10.
                    scrollBy((int) (mLastX - ev.getX()), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsDragging) {
                    // 点击：找到手指下的子项
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Adding the scroll offset turns the touch point into content coordinates;
                        // a tap at 50 with scrollX 200 hits the child that spans 250.
                        float x = ev.getX() + getScrollX();
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                mIsDragging = false;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view, which the move and up
        // handling rely on.
        return true;
    }
}
