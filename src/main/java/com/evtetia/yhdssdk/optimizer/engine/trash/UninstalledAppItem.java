/*
 * A trash entry whose type is set to UNINSTALLED_APP, with extra permission, tag and size fields.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

public class UninstalledAppItem extends TrashItem {
    public String[] permissions;
    public String tag;
    public long size4;

    public UninstalledAppItem() {
        this.type = TrashType.UNINSTALLED_APP;
    }
}
