/*
 * Receives each item after ProcessManager.killProcess handles it, whether it was killed or
 * white-listed.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs;

public interface ProcessCallback {
    void onProcessKilled(ProcessItem item);
}
