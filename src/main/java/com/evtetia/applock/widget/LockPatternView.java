/*
 * State is the pattern list, the drawn grid marking the same cells, and inProgress with the last
 * touch point, which onDraw uses for the trailing line. Down and move events add cells under the
 * finger through addCellAt. Up reports the pattern if it holds a cell; cancel clears it and
 * reports the cancellation. Listeners get copies of the list, so later changes here do not reach
 * them.
 */
package com.evtetia.applock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtetia.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots to draw a pattern on. While the finger moves, each newly reached dot is
 * added and reported through onPatternProgress; lifting the finger reports the whole pattern
 * through onPatternDetected.
 */
public class LockPatternView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern so that each dot is taken at most once; indexed as [row][column].
     */
    private boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp stroke converted to pixels by the screen density; density 2 gives 16 px.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        // A fresh array replaces the old one; onPatternCleared fires on every clear, including the
        // one a new touch starts.
        drawn = new boolean[3][3];
        inProgress = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /**
     * The pattern as the dots' numbers 0..8 in drawing order, row by row.
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            // Example: cells (0,0), (1,1), (2,2) give "048"; each number is one digit because row
            // and column run from 0 to 2.
            builder.append(cell.row * 3 + cell.column);
        }
        return builder.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts from an empty grid, so a pattern never carries over from one
                // touch to the next.
                clearPattern();
                inProgress = true;
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                addCellAt(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                invalidate();
                // A lift that reached no dot reports nothing, so the listener never receives an
                // empty pattern.
                if (listener != null && !pattern.isEmpty()) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCancelled();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Example: a 300 x 300 view has 100 px cells, and a touch at (150, 250) is column 1, row
        // 2. The cast truncates toward zero, so x = -50 still gives column 0; such a point is
        // rejected only by the distance test below.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || drawn[row][column]) {
            return;
        }
        // Only the inner part of a cell counts, so a line can pass between dots.
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // Continuing the example, the hit radius is 100 / 3 ≈ 33.3 px around (150, 250), so a
        // touch at (190, 250), 40 px away, adds nothing.
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        drawn[row][column] = true;
        pattern.add(new Cell(row, column));
        if (listener != null) {
            listener.onPatternProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Dots are drawn at half the hit radius, 100 / 6 ≈ 16.7 px in the example, so the hit area
        // reaches beyond each dot.
        float radius = Math.min(cellWidth, cellHeight) / 6f;
        paint.setColor(getResources().getColor(R.color.lock_line));
        // Lines are drawn first, so the dots drawn after them sit on top.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        // The trailing line to the finger shows only while a touch is in progress; after a lift it
        // is gone, but the pattern lines stay until cleared.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine((last.column + 0.5f) * cellWidth, (last.row + 0.5f) * cellHeight, touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(getResources().getColor(drawn[row][column] ? R.color.lock_cell_selected : R.color.lock_cell_normal));
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }

    /**
     * A dot's position, with row and column each from 0 to 2.
     */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public interface OnPatternListener {
        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);

        void onPatternCancelled();

        void onPatternProgress(List<Cell> pattern);
    }
}
