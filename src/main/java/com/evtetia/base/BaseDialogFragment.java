/*
 * Base for dialogs. Subclasses supply a layout id and wire up the inflated view, and may call
 * setLayout to size the window. onCreateView inflates without attaching and runs initViews before
 * returning. onStart runs once the dialog exists and then applies the stored width and height.
 */
package com.evtetia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that inflates getLayoutId(), hands the view to initViews, and gives its window
 * the size set through setLayout.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    /**
     * Takes effect at the next onStart, so calling it while the dialog is already showing does not
     * resize it.
     */
    public void setLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(width, height);
    }
}
