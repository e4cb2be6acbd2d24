/*
 * Abstract base for trash scanners: it holds the context, an optional listener, and a volatile
 * cancelled flag that cancel can set from another thread for scan implementations to poll.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash.clean;

import android.content.Context;

import com.evtetia.yhdssdk.optimizer.engine.trash.TrashItem;
import com.evtetia.yhdssdk.optimizer.engine.trash.TrashScanListener;

import java.util.List;

public abstract class TrashScanner {
    protected Context context;
    protected TrashScanListener listener;
    protected volatile boolean cancelled = false;

    public TrashScanner(Context ctx, TrashScanListener listener) {
        this.context = ctx;
        this.listener = listener;
    }

    public abstract void scan(List<TrashItem> out, int startProgress, int endProgress);

    public void cancel() {
        this.cancelled = true;
    }
}
