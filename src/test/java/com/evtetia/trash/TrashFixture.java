/*
 * Lays out a fixed set of files on Robolectric's emulated external storage and registers one
 * installed package, so the cleaning screens have known junk to find. The constructor first clears
 * the engine singletons and mounts storage, then creates each file through file or copyApk. The
 * public fields keep the paths that tests check afterwards, some of them the parent folder rather
 * than the file. idleUntil and texts are shared helpers for driving the looper and reading the
 * text a view shows.
 */
package com.evtetia.trash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.PrefsStore;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashManager;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.uninstalled.UninstalledAppDbTable;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One of each kind of junk on the emulated sdcard, an installed app with cache, and a file that
 * is no junk.
 */
public class TrashFixture {
    /**
     * large, log, tmp, goodApk, brokenApk and keep are files; empty, thumbnails, leftover and
     * cache are folders.
     */
    public final File large, empty, log, tmp, thumbnails, goodApk, brokenApk, leftover, cache, keep;

    public TrashFixture(Context context) throws Exception {
        // Must come first, so the engine binds to this test's application.
        resetEngine();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 10 MiB, that is 10485760 bytes.
        large = file("Movies/big.mp4", 10 * 1024 * 1024);
        empty = new File(Environment.getExternalStorageDirectory(), "EmptyDir");
        empty.mkdirs();
        log = file("logs/app.log", 300);
        tmp = file("Download/x.tmp", 200);
        // The field holds the .thumbnails folder, not the image inside it.
        thumbnails = file("DCIM/.thumbnails/t1.jpg", 500).getParentFile();
        goodApk = copyApk("Download/sample.apk");
        brokenApk = file("Download/broken.apk", 100);
        leftover = file("OldGame/save.dat", 700).getParentFile();
        // Installed before its data folder is made; the tests expect this package listed as app
        // cache, while OldGame, which has no package, is listed with the leftovers.
        installApp(context, "com.example.cached", 1);
        // Two levels up from c.bin, which is Android/data/com.example.cached.
        cache = file("Android/data/com.example.cached/cache/c.bin", 4000).getParentFile().getParentFile();
        // Not junk: the tests check that it survives cleaning.
        keep = file("Documents/keep.txt", 50);
    }

    public static File file(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Sets the exact length without writing any content; an existing file is cut or grown
            // to that size.
            out.setLength(size);
        }
        return file;
    }

    public static File copyApk(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (InputStream in = TrashFixture.class.getResourceAsStream("/sample.apk")) {
            // Files.copy throws if the target already exists, so each path can be copied only once
            // per fresh storage; a missing /sample.apk resource gives a null stream and the copy
            // fails.
            Files.copy(in, file.toPath());
        }
        return file;
    }

    public static void installApp(Context context, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registers the package with Robolectric's package manager so that queries find it; no APK
        // is placed on disk.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * The engine's singletons hold the first test's application; each test starts them afresh.
     */
    public static void resetEngine() {
        // These field names must match the engine's static fields exactly, or ReflectionHelpers
        // throws.
        ReflectionHelpers.setStaticField(TrashManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EngineEnvironment.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefsStore.class, "prefs", null);
        ReflectionHelpers.setStaticField(UninstalledAppDbTable.class, "database", null);
    }

    /**
     * Runs the main looper, with its clock, until the background work has brought the condition.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds, each moving the looper clock 100 ms and sleeping 5 ms of real time
        // so background threads can post results: up to 200 s of looper time and about 10 s of
        // sleep.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition that is never met fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The texts a row shows, in order, joined by spaces.
     */
    public static String texts(View view) {
        // GONE and INVISIBLE views drop out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews, so their labels count too.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // Empty child texts are skipped, so no double spaces appear: children "A", ""
                    // and "B" give "A B".
                    sb.append(sb.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return sb.toString();
    }
}
