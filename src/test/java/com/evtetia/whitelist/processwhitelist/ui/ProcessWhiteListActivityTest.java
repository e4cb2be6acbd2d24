/*
 * Drives the whitelist screen under Robolectric with the four apps from startFour and checks both
 * tabs: the user tab lists Game and Keyboard, the system tab lists Calendar and System UI, each
 * with its protection status, and the tab strip both labels and switches the pager. The lists fill
 * after setup returns, so the test polls with waitFor before reading them, and rows turns each
 * list into one string for a single comparison.
 */
package com.evtetia.whitelist.processwhitelist.ui;

import static com.evtetia.yhdssdk.optimizer.engine.processmgs.RunningApps.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evtetia.cleanmaster.R;
import com.evtetia.ui.widget.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessWhiteListActivityTest {

    private static String rows(RecyclerView list) {
        String text = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are read, so a list longer than the screen would come out
            // short; two rows per list fit.
            text += ((TextView) list.getChildAt(i).findViewById(R.id.process_item_title)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.white_item_txt)).getText() + "; ";
        }
        return text;
    }

    @Test
    public void tabsListUserAndSystemAppsWithTheirProtection() throws Exception {
        startFour();
        ProcessWhiteListActivity activity = Robolectric.buildActivity(ProcessWhiteListActivity.class).setup().get();
        final RecyclerView[] lists = new RecyclerView[2];
        int i = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Any fragment that is not the user tab goes to slot 1, so an extra fragment would
            // overwrite the system list; the count check below catches that.
            lists[fragment instanceof UserAppWhiteListFragment ? 0 : 1] = fragment.getView().findViewById(R.id.process_rc);
            i++;
        }
        assertEquals(2, i);
        waitFor(() -> lists[0].getChildCount() == 2 && lists[1].getChildCount() == 2);
        assertEquals("Game: Not protected; Keyboard: Protected; ", rows(lists[0]));
        assertEquals("Calendar: Not protected; System UI: Protected; ", rows(lists[1]));

        // the tab strip shows the page titles and switches the pages
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tab_layout)).getChildAt(0);
        assertEquals("System apps", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The unselected System tab's text is expected in white with alpha 0xB3, 179 of 255.
        assertEquals(0xB3FFFFFF, ((TextView) strip.getChildAt(1)).getCurrentTextColor());
    }
}
