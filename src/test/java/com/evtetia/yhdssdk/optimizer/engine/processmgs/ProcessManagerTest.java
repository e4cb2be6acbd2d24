/*
 * Tests ProcessManager's scan and kill against the fake processes from RunningApps, recording
 * every callback as a string in events so a whole run is compared in one assert. A scan reports
 * each installed running app once with a progress percent and finishes with the user apps only.
 * cancelScan inside a progress callback ends the scan with what was found. killProcess calls back
 * before returning, and it reaches killBackgroundProcesses, shadowed by Killer, only for apps off
 * the whitelist.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.Killer.class)
public class ProcessManagerTest {
    private final List<String> events = new ArrayList<>();
    private ProcessManager manager;

    @Before
    public void setUp() {
        startFour();
        manager = ProcessManager.getInstance(context());
    }

    private void scan(final boolean cancelAtFirst) {
        manager.scanRunningProcesses(new ScanListener() {
            @Override
            public void onScanStart() {
                events.add("start");
            }

            @Override
            public void onScanProgress(ProcessItem item, int progress) {
                assertNotNull(item.icon);
                events.add(item.packageName + " " + item.appName + " " + item.isSystemApp + " " + progress);
                if (cancelAtFirst) {
                    manager.cancelScan();
                }
            }

            @Override
            public void onScanFinish(List<ProcessItem> items) {
                String found = "finish";
                for (ProcessItem item : items) {
                    found += " " + item.packageName;
                }
                events.add(found);
            }
        });
    }

    @Test
    public void scanReportsEachRunningAppOnceThenTheUserApps() {
        // this app, a second process of the game and a package that is not installed are left out
        run(GAME, context().getPackageName(), KEYBOARD, "com.example.gone", GAME, CALENDAR, SYSTEMUI);
        scan(false);
        // The percentages fit five distinct packages besides this app, the uninstalled one
        // included: game 1/5 = 20, keyboard 2/5 = 40, the gone package 3/5 and unreported,
        // calendar 4/5 = 80, System UI 5/5 = 100.
        assertEquals(Arrays.asList("start",
                GAME + " Game false 20",
                KEYBOARD + " Keyboard false 40",
                CALENDAR + " Calendar true 80",
                SYSTEMUI + " System UI true 100",
                "finish " + GAME + " " + KEYBOARD), events);
    }

    @Test
    public void cancelEndsTheScanWithWhatWasFound() {
        scan(true);
        // startFour runs four packages besides this app, so the first report is 1/4 = 25.
        assertEquals(Arrays.asList("start", GAME + " Game false 25", "finish " + GAME), events);
    }

    @Test
    public void killSparesWhiteListedAppsAndCallsBackAtOnce() {
        for (String pkg : new String[]{KEYBOARD, GAME, SYSTEMUI}) {
            ProcessItem item = new ProcessItem();
            item.packageName = pkg;
            manager.killProcess(item, new ProcessCallback() {
                @Override
                public void onProcessKilled(ProcessItem killed) {
                    events.add(killed.packageName);
                }
            });
            assertEquals(pkg, events.get(events.size() - 1));
        }
        // Keyboard and System UI are the whitelisted pair, so only the game is killed.
        assertEquals(Arrays.asList(GAME), Killer.killed);
    }
}
