/*
 * A process-wide singleton built on the application context. The constructor registers one
 * receiver for package added and removed broadcasts, turns each broadcast into an event and passes
 * it to every listener in the order they were added. install hands an APK to the system installer
 * through a FileProvider content URI with read permission granted. Listeners are held strongly and
 * are called on the main thread, where a receiver registered this way runs.
 */
package com.evtetia.yhdslibrary.callback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs APK files through the system installer and reports package installs and removals to
 * its listeners, as the package broadcasts announce them.
 */
public class ApkInstaller {
    private static ApkInstaller instance;
    private final Context context;
    private final List<PackageListener> listeners = new ArrayList<>();

    private ApkInstaller(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The URI's scheme-specific part is the bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                // An update sends a removal with EXTRA_REPLACING before the new install.
                if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                        && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    notifyListeners(new RemovedEvent(packageName));
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    // Added events carry only the type, not the package name; an update therefore
                    // reports only as type 2, since its removal half is skipped above.
                    notifyListeners(new PackageEvent(2));
                }
            }
        }, filter);
    }

    public static synchronized ApkInstaller getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the stored context and the receiver are not tied to
            // the activity that first asks.
            instance = new ApkInstaller(context.getApplicationContext());
        }
        return instance;
    }

    public Drawable getDefaultIcon() {
        return context.getPackageManager().getDefaultActivityIcon();
    }

    public void install(Activity activity, File apkFile) {
        // The authority is the package name plus .fileprovider, which must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer read the content URI without any access to the file's path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public void addListener(PackageListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(PackageEvent event) {
        for (PackageListener listener : listeners) {
            listener.onChanged(event);
        }
    }

    public interface PackageListener {
        void onChanged(PackageEvent event);
    }

    /**
     * type 2: a package was added; 3: a package was removed.
     */
    public static class PackageEvent {
        public final int type;

        public PackageEvent(int type) {
            this.type = type;
        }
    }

    public static class RemovedEvent extends PackageEvent {
        public final String packageName;

        public RemovedEvent(String packageName) {
            super(3);
            this.packageName = packageName;
        }
    }
}
