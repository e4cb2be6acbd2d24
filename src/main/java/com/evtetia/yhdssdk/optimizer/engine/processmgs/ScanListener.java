/*
 * Receives the results of ProcessManager.scanRunningProcesses in order: one start, one progress
 * call per resolved app, then one finish.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

import java.util.List;

/**
 * Called on the scanning thread.
 */
public interface ScanListener {
    void onScanStart();

    /**
     * Each running app, user and system, with the scan's progress from 0 to 100.
     */
    void onScanProgress(ProcessItem item, int progress);

    /**
     * The running user apps.
     */
    void onScanFinish(List<ProcessItem> items);
}
