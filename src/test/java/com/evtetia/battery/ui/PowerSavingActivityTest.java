/*
 * Checks that PowerSavingActivity kills background apps, shows memory use before and after, and
 * then opens PopupkActivity with the process_dialog type. Killer is installed as a shadow, so
 * kills are recorded in Killer.killed, which is expected to hold only GAME out of the apps
 * startFour provides.
 */
package com.evtetia.battery.ui;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.PopupkActivity;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.Killer.class)
public class PowerSavingActivityTest {

    @Test
    public void killsBackgroundAppsShowsMemoryAndThePopup() throws Exception {
        startFour();
        final PowerSavingActivity activity = Robolectric.buildActivity(PowerSavingActivity.class).setup().get();
        // \d+ accepts any whole-number percentage.
        assertTrue(((TextView) activity.findViewById(R.id.memory_before)).getText().toString()
                .matches("Memory in use before: \\d+%"));
        final Intent[] popup = new Intent[1];
        // Polls until the popup has started; the one-element array lets the lambda keep the intent
        // it found.
        waitFor(() -> (popup[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(Arrays.asList(GAME), Killer.killed);
        assertTrue(((TextView) activity.findViewById(R.id.memory_after)).getText().toString()
                .matches("Memory in use now: \\d+%"));
        assertEquals(PopupkActivity.class.getName(), popup[0].getComponent().getClassName());
        assertEquals("process_dialog", popup[0].getStringExtra("dialog_key_type"));
    }
}
