/*
 * Subclasses supply five hooks. onCreate calls getLayoutId, getWidthRatio and initViews in that
 * order; show calls createShowAnimator and dismiss calls createDismissAnimator, each time anew.
 */
package com.evtetia.applock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog with no title that shows getLayoutId at getWidthRatio of the screen width, then lets
 * the subclass find its views in initViews. A non-null animator plays on show; on dismiss the
 * dialog closes when its animator ends.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract float getWidthRatio();

    protected abstract AnimatorSet createShowAnimator();

    protected abstract AnimatorSet createDismissAnimator();

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before content is set, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Example: a screen 1080 px wide with a ratio of 0.8 gives 864 px; the height follows the
        // content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthRatio());
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    @Override
    public void show() {
        // super.show creates the dialog first, so the views the animator targets exist.
        super.show();
        AnimatorSet animator = createShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet animator = createDismissAnimator();
        if (animator == null) {
            super.dismiss();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The outer class's dismiss is called here rather than this override, which would
                // start a new animator each time.
                BaseDialog.super.dismiss();
            }
        });
        animator.start();
    }
}
