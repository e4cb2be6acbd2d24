/*
 * Scan callbacks, called on the scanner thread; onScanFinished also follows a cancelled scan.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

import java.util.List;

public interface TrashScanListener {

    void onScanStart();

    void onScanProgress(int progress, String filepath);

    void onItemFound(TrashItem item);

    void onScanFinished(List<TrashItem> trashes);

}
