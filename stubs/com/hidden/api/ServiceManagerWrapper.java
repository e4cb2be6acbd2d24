/*
 * Stand-in for a hidden-API helper (not served by a registry): looks a system service binder up
 * through the platform's own android.os.ServiceManager by reflection; null where the host has none.
 */
package com.hidden.api;

import android.os.IBinder;

public class ServiceManagerWrapper {
    public static IBinder getService(String name) {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, name);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }
}
