/*
 * Adds a header above its content, hidden by a negative top margin equal to the header's height,
 * and lets the user drag it into view. onInterceptTouchEvent takes over a downward move only once
 * it passes the touch slop while the content sits at its top. onTouchEvent then moves the header
 * by half the finger's travel and switches between the pull and release states. If the finger
 * lifts in the release state, the header stays fully shown and the listener is posted. The view
 * stays in the refreshing state, blocking new pulls, until finishRefreshing hides the header.
 */
package com.example.utx.toprecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull to refresh: pulling its content down from the top shows a header; released far enough,
 * the header stays and the listener is called on the UI thread until finishRefreshing().
 */
public class RefreshableView extends LinearLayout {

    public interface PullToRefreshListener {
        void onRefresh();
    }

    /**
     * While dragging, status switches between PULL and RELEASE; on lift RELEASE becomes
     * REFRESHING, and finishRefreshing sets FINISHED.
     */
    private static final int STATUS_PULL_TO_REFRESH = 0;
    private static final int STATUS_RELEASE_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_FINISHED = 3;

    private final TextView header;
    /**
     * 60dp in pixels (180 px at density 3.0), which is also the halved pull distance that arms a
     * refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    private PullToRefreshListener listener;
    private int status = STATUS_REFRESH_FINISHED;
    private float yDown;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // Index 0 puts the header before the children inflated from XML, so getChildAt(1) is the
        // content.
        addView(header, 0, params);
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        status = STATUS_REFRESH_FINISHED;
        setHeaderTopMargin(-headerHeight);
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        header.setLayoutParams(params);
    }

    /**
     * A list is at top when it has no children, or when position 0 is first with its top not above
     * the padding. Any other view counts by getScrollY() == 0, and so does a missing content view.
     */
    private boolean contentAtTop() {
        View content = getChildAt(1);
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            View first = list.getChildAt(0);
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        return content == null || content.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            yDown = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && status != STATUS_REFRESHING) {
            // Only a downward move past touchSlop with the content at top is taken, so taps and
            // scrolls inside the content still reach it.
            return event.getRawY() - yDown > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (status != STATUS_REFRESHING) {
                    // Half the travel: a 400 px drag gives 200, so with a 180 px header the margin
                    // is 20 and the status is release. A 300 px drag gives 150, a margin of -30
                    // and the pull status. Upward travel clamps to 0.
                    int distance = (int) (event.getRawY() - yDown) / 2;
                    setHeaderTopMargin(Math.max(distance, 0) - headerHeight);
                    status = distance > headerHeight ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
                    header.setText(status == STATUS_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉可以刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_RELEASE_TO_REFRESH) {
                    status = STATUS_REFRESHING;
                    setHeaderTopMargin(0);
                    header.setText("正在刷新...");
                    // post runs onRefresh on the UI thread after this touch event returns.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onRefresh();
                        }
                    });
                } else if (status == STATUS_PULL_TO_REFRESH) {
                    // A pull released short of the threshold snaps the header back to hidden.
                    finishRefreshing();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
