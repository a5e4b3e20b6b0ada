/*
 * Lets rows of a list slide left to show buttons hidden past the row's right edge, by overriding
 * dispatchTouchEvent so every gesture reaches this class before ListView. On down it decides
 * whether the gesture only closes an open row, and on the first move past the touch slop whether
 * it slides a row or scrolls the list. A slide moves the row with View.scrollTo, and on up the row
 * snaps open or shut. mOpenRow and isAllowItemClick outlive the gesture, so click handlers can ask
 * whether the gesture was a plain click. Rows are recycled, so any adapter change first closes
 * every row.
 */
package com.example.zz.ekeeper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 侧滑列表：一行的内容比列表宽，右边超出的部分放按钮（删除、设为默认）。
 * 向左滑一行，这一行的内容跟着左移，露出右边的按钮；点一下别处或向右滑就收回。
 * 同一时间只有一行是打开的。
 */
public class SideslipListView extends ListView {

    /**
     * 本次按下还没判断方向
     */
    private static final int TOUCH_NONE = 0;
    /**
     * 横向滑动某一行
     */
    private static final int TOUCH_SLIDE = 1;
    /**
     * 纵向滚动列表，交给ListView
     */
    private static final int TOUCH_SCROLL = 2;
    /**
     * 本次按下只用来收回打开的行，整个手势都不往下传
     */
    private static final int TOUCH_CLOSE = 3;

    /**
     * Reset to TOUCH_NONE on each down and on each up. It leaves TOUCH_NONE at most once per
     * gesture, on the first move that passes the slop.
     */
    private int mTouchState = TOUCH_NONE;
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * 手指按下时所在的行，和它按下时已经滑开的距离
     */
    private View mTouchRow;
    /**
     * Sliding is measured from this offset, so grabbing an open row starts from its open position
     * instead of jumping back to 0.
     */
    private int mTouchRowStartScroll;
    /**
     * 当前打开（露出按钮）的行
     */
    private View mOpenRow;
    /**
     * 本次手势是不是一次普通的点击：没有打开的行，也没有滑动
     */
    private boolean isAllowItemClick = true;

    private ListAdapter mAdapter;
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 数据变了，行会被复用到别的位置，先把打开的行收回
            closeAll();
        }

        @Override
        public void onInvalidated() {
            closeAll();
        }
    };

    public SideslipListView(Context context) {
        super(context);
        init(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideslipListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否允许响应条目点击：本次手势既没有滑动，也不是用来收回打开的行
     */
    public boolean isAllowItemClick() {
        return isAllowItemClick;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps data changes in the old adapter from closing rows in this list.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        // The rows on screen belong to the old adapter, so their offsets are cleared before the
        // switch.
        closeAll();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(ev);
            case MotionEvent.ACTION_MOVE:
                return onMove(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onUp(ev);
            default:
                // Other masked actions, such as a second pointer going down, are swallowed while
                // sliding or closing, so ListView never sees half of a gesture it did not start.
                if (mTouchState == TOUCH_CLOSE || mTouchState == TOUCH_SLIDE) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
        }
    }

    private boolean onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        mTouchRow = null;
        if (mOpenRow != null) {
            View row = findRowAt(mDownX, mDownY);
            // The buttons fill the last scrollX pixels of the visible row. With a width of 1080
            // and a scrollX of 300, any x of 780 or more counts as a hit on them.
            if (row == mOpenRow && mDownX >= mOpenRow.getWidth() - mOpenRow.getScrollX()) {
                // 点在打开那一行露出的按钮上，交给按钮处理；也可以接着往右滑收回
                isAllowItemClick = false;
                mTouchRow = row;
                mTouchRowStartScroll = row.getScrollX();
                // The state stays TOUCH_NONE, so the buttons receive the down and click normally.
                // Because mTouchRow is set, a rightward drag can still turn into a slide that
                // starts from the open offset.
                return super.dispatchTouchEvent(ev);
            }
            // 点在别处：只收回，不算点击
            closeAll();
            isAllowItemClick = false;
            mTouchState = TOUCH_CLOSE;
            return true;
        }
        isAllowItemClick = true;
        // With no row open, only rows that have a hidden part can become slide targets. Other rows
        // fall through to scrolling or clicking.
        View row = findRowAt(mDownX, mDownY);
        if (row != null && getHiddenWidth(row) > 0) {
            mTouchRow = row;
            mTouchRowStartScroll = row.getScrollX();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onMove(MotionEvent ev) {
        if (mTouchState == TOUCH_CLOSE) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (mTouchState == TOUCH_NONE) {
            // The drag must pass the slop and be more horizontal than vertical. Once TOUCH_SCROLL
            // is chosen, this branch is never tried again for the same gesture.
            if (mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                // 判定为横向滑动：取消ListView和子view的按下、点击、长按
                mTouchState = TOUCH_SLIDE;
                isAllowItemClick = false;
                // The cancel clears pressed state and pending long presses in ListView and in the
                // row, because from now on the gesture is not passed down.
                cancelSuper(ev);
                if (getParent() != null) {
                    // Asking the parents not to intercept keeps a scrolling or paging container
                    // above from taking the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (Math.abs(dy) > mTouchSlop) {
                mTouchState = TOUCH_SCROLL;
            }
        }
        if (mTouchState == TOUCH_SLIDE) {
            int hidden = getHiddenWidth(mTouchRow);
            // Dragging left makes dx negative and raises scroll. From 0, a drag of -120 gives 120;
            // from an open 300, a drag of +200 gives 100. The result is clamped to 0..hidden.
            int scroll = (int) (mTouchRowStartScroll - dx);
            scroll = Math.max(0, Math.min(hidden, scroll));
            mTouchRow.scrollTo(scroll, 0);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onUp(MotionEvent ev) {
        // The state is read and then reset first, so the next gesture starts clean even when this
        // method returns early.
        int state = mTouchState;
        mTouchState = TOUCH_NONE;
        if (state == TOUCH_CLOSE) {
            return true;
        }
        if (state == TOUCH_SLIDE) {
            View row = mTouchRow;
            mTouchRow = null;
            int hidden = getHiddenWidth(row);
            // 滑过按钮宽度的一半就打开，否则收回
            if (hidden > 0 && row.getScrollX() > hidden / 2) {
                row.scrollTo(hidden, 0);
                mOpenRow = row;
            } else {
                row.scrollTo(0, 0);
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            }
            return true;
        }
        mTouchRow = null;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 给ListView和子view补发一个取消事件，结束它们手里的按下状态
     */
    private void cancelSuper(MotionEvent ev) {
        // The cancel is sent as a copy, so the real event is left unchanged, and the copy is
        // recycled once it has been dispatched.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 收回所有打开的行
     */
    private void closeAll() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
        // Every attached child is reset, not just mOpenRow, so a row left partly scrolled is also
        // cleared.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
        }
    }

    private View findRowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition returns an adapter position, and subtracting the first visible position
        // turns it into a child index.
        return getChildAt(position - getFirstVisiblePosition());
    }

    /**
     * 一行里超出列表宽度、藏在右边的部分（按钮）的宽度
     */
    private int getHiddenWidth(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        // For a row 1080 wide whose rightmost visible child ends at 1380, with a right padding of
        // 0, the result is 300. Children that are INVISIBLE still count; only GONE ones are
        // skipped.
        return Math.max(0, right + group.getPaddingRight() - group.getWidth());
    }
}
