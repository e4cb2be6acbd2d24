/*
 * Tests MainActivity's navigation: the cards, the boost button and the drawer entries each start a
 * screen or an intent, and the rate entry falls back from a market link to a web link and then to
 * a toast. setUp grants the storage permissions before the activity is built. click performs a
 * click, idles the main looper and returns the next started activity intent, or null when nothing
 * started.
 */
package com.evtetia.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evtetia.about.activity.AboutActivity;
import com.evtetia.appmanager.ui.UserAppManagerActivity;
import com.evtetia.battery.ui.PowerSavingActivity;
import com.evtetia.process.ui.ProcessActivity;
import com.evtetia.setting.ui.SettingActivity;
import com.evtetia.trash.ui.SpaceClearActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Granting storage first keeps MainActivity from queueing its permission request, so the
        // next started activity is the one a click opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen) {
        assertEquals(screen.getName(), click(id).getComponent().getClassName());
    }

    /**
     * Registers a fake activity that resolves ACTION_VIEW for exactly this URI, so a resolve check
     * for it succeeds.
     */
    private void addHandler(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    /** Cards and the boost button open their screens; the drawer opens and each entry opens its screen or intent. */
    @Test
    public void cardsAndDrawerEntriesOpenTheirScreens() {
        assertOpens(R.id.card1, PowerSavingActivity.class);
        assertOpens(R.id.card2, SpaceClearActivity1.class);
        assertOpens(R.id.card3, ProcessActivity.class);
        assertOpens(R.id.card4, UserAppManagerActivity.class);
        assertOpens(R.id.boost_bt, ProcessActivity.class);

        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Clicks the toolbar's ImageButton, its navigation button, to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open by animation: 60 frames of 16 ms, about one second, each with a
        // computeScroll, let it finish.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // Share and email are sent wrapped, so the target intent is read from EXTRA_INTENT.
        Intent share = click(R.id.share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        Intent email = click(R.id.send_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), email.getDataString());
        assertEquals(activity.getString(R.string.privacy_policy_url), click(R.id.privacy).getDataString());
        assertOpens(R.id.setting, SettingActivity.class);

        Intent about = click(R.id.about);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());
    }

    /** Rate: the market when one is there, else the web page, else a toast. */
    @Test
    public void rateTriesMarketThenWebThenToast() {
        // With no handler registered, nothing starts and the toast is shown instead.
        assertNull(click(R.id.play_comm));
        assertEquals("You don't have an app market installed, not even a browser!", ShadowToast.getTextOfLatestToast());

        // Only the web URL resolves, so the https link is used.
        addHandler("https://play.google.com/store/apps/details?id=com.evtetia.cleanmaster");
        assertEquals("https", click(R.id.play_comm).getData().getScheme());

        // Once the market URI also resolves, it is chosen over the web page.
        addHandler("market://details?id=com.evtetia.cleanmaster");
        assertEquals("market", click(R.id.play_comm).getData().getScheme());
    }
}
