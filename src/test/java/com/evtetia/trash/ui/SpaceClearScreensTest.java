/*
 * Runs both cleaning screens over the TrashFixture files and compares what each group lists with
 * rows built from the fixture's sizes. setUp builds a fresh fixture and sums every junk size into
 * total, leaving keep out. The cleaning tests wait until space_go reads Clean, collect the group
 * headers and their rows through texts, untick the log and the thumbnails, clean, wait for Finish
 * and check which files are gone. The two screens group the same junk differently:
 * SpaceClearActivity1 gives large files and all APKs groups of their own, while SpaceClearActivity
 * counts big.mp4 as system junk and splits broken APKs out.
 */
package com.evtetia.trash.ui;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evtetia.cleanmaster.R;
import com.evtetia.trash.TrashFixture;
import com.evtetia.yhdslibrary.storage.TextFormat;
import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static com.evtetia.trash.TrashFixture.idleUntil;
import static com.evtetia.trash.TrashFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp screen is tall enough that every expanded row is laid out, so getChildAt reaches all
 * of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SpaceClearScreensTest {
    private TrashFixture fx;
    private long total;

    @Before
    public void setUp() throws Exception {
        fx = new TrashFixture(RuntimeEnvironment.getApplication());
        // Each junk item counts once: 4000, 300, 200 and 100 are the fixed lengths of the cache
        // file, log, tmp file and broken APK, while folders, big.mp4 and the copied APK are
        // measured with size.
        total = 4000 + size(fx.leftover) + size(fx.empty) + 300 + 200 + size(fx.large)
                + size(fx.goodApk) + 100 + size(fx.thumbnails);
    }

    private static long size(File file) {
        return FileDeleter.getFileSize(file);
    }

    private static String row(String title, long size) {
        // Matches the way texts joins a title and a size with one space.
        return title + " " + TextFormat.formatSize(size);
    }

    private static Set<String> set(String... rows) {
        return new HashSet<>(Arrays.asList(rows));
    }

    /** Card2's screen: groups in a pinned-header list; one-key clean keeps the log and thumbnails. */
    @Test
    public void spaceClearActivity1ScansGroupsAndCleansTheSelection() throws Exception {
        SpaceClearActivity1 activity = Robolectric.buildActivity(SpaceClearActivity1.class).setup().get();
        Button go = activity.findViewById(R.id.space_go);
        // The button reads Clean once scanning is over.
        idleUntil(() -> go.getText().toString().equals("Clean"));
        ViewGroup list = activity.findViewById(R.id.collapse_scroll);
        // This screen has six groups; the cast relies on collapse_scroll being an
        // ExpandableListView.
        for (int i = 0; i < 6; i++) {
            ((android.widget.ExpandableListView) list).expandGroup(i);
        }
        // Lets the list lay out the rows that the expansion added.
        shadowOf(activity.getMainLooper()).idle();

        Map<String, Set<String>> shown = new LinkedHashMap<>();
        Set<String> current = null;
        View logCheckbox = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.group_title) != null) {
                // A header starts a new set and each following row joins it; the list starts with
                // a header, so current is set before the first row.
                shown.put(texts(child), current = new HashSet<>());
            } else {
                current.add(texts(child));
                if (texts(child).startsWith("/logs/app.log")) {
                    logCheckbox = child.findViewById(R.id.checkbox);
                }
            }
        }
        Map<String, Set<String>> expected = new LinkedHashMap<>();
        expected.put(row("App cache", 4000), set(row("com.example.cached", 4000)));
        expected.put(row("Uninstalled app leftovers", size(fx.leftover)), set(row("Old Game", size(fx.leftover))));
        expected.put(row("System junk", size(fx.empty) + 500), set(row("/EmptyDir", size(fx.empty)),
                row("/logs/app.log", 300), row("/Download/x.tmp", 200)));
        expected.put(row("Large files", size(fx.large)), set(row("/Movies/big.mp4", size(fx.large))));
        expected.put(row("APK files", size(fx.goodApk) + 100), set(row("/Download/sample.apk", size(fx.goodApk)),
                row("/Download/broken.apk", 100)));
        expected.put(row("Thumbnails", size(fx.thumbnails)), set(row("/DCIM/.thumbnails", size(fx.thumbnails))));
        // Map and set equality ignore order, so this checks each group's title, size and rows, not
        // where they appear.
        assertEquals(expected, shown);
        assertEquals("Junk found: " + TextFormat.formatSize(total),
                ReflectionHelpers.getField(activity.findViewById(R.id.cache_count_progress), "text"));
        assertEquals(TextFormat.formatSizeValue(total) + TextFormat.getSizeUnit(total),
                texts(activity.findViewById(R.id.dashboard_num)) + texts(activity.findViewById(R.id.dashboard_unit)));

        // Unticks the log row that was found during the walk.
        logCheckbox.performClick();
        shadowOf(activity.getMainLooper()).idle();
        View sysRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the latest System junk header; it is only read after the loop.
            sysRow = texts(list.getChildAt(i)).startsWith("System junk") ? list.getChildAt(i) : sysRow;
            if (texts(list.getChildAt(i)).startsWith("Thumbnails")) {
                // Clicking the Thumbnails header's box deselects the whole group, as the final
                // checks, which find the thumbnails kept, show.
                list.getChildAt(i).findViewById(R.id.group_checkbox).performClick();
            }
        }
        // With the log out, the System junk header must show a partial selection.
        assertSomeChecked(sysRow);
        go.performClick();
        idleUntil(() -> go.getText().toString().equals("Finish"));
        assertCleanedAllButLogAndThumbnails();
        // The panel holding the junk list is hidden once cleaning is done.
        assertEquals(View.GONE, activity.findViewById(R.id.space_clear_cache).getVisibility());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Junk cleaned"));
    }

    /** Without an sdcard the timed steps run once and the groups stay scanned. */
    @Test
    public void spaceClearActivity1WithoutSdcardEndsItsTimedSteps() throws Exception {
        // Set before setup, so the scan finds no sdcard.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SpaceClearActivity1 activity = Robolectric.buildActivity(SpaceClearActivity1.class).setup().get();
        Button go = activity.findViewById(R.id.space_go);
        idleUntil(() -> go.getText().toString().equals("Clean"));
        // Two seconds of looper time let the timed steps run their course.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The private scanState of the field uninstalledAppGroup must read 2 after those steps.
        assertEquals(2, (int) ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "uninstalledAppGroup"), "scanState"));
    }

    /**
     * The older screen: it scans once storage may be read, a first pass for app cache, then the
     * rest, each group with its own list.
     */
    @Test
    public void spaceClearActivityScansGroupsAndCleansTheSelection() throws Exception {
        // storage can't be read until the permission is granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SpaceClearActivity activity = Robolectric.buildActivity(SpaceClearActivity.class).setup().get();
        // Lets the screen ask for permission; with storage removed, no scan can start yet.
        shadowOf(activity.getMainLooper()).idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permissions the screen actually asked for are granted to the application before the
        // result is delivered.
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(perms);
        // Delivered with request code 1; a new int array is all zeros, which is
        // PackageManager.PERMISSION_GRANTED for each permission.
        activity.onRequestPermissionsResult(1, perms, new int[perms.length]);
        Button go = activity.findViewById(R.id.space_go);
        idleUntil(() -> go.getText().toString().equals("Clean"));
        // Pairs of a group header and its list; clicking a header opens its list.
        int[][] groups = {{R.id.appcache_group, R.id.appcache_list}, {R.id.appuninstall_group, R.id.appuninstall_list},
                {R.id.systrash_group, R.id.systrash_list}, {R.id.large_group, R.id.large_list},
                {R.id.brokenapk_group, R.id.brokenapk_list}, {R.id.apk_file_group, R.id.apk_file_list}};
        Map<String, Set<String>> shown = new LinkedHashMap<>();
        View logCheckbox = null;
        for (int[] group : groups) {
            activity.findViewById(group[0]).performClick();
            shadowOf(activity.getMainLooper()).idle();
            ViewGroup list = activity.findViewById(group[1]);
            Set<String> rows = new HashSet<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(texts(list.getChildAt(i)));
                if (texts(list.getChildAt(i)).startsWith("/logs/app.log")) {
                    logCheckbox = list.getChildAt(i).findViewById(R.id.checkbox);
                }
            }
            // The key is the header's own text, its title and size.
            shown.put(texts(activity.findViewById(group[0])), rows);
        }
        // On this screen big.mp4 counts as system junk, along with the empty folder, the log and
        // the tmp file.
        long sysSize = size(fx.empty) + 500 + size(fx.large);
        Map<String, Set<String>> expected = new LinkedHashMap<>();
        expected.put(row("App cache", 4000), set(row("com.example.cached", 4000)));
        expected.put(row("Uninstalled app leftovers", size(fx.leftover)), set(row("Old Game", size(fx.leftover))));
        expected.put(row("System junk", sysSize), set(row("/EmptyDir", size(fx.empty)), row("/logs/app.log", 300),
                row("/Download/x.tmp", 200), row("/Movies/big.mp4", size(fx.large))));
        expected.put(row("Thumbnails", size(fx.thumbnails)), set(row("/DCIM/.thumbnails", size(fx.thumbnails))));
        // Broken APKs have a group of their own on this screen.
        expected.put(row("Broken APK files", 100), set(row("/Download/broken.apk", 100)));
        expected.put(row("APK files", size(fx.goodApk)), set(row("/Download/sample.apk", size(fx.goodApk))));
        assertEquals(expected, shown);
        // This screen shows the number and the unit in cache_count_num and cache_count_txt.
        assertEquals(TextFormat.formatSizeValue(total) + TextFormat.getSizeUnit(total),
                texts(activity.findViewById(R.id.cache_count_num)) + texts(activity.findViewById(R.id.cache_count_txt)));

        logCheckbox.performClick();
        // The unticked log leaves System junk partly selected.
        assertSomeChecked(activity.findViewById(R.id.systrash_group));
        // large_group holds the thumbnails here: after cleaning they remain, while big.mp4 is
        // gone.
        activity.findViewById(R.id.large_group).findViewById(R.id.group_checkbox).performClick();
        go.performClick();
        idleUntil(() -> go.getText().toString().equals("Finish"));
        // the lists lay their rows out again on the next frame
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertCleanedAllButLogAndThumbnails();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Junk cleaned"));
        ViewGroup leftovers = activity.findViewById(R.id.appuninstall_list);
        // The first leftovers row marks itself as cleared.
        assertEquals(View.VISIBLE, leftovers.getChildAt(0).findViewById(R.id.cleared_tip).getVisibility());
    }

    /** The group's box shows that only some of its items are selected. */
    private static void assertSomeChecked(View groupRow) {
        ImageView box = groupRow.findViewById(R.id.group_checkbox);
        // Compares the resource the drawable was loaded from, so another state's image fails even
        // if it looks alike.
        assertEquals(R.mipmap.tristate_some, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    private void assertCleanedAllButLogAndThumbnails() {
        // Each of these must be gone, and its path names the failure.
        for (File gone : new File[]{fx.large, fx.empty, fx.tmp, fx.goodApk, fx.brokenApk, fx.leftover, fx.cache}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        // The log and the thumbnails were unticked, and keep was never junk.
        assertTrue(fx.log.exists());
        assertTrue(fx.thumbnails.exists());
        assertTrue(fx.keep.exists());
    }
}
