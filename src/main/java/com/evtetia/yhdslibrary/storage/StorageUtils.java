package com.evtetia.yhdslibrary.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.hidden.api.PackageInfoHelper;
import com.evtetia.yhdslibrary.util.CommonLog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class StorageUtils {
	
	private static final String externalSdPath = getExternalStoragePath() + "/external_sd";
	
	/**
     * Get the size reported for a package, waiting for the stats callback
     *
     * @param context the context to use
     * @param packageName the package to look up
     * @param includeCache if true, also add the second reported size on API 11 and above
     * @return the reported size in bytes, or 0 if it could not be obtained
     */
    public final static long getPackageCacheSize(Context context,
            String packageName, boolean includeCache) {
        final PackageManager packageManager = context.getPackageManager();
        // Lets this thread block until the stats callback has run once.
        final CountDownLatch latch = new CountDownLatch(1);
        // One-element array so the anonymous callback can write the result.
        final long size[] = { 0 };

        android.content.pm.IPackageStatsObserver.Stub observer = new android.content.pm.IPackageStatsObserver.Stub() {

            @Override
            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                if (succeeded && stats != null) {
                    size[0] = stats.cacheSize;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && includeCache) { // API >= 11
                        size[0] += stats.externalCacheSize;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // these sizes are treated as empty
                        if (size[0] == 12288L) {
                            size[0] = 0;
                        } else if (size[0] == 4096L) {
                            size[0] = 0;
                        }
                    }
                }
                // Counted down on every callback, failed ones too, so the wait below always ends
                // once a callback arrives.
                latch.countDown();
            }
        };

        // Waits only when the request was accepted; otherwise 0 is returned at once.
        if (PackageInfoHelper.getPackageStats(packageManager, packageName, observer)) {
	        try {
	            // Blocks with no timeout until the callback counts down.
	            latch.await();
	        } catch (InterruptedException e) {
	        	// After an interruption the method returns whatever size holds at that point,
	        	// possibly 0.
	        	CommonLog.warnWithException("StorageUtils", "Unexpected interruption", e);
	        }
        }
        
        return size[0];
    }
    
    /**
     * Obtain the size of a directory, consisting of the size of those sub-files the directory contains
     * @param directory directory
     * @return Size of the directory in bytes.
     */
    private static long getDirSize(File directory) {
    	// A missing path counts as 0 and a plain file as its length; directories are summed
    	// recursively.
    	if (!directory.exists()) {
            return 0;
        } else if (directory.isFile()) {
            return directory.length();
        }
        long totalSize = 0;

        Log.e("devtag", Arrays.toString(directory.list()) + "========" + directory.canWrite() + "=======" + directory.canRead() + "=========getTotalSizeOfFilesInDir");
        
        File[] files = directory.listFiles();
        // listFiles gives null for an unreadable directory, which then counts as 0.
        if (files != null) {
            for (File file : files) {
                totalSize += getDirSize(file);
            }
        }
        
    	return totalSize;
    }
    
    /** get internal storage path */
	public static String getInternalStoragePath() {
		return Environment.getDataDirectory().getAbsolutePath();
	}
    
	/** get total size of the internal storage in bytes */
    @SuppressWarnings("deprecation")
	public static long getInternalStorageTotal() {

    	StatFs stat = new StatFs(getInternalStoragePath());
    	
		// Casting before multiplying keeps the product in long; 4096-byte blocks times 1,000,000
		// is 4,096,000,000, past the int range.
		return (long)stat.getBlockSize() * stat.getBlockCount();
    	
    }    
	
	/**
	 * Measures only <external storage>/Android/data/<packageName>.
	 */
	public static final long getAppDataSize(Context context, String packageName, boolean isCombined) {

		final File file = new File(getExternalStoragePath() + File.separator + "Android" + File.separator + "data" + File.separator + packageName);
		long total = getDirSize(file);
		
		CommonLog.error("StorageUtils", getExternalStoragePath() +"========" + total + "=======" + file.getAbsolutePath());
		
		return total;
	}
	
	/**
	 * Removes <external storage>/Android/data/<packageName> through FileUtils.delete.
	 */
	public static final void clearAppData(Context context, String packageName, boolean isCombined) {

		final File file = new File(getExternalStoragePath() + File.separator + "Android" + File.separator + "data" + File.separator + packageName);
		CommonLog.error("StorageUtils", getExternalStoragePath() + "=====" +file.getAbsolutePath());
		FileUtils.delete(file);
	}
	
	/**
	 * Check whether the sdcard is mounted
	 */
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
    
	/** get external storage path */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
