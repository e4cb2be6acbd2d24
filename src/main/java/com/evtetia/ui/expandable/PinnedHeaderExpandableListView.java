/*
 * The listener creates the header once and rebinds it to a group whenever the list lays out or
 * scrolls. refreshHeader decides whether the header shows, measures it to the list's width and
 * positions it. dispatchDraw then paints it over the rows. The header is never added as a child,
 * so it gets layout and drawing only through these calls and receives no touch events.
 */
package com.evtetia.ui.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that, once scrolled, keeps a header for the first visible group pinned at its
 * top; the next group's row pushes it up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        View createHeaderView();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private View headerView;
    /**
     * Set by refreshHeader; true only when a header exists, rows are present, and the list is
     * scrolled past its very top.
     */
    private boolean pinned;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list listens to its own scrolling so the header tracks every scroll step, not just
        // layouts.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        headerView = listener == null ? null : listener.createHeaderView();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinned) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private void refreshHeader() {
        int firstVisiblePos = getFirstVisiblePosition();
        // Example: position 0 with a top of -10 already counts as scrolled, so the header pins as
        // soon as the list moves.
        pinned = headerView != null && getChildCount() > 0 && (firstVisiblePos > 0 || getChildAt(0).getTop() < 0);
        if (!pinned) {
            return;
        }
        // Maps the flat position to its group, whether that row is a group row or a child row.
        int groupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        headerUpdateListener.updatePinnedHeader(headerView, groupPos);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        int top = 0;
        View next = getChildAt(1);
        // The next group's row reaching the header pushes it up.
        if (next != null && next.getTop() < height
                && getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1)) == groupPos + 1) {
            // Example: with a header 60 tall and the next group's row at top 40, top becomes -20,
            // sliding the header up until it leaves.
            top = next.getTop() - height;
        }
        headerView.layout(0, top, getWidth(), top + height);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshHeader();
    }
}
