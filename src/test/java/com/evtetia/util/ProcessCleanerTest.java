/*
 * Checks that ProcessCleaner, once init and start have run, reacts to the screen turning off. With
 * lock_clear at 1 it starts KillProcessService, which is then run by hand and must kill only GAME;
 * with lock_clear at 0 it starts nothing. setUp runs startFour first, so the app set exists before
 * the cleaner starts.
 */
package com.evtetia.util;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtetia.service.KillProcessService;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps;
import com.jess.arms.utils.DataHelper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.Killer.class)
public class ProcessCleanerTest {

    @Before
    public void setUp() {
        startFour();
        // the application's own start of MonitorService is not under test here
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearStartedServices();
        // as MonitorService does
        ProcessCleaner.init(context());
        ProcessCleaner.start(context());
    }

    @Test
    public void screenOffKillsBackgroundAppsWhenLockClearIsOn() throws Exception {
        DataHelper.setInt(context(), "lock_clear", 1);
        // Sent to the application; idling the looper delivers it.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KillProcessService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run services that are started, so this one is created here and sent
        // its start command with flags 0 and start id 1.
        Robolectric.buildService(KillProcessService.class, started).create().startCommand(0, 1);
        waitFor(() -> !Killer.killed.isEmpty());
        // Gives any further kills time to arrive, so an extra one would fail the check below.
        Thread.sleep(100);
        assertEquals(Arrays.asList(GAME), Killer.killed);
    }

    @Test
    public void screenOffDoesNothingWhenLockClearIsOff() {
        DataHelper.setInt(context(), "lock_clear", 0);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // No service was started, and the list of started services was cleared in setUp, so any
        // entry here would come from the broadcast.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
