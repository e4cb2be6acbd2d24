/*
 * A dialog with one permission button; tapping it while a listener is set closes the dialog and
 * then calls onPermissionGranted.
 */
package com.evtetia.applock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;

public class PermissionDialog extends BaseDialog {

    private TextView permissionButton;
    private PermissionListener listener;

    public PermissionDialog(Context context) {
        super(context);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    protected float getWidthRatio() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the dialog stays open; with one,
                // dismiss runs first, so the listener is called with the dialog already closing.
                if(listener!=null){
                    dismiss();
                    listener.onPermissionGranted();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    /**
     * Callback for the button tap, called once per tap after the dismiss.
     */
    public interface PermissionListener{
        void onPermissionGranted();
    }
}
