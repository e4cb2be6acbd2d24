/*
 * Checks the two weekly cleans end to end under Robolectric. Scheduling sets one alarm per action,
 * aimed at EngineIntentService about a week ahead. Firing each alarm and running the service it
 * would start removes the thumbnail and app-cache files while other trash stays, and each run sets
 * its next alarm. The second test cancels the alarms once their rows are in alarmevents.db and
 * expects the APP_START action to set them again with unchanged trigger times. awaitAlarms keys
 * alarms by action, so both tests compare them without relying on list order.
 */
package com.evtetia.yhdssdk.optimizer.engine;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evtetia.trash.TrashFixture;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.TrashCleanApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static com.evtetia.trash.TrashFixture.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduledCleanTest {
    private static final String APP_CACHE = "com.evtetia.yhdssdk.optimizer.engine.action.APP_CACHE_CLEAN";
    private static final String THUMBNAIL = "com.evtetia.yhdssdk.optimizer.engine.action.THUMBNAIL_CLEAN";
    /**
     * 7 × 86,400,000 ms = 604,800,000 ms.
     */
    private static final long WEEK = 7 * 86400000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** The alarms, by action, once both are set. */
    private Map<String, ShadowAlarmManager.ScheduledAlarm> awaitAlarms() throws InterruptedException {
        idleUntil(() -> alarms.getScheduledAlarms().size() == 2);
        Map<String, ShadowAlarmManager.ScheduledAlarm> byAction = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Two alarms with the same action would share one entry, which the size check above
            // would not notice.
            byAction.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        return byAction;
    }

    private long storedEvents() {
        File file = app.getDatabasePath("alarmevents.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "events");
        } catch (SQLiteException e) {
            return 0;
        }
    }

    private static void start(Intent intent) {
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, on this thread.
        Robolectric.buildService(EngineIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void scheduledCleansRunThroughAlarmsAndTheService() throws Exception {
        TrashFixture fx = new TrashFixture(app);
        // Drops earlier service starts so getNextStartedService below returns only those the fired
        // alarms cause.
        shadowOf(app).clearStartedServices();
        long before = System.currentTimeMillis();
        TrashCleanApi.scheduleThumbnailClean(app);
        TrashCleanApi.scheduleAppCacheClean(app);
        Map<String, ShadowAlarmManager.ScheduledAlarm> scheduled = awaitAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled.values()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(EngineIntentService.class.getName(), intent.getComponent().getClassName());
            // The bounds are taken before and after scheduling, so each trigger must be a week
            // after some moment in that window.
            assertTrue(alarm.triggerAtTime >= before + WEEK && alarm.triggerAtTime <= System.currentTimeMillis() + WEEK);
            alarms.fireAlarm(alarm);
            // The fired alarm only records a service start; this runs that intent through the
            // service.
            start(shadowOf(app).getNextStartedService());
        }
        idleUntil(() -> !fx.thumbnails.exists() && !fx.cache.exists());
        assertTrue(fx.log.exists() && fx.leftover.exists() && fx.large.exists());
        // firing took the alarms off; each clean queued its next run
        assertEquals(scheduled.keySet(), awaitAlarms().keySet());
    }

    @Test
    public void appStartRearmsTheStoredEvents() throws Exception {
        TrashFixture.resetEngine();
        TrashCleanApi.scheduleThumbnailClean(app);
        TrashCleanApi.scheduleAppCacheClean(app);
        Map<String, ShadowAlarmManager.ScheduledAlarm> scheduled = awaitAlarms();
        // the rows are written after the alarms are set
        idleUntil(() -> storedEvents() == 2);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled.values()) {
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        start(new Intent("com.evtetia.yhdssdk.optimizer.engine.action.APP_START"));
        Map<String, ShadowAlarmManager.ScheduledAlarm> rearmed = awaitAlarms();
        // Equal times show the alarms come back as stored, not as a fresh week from now.
        assertEquals(scheduled.get(THUMBNAIL).triggerAtTime, rearmed.get(THUMBNAIL).triggerAtTime);
        assertEquals(scheduled.get(APP_CACHE).triggerAtTime, rearmed.get(APP_CACHE).triggerAtTime);
    }
}
