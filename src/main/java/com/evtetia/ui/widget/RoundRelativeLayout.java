package com.evtetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    private RoundedCornerHelper clipHelper;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (clipHelper == null) {
            clipHelper = new RoundedCornerHelper(this, getContext());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask saves two layers before the children draw and both are restored after, so
        // everything super.draw paints falls between them.
        clipHelper.drawRoundedMask(canvas);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The helper gets its size after layout, so drawing uses the final width and height.
        super.onLayout(changed, left, top, right, bottom);
        clipHelper.setSize(getWidth(), getHeight());
    }

}
