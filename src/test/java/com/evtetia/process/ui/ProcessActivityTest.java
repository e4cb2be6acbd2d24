/*
 * Exercises the process list screen against the app set that RunningApps prepares, with
 * RunningApps.Killer registered as a shadow so that Killer.killed can be read as the ordered list
 * of packages the boost ended. The two boost tests run startFour before building the activity and
 * wait for the scan by watching the progress bar and the list. They then click process_go and
 * check which packages were killed and which views replace the scan layout. The last test only
 * checks that the toolbar's edit action opens the white list screen.
 */
package com.evtetia.process.ui;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.CustomTextProgressBar;
import com.evtetia.whitelist.processwhitelist.ui.ProcessWhiteListActivity;
import com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.Killer.class)
public class ProcessActivityTest {

    @Test
    public void boostListsUserAppsThenKillsAllButTheProtectedOne() throws Exception {
        startFour();
        ActivityController<ProcessActivity> controller = Robolectric.buildActivity(ProcessActivity.class).setup();
        final ProcessActivity activity = controller.get();
        final RecyclerView list = activity.findViewById(R.id.process_rc);
        final CustomTextProgressBar progress = activity.findViewById(R.id.cache_count_progress);
        // Both must hold, because progress alone can reach 100 before the adapter's rows are laid
        // out.
        waitFor(() -> progress.getProgress() == 100 && list.getChildCount() == 2);
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.process_item_title)).getText().toString());
        assertEquals("Keyboard", ((TextView) list.getChildAt(1).findViewById(R.id.process_item_title)).getText().toString());

        // back from another screen: scanned again, listed once
        progress.setProgress(0);
        // Pausing and resuming stands for coming back from another screen, which starts a second
        // scan.
        controller.pause().resume();
        waitFor(() -> progress.getProgress() == 100);
        // the scan's finish message follows its last progress
        Thread.sleep(100);
        // Two items, not four, shows the second scan's results replaced the first's instead of
        // being appended.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.process_go).performClick();
        // lets Butter Knife's click debounce enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        // Keyboard was listed but is not killed, so it is the protected app.
        assertEquals(Arrays.asList(GAME), Killer.killed);
        assertEquals(View.GONE, activity.findViewById(R.id.scan_process_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
        // The template's parent must be shown too, or the template would stay hidden on screen.
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.my_template).getParent()).getVisibility());
    }

    /** A row the user unchecks keeps its app alive, even once the list has scrolled past it. */
    @Test
    public void boostSparesTheUncheckedAppAfterScrolling() throws Exception {
        startFour();
        // Killer.killed is compared as a list, so its order must match this one once GAME and
        // KEYBOARD are removed.
        List<String> running = new ArrayList<>(Arrays.asList(GAME, KEYBOARD));
        // Twenty more apps, com.example.app10 to com.example.app29, make the list long enough to
        // scroll and reuse row views.
        for (int i = 10; i < 30; i++) {
            install("com.example.app" + i, "App " + i, false);
            running.add("com.example.app" + i);
        }
        RunningApps.run(running.toArray(new String[0]));
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.process_rc);
        CustomTextProgressBar progress = activity.findViewById(R.id.cache_count_progress);
        waitFor(() -> progress.getProgress() == 100);
        Thread.sleep(100);
        // 22 items: GAME, KEYBOARD and the twenty added apps.
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // Unchecks the first row, which is Game, as the first test shows.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Scrolls far past the end so the first row's view is reused for another item; the
        // unchecked choice must survive that reuse.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.process_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        running.removeAll(Arrays.asList(GAME, KEYBOARD));
        // Expected are the twenty added apps in start order: Game was unchecked, and Keyboard is
        // not killed in these tests.
        assertEquals(running, Killer.killed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void menuOpensTheWhiteList() {
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        // Fires the menu item as if it were tapped; flag 0 adds no extra behaviour.
        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessWhiteListActivity.class.getName(), next.getComponent().getClassName());
    }
}
