/*
 * Reaches the system package manager through hidden-API wrappers and asks it to delete one app's
 * cache files, blocking until it reports back. getPackageManagerBinder keeps the interface object
 * in a static field once a "package" binder is found. clearCache then waits on a latch that the
 * observer callback releases.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import android.content.pm.IPackageDataObserver;
import android.os.IBinder;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;
import com.evtetia.yhdssdk.optimizer.engine.config.EngineLog;
import com.hidden.api.PackageInfoHelper;
import com.hidden.api.ServiceManagerWrapper;

import java.util.concurrent.CountDownLatch;

public class RootUtil {
    private static final boolean DEBUG = EngineEnvironment.debugEnabled;

    private static Object lock = null;
    /**
     * This stays null while the binder lookup returns null, so each later call looks it up again.
     */
    private static Object packageManager = null;

    /**
     * 获取指定名称服务的IBinder对象
     */
    public static IBinder getServiceBinder(String name) {
        return ServiceManagerWrapper.getService(name);
    }

    public static Object getPackageManagerBinder() {
        if (null == packageManager) {
            final IBinder binder = getServiceBinder("package");
            if (null == binder) {
                return null;
            }
            // pm对象
            packageManager = PackageInfoHelper.asInterface(binder);
        }
        return packageManager;
    }

    public static boolean clearCache(String packageName) {
        final Object pm = getPackageManagerBinder();
        if (null == pm) {
            return false;
        }
        // The latch and one-element array let the observer's callback hand its result back to this
        // waiting thread. The result stays false unless the callback reports success.
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] result = new boolean[] {false};
        boolean success = PackageInfoHelper.deleteApplicationCacheFiles(pm, packageName,
                new IPackageDataObserver.Stub() {

                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        result[0] = succeeded;
                        if (DEBUG)
                            EngineLog.debug("RootUtil", "clear cache: " + packageName + ((succeeded) ? ", succeeded" : ", failed"));
                        latch.countDown();
                    }
                });
        // The thread waits only if the request was accepted; otherwise it returns false at once.
        // The await has no timeout, so it blocks until onRemoveCompleted runs. If interrupted,
        // result[0] is returned as it stands.
        if (success) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                EngineLog.warnWithException("RootUtil", "Unexpected interruption when clean cache", e);

            }
        }
        return result[0];
    }

}
