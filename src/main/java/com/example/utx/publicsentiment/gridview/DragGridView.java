package com.example.utx.publicsentiment.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.example.utx.publicsentiment.Publiccsentimeitemadpater;

/**
 * A GridView whose cells can be reordered: a long press lifts a cell, which then follows the
 * finger; passing over another cell moves it there, and lifting the finger drops it. The order
 * lives only in the adapter (Publiccsentimeitemadpater); nothing is sent to the server, and
 * keywords are deleted only through their delete icon (news_del).
 */
public class DragGridView extends GridView {
    private final int touchSlop;
    private final Paint dragPaint = new Paint();
    private Publiccsentimeitemadpater dragAdapter;
    private boolean dragging;
    /**
     * Holds the position under the finger at ACTION_DOWN, then the lifted cell's current position
     * while dragging.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float downX, downY, moveX, moveY;
    // Where inside the lifted cell the finger touched, so the cell does not jump under it.
    private float offsetX, offsetY;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 200 of 255 draws the lifted picture slightly see-through.
        dragPaint.setAlpha(200);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX = ev.getX();
                downY = moveY = ev.getY();
                dragPosition = pointToPosition((int) downX, (int) downY);
                // Only a press on a cell, in a grid fed by Publiccsentimeitemadpater, can start a
                // drag.
                if (dragPosition != INVALID_POSITION && getAdapter() instanceof Publiccsentimeitemadpater) {
                    // The drag starts if the finger stays within touchSlop for the whole
                    // long-press timeout.
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // Moving past touchSlop before the timeout cancels the long press, so scrolling
                // never lifts a cell.
                if (!dragging && (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop)) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling before the timeout also drops the pending drag.
                removeCallbacks(longPress);
                break;
        }
        if (dragging) {
            // While a cell is lifted the grid neither scrolls nor clicks; the drag takes the touch.
            onDragTouch(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // Child indexes count from the first visible position. A cell scrolled away gives null,
        // and no drag starts.
        View cell = getChildAt(dragPosition - getFirstVisiblePosition());
        // A cell with no size yet cannot be copied into a bitmap.
        if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        dragAdapter = (Publiccsentimeitemadpater) getAdapter();
        dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragBitmap));
        // For example, a press at (130, 40) in a cell whose left and top are (100, 0) gives an
        // offset of (30, 40).
        offsetX = downX - cell.getLeft();
        offsetY = downY - cell.getTop();
        dragging = true;
        // Keeps a scrolling parent from taking the touch away in mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Ends the press the grid has been tracking, so letting go does not also click the cell.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, moveX, moveY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        dragAdapter.hideView(dragPosition);
    }

    private void onDragTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // moveX and moveY were already updated for this event in dispatchTouchEvent.
                int target = pointToPosition((int) moveX, (int) moveY);
                if (target != INVALID_POSITION && target != dragPosition) {
                    // Each cell passed over swaps places with the lifted one, so the item moves
                    // one step at a time and dragPosition follows it.
                    dragAdapter.swapView(dragPosition, target);
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
    }

    private void stopDrag() {
        // Cleared first, so drawChild draws every cell again.
        dragging = false;
        dragPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        dragAdapter.showHideView();
        dragAdapter = null;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The lifted cell's own place stays empty while its picture follows the finger.
        if (dragging && getFirstVisiblePosition() + indexOfChild(child) == dragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, moveX - offsetX, moveY - offsetY, dragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise a pending long press could fire after the view has left the window.
        removeCallbacks(longPress);
        super.onDetachedFromWindow();
    }
}
