/*
 * Masks a view's drawing to a rounded rectangle using two saved canvas layers. The first layer
 * holds an opaque white rounded rect. The second is blended onto it with SRC_IN when restored, so
 * only content inside the rounded shape remains. setSize must be called first to give the layer
 * bounds, and after drawRoundedMask the caller draws its content and restores both layers.
 */
package com.evtetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.evtetia.yhdssdk.optimizer.engine.util.DensityUtil;

public class RoundedCornerHelper {

    private final RectF rect = new RectF();

    /**
     * Corner radius, passed through DensityUtil.dpToPx on each draw.
     */
    private float radius = 150;

    private Context context;
    private View view;

    private final Paint srcInPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundedCornerHelper(View view, Context context) {
        this.view = view;
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        srcInPaint.setAntiAlias(true);
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
    }

    public void setSize(int width, int height) {
        rect.set(0, 0, width, height);
    }

    public void drawRoundedMask(Canvas canvas) {
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, DensityUtil.dpToPx(context.getResources(), radius), DensityUtil.dpToPx(context.getResources(), radius), maskPaint);
        canvas.saveLayer(rect, srcInPaint, Canvas.ALL_SAVE_FLAG);
    }
}
