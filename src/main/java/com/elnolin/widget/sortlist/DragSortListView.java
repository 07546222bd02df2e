/*
 * Gestures are detected in dispatchTouchEvent: a down on a row schedules startDragTask after the
 * long-press timeout, and moving past the touch slop, lifting or cancelling unschedules it. Once
 * startDrag sets dragging, every event goes to onDragEvent instead of the ListView. startDrag also
 * starts autoScrollTask, which reposts itself until stopDrag removes it. Drawing reads the same
 * state: drawChild skips the source row, and dispatchDraw paints the float view at floatTop. No
 * drag can start until setFloatViewManager has been called.
 */
package com.elnolin.widget.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging. A long press on a row lifts a floating copy of it
 * (made by the float view manager) that follows the finger while the row itself is hidden; the list
 * scrolls when the finger rests near its top or bottom edge. On release the row under the finger
 * is the target, and the DropListener gets (from, to) as adapter positions. The adapter is not
 * changed here: the listener moves the item.
 */
public class DragSortListView extends ListView {

    public interface DropListener {

        void drop(int from, int to);
    }

    /**
     * Period in milliseconds between auto-scroll steps, also used as the duration of each
     * smoothScrollBy.
     */
    private static final int SCROLL_INTERVAL = 30;

    private SimpleFloatViewManager floatViewManager;
    private DropListener dropListener;

    private int touchSlop;
    private int downX;
    private int downY;
    private int lastY;
    /**
     * List position under the last ACTION_DOWN; INVALID_POSITION when the down hit no row, which
     * keeps a drag from being scheduled.
     */
    private int downPosition = INVALID_POSITION;

    private boolean dragging;
    private View floatView;
    private int srcPosition;
    /**
     * Distance from the row's top to the finger at the down, so the float keeps its grip point: a
     * row top of 100 and a down at 130 give 30, and a finger at 200 puts floatTop at 170.
     */
    private int touchOffset;
    private int floatTop;

    private final Runnable startDragTask = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                return;
            }
            // The scroll zones are the top and bottom sixth of the list: a height of 600 gives 100
            // px zones. Each step is a third of the float's height, at least 1, so a 90 px row
            // scrolls 30 px per interval.
            int edge = getHeight() / 6;
            int step = Math.max(1, floatView.getHeight() / 3);
            if (lastY < edge) {
                smoothScrollBy(-step, SCROLL_INTERVAL);
            } else if (lastY > getHeight() - edge) {
                smoothScrollBy(step, SCROLL_INTERVAL);
            }
            invalidate();
            // The task reposts itself; only the dragging check above or removeCallbacks in
            // stopDrag ends the loop.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFloatViewManager(SimpleFloatViewManager floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While dragging, the ListView never sees events, so it neither scrolls nor clicks on its
        // own.
        if (dragging) {
            onDragEvent(ev);
            return true;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                downPosition = pointToPosition(x, y);
                // A new down clears any start still pending from an earlier gesture.
                removeCallbacks(startDragTask);
                if (floatViewManager != null && downPosition != INVALID_POSITION) {
                    postDelayed(startDragTask, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = y;
                // Movement past the slop means a scroll or swipe rather than a long press.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    removeCallbacks(startDragTask);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDragTask);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        // The row may have scrolled off since the down; in that case there is no float and no
        // drag.
        View row = getChildAt(downPosition - getFirstVisiblePosition());
        floatView = row == null ? null : floatViewManager.onCreateFloatView(downPosition);
        if (floatView == null) {
            return;
        }
        // The float is never added as a child, so it is measured and laid out by hand at the row's
        // size before dispatchDraw paints it.
        floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        floatView.layout(0, 0, row.getWidth(), row.getHeight());
        srcPosition = downPosition;
        touchOffset = downY - row.getTop();
        floatTop = row.getTop();
        dragging = true;

        // A synthetic cancel ends the ListView's own handling of this gesture, so it drops the
        // pressed state and any pending click.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            // Keeps parent views from intercepting the moves that follow.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        post(autoScrollTask);
        invalidate();
    }

    private void onDragEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = (int) ev.getY();
                // The float is kept inside the list: with a height of 600, a float of 90, an
                // offset of 30 and a finger at 700, the raw 670 is clamped to 510.
                floatTop = Math.max(0, Math.min(lastY - touchOffset, getHeight() - floatView.getHeight()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                lastY = (int) ev.getY();
                // The target is computed from the current row layout, and from is saved before
                // stopDrag. The listener runs after the drag state is cleared, so its adapter
                // change redraws the source row normally.
                int to = targetPosition(lastY);
                int from = srcPosition;
                stopDrag();
                // Dropping a row back onto its own position reports nothing.
                if (dropListener != null && to != from) {
                    dropListener.drop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without a drop.
                stopDrag();
                break;
            default:
                break;
        }
    }

    /**
     * The row whose bottom lies below y, clamped to the rows.
     */
    private int targetPosition(int y) {
        // Starts at the last visible row for a y below every row; the final clamp keeps the result
        // between 0 and the last list position.
        int position = getLastVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        return Math.max(0, Math.min(getCount() - 1, position));
    }

    private void stopDrag() {
        dragging = false;
        removeCallbacks(autoScrollTask);
        if (floatView != null) {
            floatViewManager.onDestroyFloatView(floatView);
            floatView = null;
        }
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child index is recomputed on every frame, so the hidden slot follows scrolling; once
        // the source row is off screen, no child matches.
        if (dragging && indexOfChild(child) == srcPosition - getFirstVisiblePosition()) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the float appears on top of the rows.
        if (dragging && floatView != null) {
            canvas.save();
            canvas.translate(0, floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
