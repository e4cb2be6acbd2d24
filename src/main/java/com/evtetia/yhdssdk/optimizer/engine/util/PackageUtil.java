/*
 * Builds intents that open an app's system details screen or ask to uninstall it, and reads the
 * package name, version, label and icon of an APK file on disk into a plain AppInfo holder.
 * openAppDetails takes the intent from createAppDetailsIntent and starts it only if some activity
 * can handle it. getApkInfo trims the label with StringUtil.trimLeadingWhitespace.
 */
package com.evtetia.yhdssdk.optimizer.engine.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.evtetia.yhdssdk.optimizer.engine.config.EngineEnvironment;

public class PackageUtil {

    private static final boolean DEBUG = EngineEnvironment.debugEnabled;

    @SuppressLint("InlinedApi")
	public static Intent createAppDetailsIntent(String packageName) {
        Intent intent = null;
        // From GINGERBREAD up, the settings action with a "package:" URI picks the app. Older
        // releases start the settings activity by class name, and the extra's key depends on the
        // release: "pkg" on FROYO, the longer key before it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    	// 높은버전의 경우는 응용프로그람의 상세자료를 직접들어가서 보여주기에 응용프로그람에 대한 상세한 정보를 볼수 있다.
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            final String appPkgName = (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg"
                    : "com.android.settings.ApplicationPkgName");
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        return intent;
    }

    public static AppInfo getApkInfo(Context context, String apkPath) {

    	final PackageManager packageManager = context.getPackageManager();
    	PackageInfo info = null;
    	try {
    		// Both a null result from getPackageArchiveInfo and any thrown exception become null
    		// here, so the caller checks only one case.
    		info = packageManager.getPackageArchiveInfo(apkPath, 0);
    	} catch (Exception e) {
    		e.printStackTrace();
    		info = null;
    	}
        if (info == null)
            return null;
        final ApplicationInfo appInfo = info.applicationInfo;
        // Pointing sourceDir and publicSourceDir at the APK lets the label and icon calls below
        // read resources from the archive file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }

        AppInfo pInfo = new AppInfo();
        pInfo.packageName = info.packageName;
        pInfo.versionName = info.versionName;
        pInfo.versionCode = info.versionCode;

        CharSequence label = packageManager.getApplicationLabel(appInfo);
        // A null label leaves appName null. Otherwise leading blanks are stripped, so "  Notes"
        // becomes "Notes".
        if(label != null){
            pInfo.appName = StringUtil.trimLeadingWhitespace(label.toString());
        }else{
            pInfo.appName = null;
        }

        pInfo.icon = packageManager.getApplicationIcon(appInfo);

        return pInfo;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent();
        // Unlike openAppDetails, this adds no FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity
        // context.
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);

    }

    public static void openAppDetails(Context ctx, String packageName) {

        final Intent intent = createAppDetailsIntent(packageName);
        // If no activity resolves the intent, nothing happens. NEW_TASK lets a non-Activity
        // context start the screen.
        if(IntentUtil.isIntentAvailable(ctx, intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Mutable holder filled only by getApkInfo. versionCode is copied straight from PackageInfo.
     */
    public static class AppInfo {
        public String packageName;

        // 应用程序的标签
        public String appName;

        // 应用程序的版本
        public String versionName;

        // 应用程序的版本号,这个就是在AndroidManifest.xml文件中的android:versionCode属性
        public int versionCode;

        // 应用程序的图标
        public Drawable icon;

    }


}
