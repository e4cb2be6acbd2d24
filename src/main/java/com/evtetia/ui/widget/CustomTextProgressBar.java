/*
 * Draws a determinate horizontal progress bar out of 100 with a text label painted over it.
 * setText stores the label and invalidates. onDraw paints the label after the bar itself,
 * vertically centred at a fixed left inset. setProgress takes a float, but the bar shows its
 * truncated integer.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.jess.arms.utils.DeviceUtils;

public class CustomTextProgressBar extends ProgressBar {

    /**
     * Shared by every draw and set up once in init, with a 14dp text size.
     */
    private Paint paint;
    private String text;
    private int state;
    private Context context;
    private float progress;

    public CustomTextProgressBar(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        this.setIndeterminate(false);
        this.setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        this.setMax(100);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DeviceUtils.dpToPixel(context, 14.0F));
    }


    private void resetPaintColor(int color) {
        paint.setColor(Color.WHITE);
    }

    private void drawCenteredText(Canvas canvas, int color, boolean center) {
        resetPaintColor(color);
        String str = this.text;
        Rect bounds = new Rect();
        // With a null or empty label nothing is drawn over the bar, so the bar shows alone.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        paint.getTextBounds(str, 0, str.length(), bounds);
        // Text bounds are measured from the baseline, so centerY is usually negative. With height
        // 40 and bounds top -14, bottom 4, centerY is -5 and the baseline lands at 20 + 5 = 25.
        // Odd heights lose half a pixel to integer division.
        float y = getHeight() / 2 - bounds.centerY();
        // Text starts at a fixed left offset, vertically centred
        canvas.drawText(str, DeviceUtils.dpToPixel(context, 10.0F), y, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenteredText(canvas, 101, false);
    }
    public synchronized void setProgress(float progress){
        // The cast truncates, so 42.9 shows as 42 while the field keeps 42.9.
        super.setProgress((int)progress);
        this.progress = progress;
    }

    public synchronized void setText(String text) {
        this.text = text;
        invalidate();
    }

}
