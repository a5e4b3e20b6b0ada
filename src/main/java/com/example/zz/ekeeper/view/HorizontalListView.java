package com.example.zz.ekeeper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：子项排成一行，左右滑动查看。只生成可见的子项，滑出去的子项回收后给 getView 复用。
 * 点击子项走 AdapterView 的 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * 第一个子view对应的adapter位置
     */
    private int mFirstPosition = 0;
    /**
     * 数据变化或重新设置adapter后，下次布局时重新取子项
     */
    private boolean mDataChanged = false;
    /**
     * 回收的子view，按 getItemViewType 分开存放
     */
    private List<List<View>> mScrapViews = new ArrayList<>();

    private Scroller mScroller;
    private int mLastFlingX;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private float mDownX, mDownY, mLastX;
    private boolean mIsDragging = false;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // 数据失效，回到开头重新排
            mFirstPosition = 0;
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // 新adapter的view类型可能不同，旧的回收view全部丢掉
        removeAllViewsInLayout();
        mScrapViews.clear();
        mScroller.forceFinished(true);
        mFirstPosition = 0;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 把指定位置的子项排到最左边
     */
    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mFirstPosition = Math.max(0, position);
        removeAllChildren();
        mDataChanged = true;
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childWidth = 0;
        int childHeight = 0;
        if (heightMode != MeasureSpec.EXACTLY || widthMode == MeasureSpec.UNSPECIFIED) {
            // 高度不固定时，用第一个子项的高度
            if (mAdapter != null && mAdapter.getCount() > 0) {
                View child = obtainView(0);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childHeightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int childWidthSpec = lp.width >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
                addScrapView(child);
            }
        }

        int width;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + childWidth;
        } else {
            width = widthSize;
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getPaddingTop() + getPaddingBottom() + childHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()), Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAdapter == null) {
            removeAllChildren();
            return;
        }
        if (mDataChanged || changed || getChildCount() == 0) {
            // 保持当前的滑动位置，重新取一遍可见的子项
            int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
            removeAllChildren();
            mDataChanged = false;
            int count = mAdapter.getCount();
            if (count == 0) {
                mFirstPosition = 0;
                return;
            }
            if (mFirstPosition >= count) {
                mFirstPosition = count - 1;
            }
            View first = obtainView(mFirstPosition);
            addAndLayoutChild(first, -1, firstLeft);
            fillAndClamp();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                // 正在惯性滑动时按下，直接接管，停住列表
                mIsDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                return mIsDragging;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mIsDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mIsDragging) {
                    scrollContentBy((int) (mLastX - ev.getX()));
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocityX) > mMinFlingVelocity) {
                        fling(-velocityX);
                    }
                } else {
                    // 没有滑动，算作点击
                    performItemClickAt(ev.getX(), ev.getY());
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        mIsDragging = true;
        mLastX = x;
        if (getParent() != null) {
            // 横向滑动时不让外层（如ScrollView）抢走事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endTouch() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void fling(int velocityX) {
        mLastFlingX = 0;
        mScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int dx = x - mLastFlingX;
            mLastFlingX = x;
            // 滑到头就停
            if (dx != 0 && !scrollContentBy(dx)) {
                mScroller.forceFinished(true);
                return;
            }
            if (!mScroller.isFinished()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private void performItemClickAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = mFirstPosition + i;
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                performItemClick(child, position, mAdapter.getItemId(position));
                return;
            }
        }
    }

    /**
     * 内容左移dx（dx为负则右移），到两头会被拦住。返回内容是否真的动了
     */
    private boolean scrollContentBy(int dx) {
        if (getChildCount() == 0 || dx == 0) {
            return false;
        }
        int oldLeft = getChildAt(0).getLeft();
        int oldFirst = mFirstPosition;
        offsetChildren(-dx);
        fillAndClamp();
        invalidate();
        return getChildCount() > 0 && (mFirstPosition != oldFirst || getChildAt(0).getLeft() != oldLeft);
    }

    /**
     * 补齐两边空出的子项，超出两头时拉回来，再回收完全看不见的子项
     */
    private void fillAndClamp() {
        fillRight();
        fillLeft();
        int correction = clampCorrection();
        if (correction != 0) {
            offsetChildren(correction);
            fillRight();
            fillLeft();
        }
        removeInvisibleChildren();
    }

    private void fillRight() {
        int count = mAdapter.getCount();
        int contentRight = getWidth() - getPaddingRight();
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int right = getChildAt(childCount - 1).getRight();
        int position = mFirstPosition + childCount;
        while (right < contentRight && position < count) {
            View child = obtainView(position);
            addAndLayoutChild(child, -1, right);
            right = child.getRight();
            position++;
        }
    }

    private void fillLeft() {
        int contentLeft = getPaddingLeft();
        if (getChildCount() == 0) {
            return;
        }
        int left = getChildAt(0).getLeft();
        while (left > contentLeft && mFirstPosition > 0) {
            View child = obtainView(mFirstPosition - 1);
            measureChildView(child);
            addAndLayoutChild(child, 0, left - child.getMeasuredWidth());
            left = child.getLeft();
            mFirstPosition--;
        }
    }

    /**
     * 第一项不能离开左边界向右，最后一项不能离开右边界向左（内容比控件短时靠左）
     */
    private int clampCorrection() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int contentLeft = getPaddingLeft();
        int contentRight = getWidth() - getPaddingRight();
        View first = getChildAt(0);
        View last = getChildAt(childCount - 1);
        boolean atStart = mFirstPosition == 0;
        boolean atEnd = mFirstPosition + childCount - 1 == mAdapter.getCount() - 1;
        if (atStart && first.getLeft() > contentLeft) {
            return contentLeft - first.getLeft();
        }
        if (atEnd && last.getRight() < contentRight) {
            int shift = contentRight - last.getRight();
            if (atStart) {
                shift = Math.min(shift, contentLeft - first.getLeft());
            }
            return Math.max(shift, 0);
        }
        return 0;
    }

    private void removeInvisibleChildren() {
        int contentLeft = getPaddingLeft();
        int contentRight = getWidth() - getPaddingRight();
        // 至少保留一个子项，用来记住当前位置
        while (getChildCount() > 1 && getChildAt(0).getRight() <= contentLeft) {
            View child = getChildAt(0);
            removeViewInLayout(child);
            addScrapView(child);
            mFirstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= contentRight) {
            View child = getChildAt(getChildCount() - 1);
            removeViewInLayout(child);
            addScrapView(child);
        }
    }

    private void offsetChildren(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    private void removeAllChildren() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewInLayout(child);
            addScrapView(child);
        }
    }

    private void addAndLayoutChild(View child, int index, int left) {
        addViewInLayout(child, index, child.getLayoutParams(), true);
        measureChildView(child);
        int top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    private void measureChildView(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int contentWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int height = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int widthSpec;
        if (lp.width >= 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * 取一个位置的子view，有同类型的回收view就交给adapter复用
     */
    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View scrap = null;
        if (type >= 0 && type < mScrapViews.size()) {
            List<View> scraps = mScrapViews.get(type);
            if (!scraps.isEmpty()) {
                scrap = scraps.remove(scraps.size() - 1);
            }
        }
        View child = mAdapter.getView(position, scrap, this);
        if (scrap != null && child != scrap) {
            addScrapView(scrap);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        LayoutParams lp;
        if (params == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        } else if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;
        } else {
            lp = (LayoutParams) generateLayoutParams(params);
        }
        lp.viewType = type;
        child.setLayoutParams(lp);
        return child;
    }

    private void addScrapView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof LayoutParams)) {
            return;
        }
        int type = ((LayoutParams) params).viewType;
        if (type < 0) {
            return;
        }
        while (mScrapViews.size() <= type) {
            mScrapViews.add(new ArrayList<View>());
        }
        mScrapViews.get(type).add(child);
    }

    /**
     * 子项的布局参数，记下它的view类型以便回收
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int viewType = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
