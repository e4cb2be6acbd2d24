/*
 * A serializable trash entry that removes itself: app-cache entries are cleared by package name,
 * and all other types by deleting the file at path.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evtetia.yhdssdk.optimizer.engine.util.FileDeleter;
import com.evtetia.yhdssdk.optimizer.engine.trash.clean.LegacyAppCacheScanner;

import java.io.File;
import java.io.Serializable;

public class TrashItem implements Serializable {

    public TrashType type;

    public String title;
    public String path;
    public String packageName;

    /**
     * Not serialized, so the icon is null after deserialization.
     */
    public transient Drawable icon;

    public boolean selected;
    public long size;

    private boolean cleaned;

    public void clean(Context context) {
        if (type == TrashType.APP_CACHE) {
            LegacyAppCacheScanner.cleanCache(context, packageName);
        } else {
            FileDeleter.delete(new File(path));
        }
        // Reached only when the call above returns without throwing; the result of the deletion is
        // not checked.
        cleaned = true;
    }

    public boolean isCleaned() {
        return cleaned;
    }
}
