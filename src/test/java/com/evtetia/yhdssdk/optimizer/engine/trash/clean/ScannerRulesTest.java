/*
 * Tests the trash scanners and TrashManager against files written under external storage. It
 * covers how APK copies are flagged against the installed version, which kinds the large-file
 * scanner reports and which folders count as leftovers of uninstalled apps. It also covers
 * cleaning with an operation whose scan was cancelled, and the stored preference that turns off
 * the system uid. Each test starts from TrashFixture.resetEngine. The scanners are called directly
 * with scan(out, 0, 100), which fills the given list, and byPath reduces a result to path and type
 * for one map comparison.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.evtetia.trash.TrashFixture;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.trash.ApkFileItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashOperation;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashType;
import com.evtetia.yhdssdk.optimizer.engine.trash.UninstalledAppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static com.evtetia.trash.TrashFixture.copyApk;
import static com.evtetia.trash.TrashFixture.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScannerRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File sd = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        TrashFixture.resetEngine();
    }

    private static Map<String, TrashType> byPath(List<TrashItem> items) {
        Map<String, TrashType> map = new HashMap<>();
        for (TrashItem item : items) {
            map.put(item.path, item.type);
        }
        return map;
    }

    @Test
    public void apkFlagsTellBrokenOlderInstalledNewerAndRepeated() throws Exception {
        copyApk("a/one.apk");
        copyApk("b/two.apk");
        // 100 bytes that are not a valid APK; this file is expected to get flag 1 and no metadata.
        file("c/broken.apk", 100);
        // installed version of the package -> flag of the first copy (0: not installed)
        int[][] cases = {{0, 0}, {3, 4}, {5, 2}, {1, 8}};
        // Traced: with version 5 installed, the expected sorted flags are 1 for the broken file, 2
        // for the first copy and 2 | 16 = 18 for the repeat.
        for (int[] c : cases) {
            if (c[0] > 0) {
                TrashFixture.installApp(app, "com.example.sampleapk", c[0]);
            }
            List<TrashItem> out = new ArrayList<>();
            new ApkFileScanner(app, null).scan(out, 0, 100);
            int[] flags = new int[out.size()];
            for (int i = 0; i < flags.length; i++) {
                ApkFileItem item = (ApkFileItem) out.get(i);
                flags[i] = item.flags;
                // Only flag 1, the broken file, lacks a title, package and version.
                if (item.flags != 1) {
                    assertEquals("Sample APK", item.title);
                    assertEquals("com.example.sampleapk", item.packageName);
                    assertEquals(3, item.versionCode);
                    assertEquals("3.0", item.versionName);
                    // the APK tab's menu dialog keeps the item in its saved arguments
                    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);
                }
            }
            // Sorting both arrays makes the check independent of the order the scanner walks the
            // folders.
            Arrays.sort(flags);
            int[] expected = {1, c[1], c[1] | 16};
            Arrays.sort(expected);
            assertEquals(Arrays.toString(expected), Arrays.toString(flags));
        }
    }

    @Test
    public void largeFileScannerReportsOnlyTheRequestedKinds() throws Exception {
        File big = file("a/big.bin", 10 * 1024 * 1024);
        // Exactly 10 MiB is expected as a large file, and one byte less not at all.
        file("a/almost.bin", 10 * 1024 * 1024 - 1);
        // Upper-case extension, still expected as a log file.
        File log = file("b/UPPER.LOG", 10);
        File tmp = file("b/c.tmp", 10);
        File empty = new File(sd, "d/e/f");
        // Only the innermost folder is empty; d and d/e each hold a folder and are not expected.
        empty.mkdirs();
        TrashType[] all = {TrashType.LARGE_FILE, TrashType.EMPTY_FOLDER, TrashType.LOG_FILE, TrashType.TEMP_FILE};
        List<TrashItem> out = new ArrayList<>();
        new LargeFileScanner(app, new String[]{sd.getPath()}, all, null).scan(out, 0, 100);
        Map<String, TrashType> expected = new HashMap<>();
        expected.put(big.getPath(), TrashType.LARGE_FILE);
        expected.put(log.getPath(), TrashType.LOG_FILE);
        expected.put(tmp.getPath(), TrashType.TEMP_FILE);
        expected.put(empty.getPath(), TrashType.EMPTY_FOLDER);
        assertEquals(expected, byPath(out));

        out.clear();
        new LargeFileScanner(app, new String[]{sd.getPath()}, new TrashType[]{TrashType.LOG_FILE}, null).scan(out, 0, 100);
        // Asking for log files alone drops the large, temp and empty-folder results.
        assertEquals(Map.of(log.getPath(), TrashType.LOG_FILE), byPath(out));
        assertTrue(LargeFileScanner.isNeeded(new TrashType[]{TrashType.APK_FILE, TrashType.TEMP_FILE}));
        // isNeeded holds when any requested kind is one this scanner reports; APK files and
        // thumbnails are not.
        assertFalse(LargeFileScanner.isNeeded(new TrashType[]{TrashType.APK_FILE, TrashType.THUMBNAIL}));
    }

    @Test
    public void leftoversOfInstalledAppsAreNoTrashButCanBeLookedUp() throws Exception {
        File oldGame = file("OldGame/save.dat", 10).getParentFile();
        File photo = file("PhotoEdit/cache/p.jpg", 10).getParentFile();
        File notes = file("ExampleNotes/n.txt", 10).getParentFile();
        // PhotoEdit's folder belongs to an installed app, so the scan below is expected to skip
        // it.
        TrashFixture.installApp(app, "com.example.photoedit", 1);
        List<TrashItem> out = new ArrayList<>();
        new UninstalledAppScanner(app, new String[]{sd.getPath()}, null).scan(out, 0, 100);
        Map<String, String> titles = new HashMap<>();
        for (TrashItem item : out) {
            titles.put(item.path, item.title);
        }
        // Titles come from the scanner, not the folder names: ExampleNotes is expected as "Notes".
        assertEquals(Map.of(oldGame.getPath(), "Old Game", notes.getPath(), "Notes"), titles);

        // the package monitor's lookup for a package it was told is gone
        List<UninstalledAppItem> found = TrashManager.getInstance(app).loadUninstalledAppItems("com.example.photoedit");
        // The lookup returns the folder even though the package is still installed here; an
        // unknown package gives an empty list.
        assertEquals(1, found.size());
        assertEquals(photo.getPath(), found.get(0).path);
        assertTrue(TrashManager.getInstance(app).loadUninstalledAppItems("com.example.unknown").isEmpty());
    }

    /** A scan cancelled midway leaves the operation free to clean what it had found. */
    @Test
    public void anOperationCancelledWhileScanningStillCleans() throws Exception {
        File junk = file("x/a.tmp", 10);
        CountDownLatch started = new CountDownLatch(1);
        // started tells the test the scan has begun; resume holds the scan thread inside
        // onScanStart, so the cancel lands mid-scan on every run.
        CountDownLatch resume = new CountDownLatch(1);
        TrashOperation operation = TrashManager.getInstance(app).scan(new TrashType[]{TrashType.TEMP_FILE},
                new TrashScanListener() {
                    @Override
                    public void onScanStart() {
                        started.countDown();
                        try {
                            resume.await();
                        } catch (InterruptedException e) {
                        }
                    }

                    @Override
                    public void onScanProgress(int percent, String path) {
                    }

                    @Override
                    public void onItemFound(TrashItem item) {
                    }

                    @Override
                    public void onScanFinished(List<TrashItem> items) {
                    }
                });
        started.await();
        operation.cancel();
        resume.countDown();
        // No timeout: an operation that never stops would hang the test.
        while (operation.isRunning()) {
            Thread.sleep(10);
        }
        // The item is built by hand because the listener keeps none of what the scan found.
        TrashItem item = new TrashItem();
        item.type = TrashType.TEMP_FILE;
        item.path = junk.getPath();
        // clean is expected to return true on the cancelled operation; the file is checked only
        // after the operation stops.
        assertTrue(operation.clean(Map.of(TrashType.TEMP_FILE, List.of(item)), null, false));
        while (operation.isRunning()) {
            Thread.sleep(10);
        }
        assertFalse(junk.exists());
    }

    /** The stored "system" preference turned off means the app is never taken as the system uid. */
    @Test
    public void systemPreferenceOffDisablesTheSystemUid() {
        // This uid alone would make the app the system uid, so a false result can come only from
        // the preference.
        app.getApplicationInfo().uid = Process.SYSTEM_UID;
        // commit writes synchronously, so the value is stored before getInstance reads it.
        app.getSharedPreferences("ye_global", Context.MODE_PRIVATE).edit().putBoolean("system", false).commit();
        assertFalse(EngineEnvironment.getInstance(app).isSystemUid());
    }
}
