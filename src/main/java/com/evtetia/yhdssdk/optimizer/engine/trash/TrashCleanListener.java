/*
 * Callbacks for a cleaning run, invoked on the cleaner's background thread.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

public interface TrashCleanListener {

    void onCleanStart();

    void onTypeStart(TrashType type);

    void onItemCleaned(int progress, TrashItem item);

    void onTypeFinished(TrashType type);

    void onCleanFinished();

}
