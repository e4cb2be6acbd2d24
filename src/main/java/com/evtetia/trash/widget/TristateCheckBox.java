/*
 * Shows one of three mipmap images chosen by index. The constructor starts it in state 0, and
 * setCheckedState swaps the image.
 */
package com.evtetia.trash.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtetia.cleanmaster.R;

/**
 * A group check box with three looks: 0 all selected, 1 some, 2 none.
 */
public class TristateCheckBox extends ImageView {
    private static final int[] STATE_IMAGES = {R.mipmap.tristate_all, R.mipmap.tristate_some,
            R.mipmap.tristate_none};

    public TristateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckedState(0);
    }

    /**
     * state must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setCheckedState(int state) {
        setImageResource(STATE_IMAGES[state]);
    }
}
