/*
 * Starts PopupkActivity with each value of the dialog_key_type extra and reads back which panel it
 * shows. panelText finds the panel through the adView inside it and returns the text of that
 * view's first sibling, or null when adView is absent. Only the process and uninstall panels have
 * a process_sucess_bt button.
 */
package com.evtetia.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupkActivityTest {

    private static PopupkActivity show(String type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PopupkActivity.class);
        // A null type leaves the extra out entirely, unlike an unknown value, which is put in as
        // given.
        if (type != null) {
            intent.putExtra("dialog_key_type", type);
        }
        return Robolectric.buildActivity(PopupkActivity.class, intent).setup().get();
    }

    /** The text of the one panel shown, or null when none is. */
    private static String panelText(PopupkActivity activity) {
        View ad = activity.findViewById(R.id.adView);
        // The first child of adView's parent must be a TextView, or the cast fails.
        return ad == null ? null : ((TextView) ((ViewGroup) ad.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsPanel() {
        PopupkActivity process = show("process_dialog");
        assertEquals("Memory freed: background apps stopped", panelText(process));
        process.findViewById(R.id.process_sucess_bt).performClick();
        // The button closes the popup.
        assertTrue(process.isFinishing());

        PopupkActivity uninstall = show("uninstall_dialog");
        assertEquals("App uninstalled and its leftover files cleaned", panelText(uninstall));
        assertNotNull(uninstall.findViewById(R.id.process_sucess_bt));

        PopupkActivity install = show("install_dialog");
        assertEquals("App installed: its APK file can now be cleaned", panelText(install));
        assertNull(install.findViewById(R.id.process_sucess_bt));
    }

    @Test
    public void aMissingOrUnknownTypeShowsNoPanel() {
        assertNull(panelText(show(null)));
        assertNull(panelText(show("other")));
    }
}
