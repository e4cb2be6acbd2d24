/*
 * Header resizing is split between the two touch callbacks. onInterceptTouchEvent takes a gesture
 * only when it is mainly vertical, past the touch slop, and either closes a visible header or
 * opens it while the listener reports the content at its top. onTouchEvent then changes the header
 * height by each move's vertical delta and snaps it on release. The full height is captured on the
 * first resize and caps every later one.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child, the header, shrinks as the content is dragged up and grows
 * back as it is dragged down while the content gives up the touch (is at its top).
 */
public class StickyLayout extends LinearLayout {

    public interface OnGiveUpTouchEventListener {
        boolean shouldGiveUpTouch(MotionEvent event);
    }

    private OnGiveUpTouchEventListener giveUpTouchEventListener;
    /**
     * -1 until the first setHeaderHeight records the header's laid-out height; after that it is
     * the upper bound.
     */
    private int originalHeaderHeight = -1;
    private int touchSlop;
    private float lastX;
    private float lastY;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        giveUpTouchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - lastY;
            // Example: with a touch slop of 8, a move of dy -20 and dx 5 passes both tests, so an
            // upward drag is taken while the header has height.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - lastX)) {
                // Up while the header shows, or down while the content is at its top.
                return dy < 0 ? getHeaderHeight() > 0
                        : giveUpTouchEventListener != null && giveUpTouchEventListener.shouldGiveUpTouch(event);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // After interception, lastY still holds the down point saved in
                // onInterceptTouchEvent, so the first move applied includes the distance travelled
                // before the take-over.
                setHeaderHeight(getHeaderHeight() + (int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            // Example with a full height of 200: a release at 120 doubles to 240, above 200, so
            // the header reopens; a release at 100 doubles to exactly 200, so it closes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to open or closed, whichever is nearer.
                setHeaderHeight(getHeaderHeight() * 2 > originalHeaderHeight ? originalHeaderHeight : 0);
                break;
        }
        // Always true, so the layout keeps the rest of the gesture once it has it.
        return true;
    }

    /**
     * The height last set, or the laid-out one before the first drag.
     */
    private int getHeaderHeight() {
        View header = getChildAt(0);
        return header.getLayoutParams().height >= 0 ? header.getLayoutParams().height : header.getHeight();
    }

    private void setHeaderHeight(int height) {
        View header = getChildAt(0);
        if (originalHeaderHeight < 0) {
            originalHeaderHeight = header.getHeight();
        }
        // Clamps to the range 0 to the full height, so drags past either end stop there.
        header.getLayoutParams().height = Math.max(0, Math.min(height, originalHeaderHeight));
        header.requestLayout();
    }
}
