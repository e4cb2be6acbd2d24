/*
 * A trash entry whose type its constructor fixes to LARGE_FILE.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

public class LargeFileItem extends TrashItem {
    public int count;
    public int size3;

    public LargeFileItem() {
        super();
        this.type = TrashType.LARGE_FILE;
    }
}
