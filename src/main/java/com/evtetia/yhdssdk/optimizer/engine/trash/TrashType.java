/*
 * Categories of trash, used to request scanners and as keys when grouping items for cleaning.
 */
package com.evtetia.yhdssdk.optimizer.engine.trash;

public enum TrashType {

    INVALID_TYPE,

    LOG_FILE,

    TEMP_FILE,

    EMPTY_FOLDER,

    APK_FILE,

    LARGE_FILE,

    THUMBNAIL,

    APP_CACHE,

    UNINSTALLED_APP

}
