/*
 * A PopupWindow that doubles as a click listener; its constructor gives PopupWindow only the
 * activity.
 */
package com.evtetia.applock.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class ActivityPopupWindow extends PopupWindow implements View.OnClickListener {


    public ActivityPopupWindow(Activity activity, String path, boolean b) {
        super(activity);
    }


    @Override
    public void onClick(View v) {

    }
}
