/*
 * A trash entry for an APK file, carrying version data, a bit set of flags and an icon cached
 * softly.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class ApkFileItem extends TrashItem {
    public String versionName;
    public int versionCode;
    public int flags;

    /**
     * Not serialized, and the garbage collector may clear the icon when memory runs low.
     */
    public transient SoftReference<Drawable> iconRef;

    /**
     * True only when every bit of flag is set; flags 0b101 with flag 0b100 gives true, with 0b110
     * false.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public ApkFileItem() {
        super();
        this.type = TrashType.APK_FILE;
    }
}
