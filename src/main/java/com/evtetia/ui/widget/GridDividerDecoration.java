/*
 * Reserves and paints gaps between RecyclerView items for grid-style layout managers, using a
 * Builder that holds every size, color and flag. getItemOffsets reserves space around each item: a
 * share of columnWidth on the left and right, rowSpacing below except on the last row, and an
 * optional shift from adjustSpacing. onDraw then fills that space with two paints built from the
 * Builder colors: horizontal bars under each child and vertical bars to its right. The span count
 * is read from the layout manager on each call. It is -1 for managers that are neither
 * GridLayoutManager nor StaggeredGridLayoutManager, and the offset and vertical-bar math divide by
 * it or take a remainder by it.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fill paints for the vertical and horizontal bars. They are only built in applyParams,
     * together with params, so their colors always come from the current Builder.
     */
    Paint verticalPaint;
    Paint horizontalPaint;
    /**
     * The Builder is kept by reference, so later size and flag changes on it show up in the next
     * layout or draw pass. Colors do not, because they are copied into the paints.
     */
    Builder params;

    public GridDividerDecoration(Builder params) {
        applyParams(params);
    }

    /**
     * Returns -1 for any other layout manager or none, for example the LinearLayoutManager that
     * both whitelist fragments install.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    /**
     * 处理第一列和最后一列宽度的问题
     */
    private void adjustSpacing(Rect outRect, int itemPosition, int spanCount) {
        // Runs only when some spacing is set, and splits the sum of horizontalSpacing and
        // verticalSpacing across the columns. Example with horizontal 20, vertical 10 and 3 spans:
        // avg is 10, so column 0 adds 20 left and -10 right, column 1 adds 10 and 0, and column 2
        // adds 0 and 10. Integer division truncates avg.
        if (params.horizontalSpacing != 0 || params.verticalSpacing != 0) {

            int spacing = params.horizontalSpacing + params.verticalSpacing;
            int avg = spacing / spanCount;
            int left = outRect.left + (params.horizontalSpacing - (itemPosition % spanCount) * avg);
            int right = outRect.right + (itemPosition % spanCount + 1) * avg - params.horizontalSpacing;

            outRect.left = left;
            outRect.right = right;
        }
    }

    /**
     * 判断是否是最后一行
     *
     * @return true是最后一行，false不是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int position,
                              int spanCount, int itemCount) {

        // itemCount is the adapter item count. Example: 10 items in 3 spans give threshold
        // 9, so only position 9 is in the last row; 9 items give 6, so positions 6 to 8.
        // Horizontal staggered grids instead take each position whose next index is a multiple of
        // spanCount. Any other layout manager never reports a last row.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if (position >= (itemCount - 1) / spanCount * spanCount) {
                // 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (position >= (itemCount - 1) / spanCount * spanCount) {
                    // 如果是最后一行，则不需要绘制底部
                    return true;
                }
            } else {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 画横线
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            // Layout position decides the skip here, while the vertical pass uses the adapter
            // position.
            int position = parent.getChildViewHolder(child).getLayoutPosition();
            // Every attached child gets a bar, except the one whose getLayoutPosition() is 1 while
            // showFirstDivider is off.
            if (position == 1 && !params.showFirstDivider) {
                continue;
            }
            // This local params is the child's RecyclerView.LayoutParams and hides the Builder
            // field, which the drawRect call reaches as this.params.
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin, is rowSpacing tall and spans the
            // child plus its side margins, which matches the bottom offset reserved in
            // getItemOffsets.
            final int dividerTop = child.getBottom() + params.bottomMargin;
            final int dividerLeft = child.getLeft() - params.leftMargin;
            final int dividerRight = child.getRight() + params.rightMargin;

            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerTop + this.params.rowSpacing, horizontalPaint);
        }
    }

    /**
     * 画竖线
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            // A child whose getAdapterPosition() divides evenly by the span count gets no bar. With a span count of
            // -1 that is every child. The span count is re-read for each child.
            if (parent.getChildViewHolder(child).getAdapterPosition() % getSpanCount(parent) == 0) {
                continue;
            }

            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar sits past the child's right margin and is columnWidth wide. It runs from the
            // top margin to rowSpacing past the bottom margin, so it also covers the crossing with
            // the horizontal bar below.
            final int dividerTop = child.getTop() - params.topMargin;
            final int dividerBottom = child.getBottom() + params.bottomMargin + this.params.rowSpacing;
            final int dividerLeft = child.getRight() + params.rightMargin;

            c.drawRect(dividerLeft, dividerTop, dividerLeft + this.params.columnWidth,
                    dividerBottom, verticalPaint);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                  RecyclerView.State state) {
        // The base call zeroes outRect, so an early return below leaves the item with no offsets.
        super.getItemOffsets(outRect, view, parent, state);

        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = ((RecyclerView.LayoutParams) (view.getLayoutParams())).getViewLayoutPosition();

        // With includeEdges, positions shift down by one, so adapter item 0 becomes -1 and is
        // handled as a lead row, and the grid proper starts at item 1.
        if (this.params.includeEdges) {
            itemPosition -= 1;
        }

        // That lead item gets only a rowSpacing gap below it, and only when showFirstDivider is
        // on; otherwise it keeps the zero offsets from the base call.
        if (this.params.showFirstDivider && itemPosition == -1) {
            outRect.set(0, 0, 0, this.params.rowSpacing);
        }
        if (itemPosition < 0) {
            return;
        }

        // With spanCount -1, as under a LinearLayoutManager, column is always 0.
        int column = itemPosition % spanCount;

        // Left is column*columnWidth/spanCount and right is columnWidth minus
        // (column+1)*columnWidth/spanCount, so neighbours together leave columnWidth between them.
        // Example with columnWidth 30 and 3 spans: column 0 gets 0 and 20, column 1 gets 10 and
        // 10, column 2 gets 20 and 0, so each gap is 20 plus 10, which is 30. With spanCount -1
        // the right side is twice columnWidth. The bottom is 0 on the last row unless skipEdges is
        // set.
        outRect.set(this.params.columnWidth * column / spanCount, 0,
                this.params.columnWidth - (column + 1) * this.params.columnWidth / spanCount,
                isLastRow(parent, itemPosition, spanCount, itemCount) && !this.params.skipEdges ? 0 : this.params.rowSpacing);

        // Must run after outRect.set, because it adds to the left and right values just written.
        adjustSpacing(outRect, itemPosition, spanCount);
    }


    /**
     * Called from the constructor; calling it again swaps in another Builder and rebuilds both
     * anti-aliased fill paints.
     */
    void applyParams(Builder builder) {
        this.params = builder;
        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStyle(Paint.Style.FILL);
        verticalPaint.setColor(builder.verticalColor);
        horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStyle(Paint.Style.FILL);
        horizontalPaint.setColor(builder.horizontalColor);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                                   RecyclerView.State state) {
        // Drawing in onDraw puts the bars beneath the item views. Vertical bars are painted after
        // horizontal ones and cover them where they cross.
        super.onDraw(c, parent, state);

        // 画横线
        drawHorizontalDividers(c, parent);
        // 画竖线
        drawVerticalDividers(c, parent);
    }

    /**
     * Holds every setting the decoration reads. Only row spacing, spacing and column width have
     * setters; the colors and the three flags are set by field access within this package and
     * otherwise stay 0 and false.
     */
    public static class Builder {

        private Context context;
        /**
         * When set, keeps rowSpacing below the last row as well.
         */
        boolean skipEdges = false;
        /**
         * includeEdges shifts positions by one in getItemOffsets. showFirstDivider gives the
         * shifted first item a bottom gap and also stops the horizontal pass from skipping layout
         * position 1.
         */
        boolean includeEdges = false;
        boolean showFirstDivider = false;

        public Builder(Context context) {
            this.context = context;
        }

        int verticalColor;
        int horizontalColor;
        /**
         * verticalSpacing and horizontalSpacing feed only adjustSpacing. columnWidth sets the side
         * offsets and vertical bar width, and rowSpacing sets the bottom offset and horizontal bar
         * height.
         */
        int verticalSpacing;
        int horizontalSpacing;
        int columnWidth;
        int rowSpacing;

        /**
         * Each setter returns the Builder for chaining; values are used directly as canvas and
         * Rect units.
         */
        public Builder setRowSpacing(int rowSpacing) {
            this.rowSpacing = rowSpacing;
            return this;
        }

        public Builder setSpacing(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Builder setColumnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
            return this;
        }

    }

}
