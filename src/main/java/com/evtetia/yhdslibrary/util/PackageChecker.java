package com.evtetia.yhdslibrary.util;

import android.content.pm.PackageInfo;

import com.hidden.api.PackageInfoHelper;

public class PackageChecker {

    /**
     * Read once when the class loads; isInstallAllowed never reads it again.
     */
    private static int apiLevel = PackageInfoHelper.getApiLevel();

    /**
     * Checks the install location reported for a package.
     *
     * @param packageInfo
     *            the package info to check
     * @return true if the install location is 2 or 0, or is -1 while
     *         apiLevel is 2; false for a null package info or any other value.
     */
    public static boolean isInstallAllowed(PackageInfo packageInfo) {
        // A null package info is rejected rather than passed on.
        if (packageInfo == null) {
            return false;
        }
        int installLocation = PackageInfoHelper.getInstallLocation(packageInfo);
        return installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL || installLocation == PackageInfo.INSTALL_LOCATION_AUTO || (installLocation == -1 && apiLevel == 2);
    }
}
