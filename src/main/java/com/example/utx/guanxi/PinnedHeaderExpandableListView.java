/*
 * Expandable list that paints a pinned copy of the current group's header over its top rows. On
 * every scroll and layout, the first visible flat position is turned into a group and child
 * position. The adapter's getHeaderState then picks gone, visible or pushed up, and
 * configureHeaderView places the header at the matching offset. dispatchDraw paints it after the
 * rows. A header view must be given through setHeaderView and the adapter must implement
 * HeaderAdapter, otherwise nothing is pinned. Touches that begin on the header are kept from the
 * list and toggle that group when released.
 */
package com.example.utx.guanxi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停的展开列表：列表顶部画出当前分组的标题（setHeaderView 给出的视图），
 * 滚到下一分组时被其推上去；点击悬停标题收起或展开该分组。
 * The adapter says per first visible row how the header looks (HeaderAdapter).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** 适配器提供悬停标题的状态和内容 */
    public interface HeaderAdapter {
        /** 不显示悬停标题 */
        int PINNED_HEADER_GONE = 0;
        /** 悬停标题显示在顶部 */
        int PINNED_HEADER_VISIBLE = 1;
        /** 悬停标题被下一分组推上去 */
        int PINNED_HEADER_PUSHED_UP = 2;

        /** childPosition is -1 when the first visible row is the group row itself */
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition);
    }

    /**
     * The header is never added as a child here. This class measures, lays out and draws it by
     * hand.
     */
    private View mHeaderView;
    /**
     * Set only by configureHeaderView, and it decides both whether the header is drawn and whether
     * touches are checked against it.
     */
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    /**
     * This stays null when the adapter does not implement HeaderAdapter, which keeps the header
     * hidden.
     */
    private HeaderAdapter mAdapter;
    /**
     * Set by a down inside the header. The moves and the up that follow are then kept from the
     * list, even if the finger leaves the header.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling so the header follows every scroll. Setting
        // another scroll listener later would replace this one.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view.getLayoutParams() == null) {
            // measureChild reads the child's layout params, so a header inflated without a parent
            // gets full width and wrapped height here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setFadingEdgeLength(0);
        // A new header has no size until the next measure pass.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured against the list's own specs, and its size is kept for the
            // layout and touch checks.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rows may have moved during layout, so the header is recomputed from the first visible
        // row.
        configureHeaderView(getFirstVisiblePosition());
    }

    /** 按第一个可见行放置悬停标题 */
    private void configureHeaderView(int position) {
        // With no rows there is no first child to measure the push-up against, so the header is
        // hidden.
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // Turns the flat position into a group and child index. The child index is -1 when the row
        // is the group row.
        long packed = getExpandableListPosition(position);
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        int y = 0;
        switch (mAdapter.getHeaderState(groupPosition, childPosition)) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                return;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                int bottom = getChildAt(0).getBottom();
                if (bottom < mHeaderHeight) {
                    // For example, with a header height of 60 and a first row bottom of 40, y is
                    // -20 and the header spans -20 to 40. Its bottom then meets the next group's
                    // row. When the bottom is 60 or more, y stays 0.
                    y = bottom - mHeaderHeight;
                }
                break;
            default:
                break;
        }
        // A single header view is shared by all groups, so its text is rewritten on every call.
        mAdapter.configureHeader(mHeaderView, groupPosition);
        mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
        mHeaderVisible = true;
        // This asks for a redraw so dispatchDraw paints the header at its new place.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // The header is drawn after the rows so it covers the top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /** 点击悬停标题：收起（或展开）它所属的分组 */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderVisible) {
            // The hit area runs from the top to the header's current bottom, so a header that has
            // been pushed up takes fewer touches.
            boolean inHeader = ev.getX() <= mHeaderWidth && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouched = inHeader;
                    if (inHeader) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mHeaderTouched) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHeaderTouched) {
                        mHeaderTouched = false;
                        if (inHeader) {
                            int groupPosition = getPackedPositionGroup(
                                    getExpandableListPosition(getFirstVisiblePosition()));
                            if (isGroupExpanded(groupPosition)) {
                                collapseGroup(groupPosition);
                                // After collapsing, the list moves so the collapsed group's row
                                // sits at the top.
                                setSelectedGroup(groupPosition);
                            } else {
                                expandGroup(groupPosition);
                            }
                        }
                        // The whole gesture is consumed even when it ends outside the header, so
                        // the list gets no tap from it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the flag on cancel makes the next gesture start fresh.
                    mHeaderTouched = false;
                    break;
                default:
                    break;
            }
        }
        // Touches that are not on the header, or that happen while it is hidden, get normal list
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
