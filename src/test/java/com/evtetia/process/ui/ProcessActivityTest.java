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

import java.util.Arrays;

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
        waitFor(() -> progress.getProgress() == 100 && list.getChildCount() == 2);
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.process_item_title)).getText().toString());
        assertEquals("Keyboard", ((TextView) list.getChildAt(1).findViewById(R.id.process_item_title)).getText().toString());

        // back from another screen: scanned again, listed once
        progress.setProgress(0);
        controller.pause().resume();
        waitFor(() -> progress.getProgress() == 100);
        // the scan's finish message follows its last progress
        Thread.sleep(100);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.process_go).performClick();
        // lets Butter Knife's click debounce enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(GAME), Killer.killed);
        assertEquals(View.GONE, activity.findViewById(R.id.scan_process_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.my_template).getParent()).getVisibility());
    }

    @Test
    public void menuOpensTheWhiteList() {
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessWhiteListActivity.class.getName(), next.getComponent().getClassName());
    }
}
