/*
 * Drives the launch path under Robolectric with native graphics. The splash is set up and the main
 * looper clock is advanced to just before, then exactly, 2000 ms. The intent the splash sent is
 * used to build the main screen, whose boost text is checked against the figures from SystemInfo.
 * Both screens are rendered to PNG files through save.
 */
package com.evtetia.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtetia.yhdslibrary.storage.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program in its host: the splash, then after 2 s the main screen. Each screen is
 * saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static void save(Activity activity, String name) throws Exception {
        // Runs the tasks already due so layout has finished; the decor view must have a nonzero
        // size here or createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // Creates target/screens, relative to the working directory, on first use; compress
        // returns false on failure, which fails the test.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
    }

    @Test
    public void splashOpensMainScreenWithMemoryInUse() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "splash");
        // At 1900 ms nothing has been started yet; the next 100 ms brings the clock to 2000 ms, so
        // the launch falls between the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras it set reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] memory = SystemInfo.getMemoryInfo();
        assertTrue(memory[1] > 0);
        String shown = ((TextView) main.findViewById(R.id.boost_content)).getText().toString();
        assertTrue(shown, shown.matches("(?s).*\\n\\d{1,3}%"));
        // (?s) lets .* cross line breaks, so the greedy .*\n strips everything through the last
        // newline, and the % goes too: "Memory\n42%" becomes 42.
        int percent = Integer.parseInt(shown.replaceAll("(?s).*\\n|%", ""));
        // memory[1] minus memory[0], as a percentage of memory[1]; with {3000, 4000} that is 25.0,
        // so a shown 27 passes and a shown 28 fails.
        double expected = 100.0 * (memory[1] - memory[0]) / memory[1];
        assertTrue(shown + " vs " + expected, Math.abs(percent - expected) < 3);
        save(main, "main");

        // the round boost button restores every layer its mask saves
        View boost = main.findViewById(R.id.boost_bt);
        Canvas canvas = new Canvas(Bitmap.createBitmap(boost.getWidth(), boost.getHeight(), Bitmap.Config.ARGB_8888));
        boost.draw(canvas);
        // A fresh Canvas starts at save count 1, so any save that draw left unrestored would raise
        // it.
        assertEquals(1, canvas.getSaveCount());
    }
}
