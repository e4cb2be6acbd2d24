/*
 * Checks that the lock clear switch stores its state through DataHelper under the key lock_clear,
 * 1 for on and 0 for off. A second SettingActivity, built after the first is destroyed, must show
 * the stored state. The test ends by checking that the process white list row opens
 * ProcessWhiteListActivity.
 */
package com.evtetia.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import com.evtetia.cleanmaster.R;
import com.evtetia.whitelist.processwhitelist.ui.ProcessWhiteListActivity;
import com.jess.arms.utils.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void lockClearSwitchPersistsAcrossARestart() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch lockClear = first.get().findViewById(R.id.lock_clear_switch);
        // Off at first, because nothing is stored yet.
        assertFalse(lockClear.isChecked());
        lockClear.performClick();
        assertEquals(1, DataHelper.getInt(first.get(), "lock_clear"));
        // The first screen is torn down fully, so the second can only learn the state from
        // storage.
        first.pause().stop().destroy();

        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        lockClear = second.findViewById(R.id.lock_clear_switch);
        assertTrue(lockClear.isChecked());
        lockClear.performClick();
        // Switching it off again stores 0, not a removed key.
        assertEquals(0, DataHelper.getInt(second, "lock_clear"));

        second.findViewById(R.id.process_white_list).performClick();
        // lets Butter Knife's click debounce enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProcessWhiteListActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
