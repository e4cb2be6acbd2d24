/*
 * Entity that ProcessModelDao maps to one PROCESS_MODEL row; ProcessRecordQuery compares its
 * packageName with scanned packages.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.db.processdb.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A white-listed package: its apps are never killed.
 */
@Entity
public class ProcessModel {
    /**
     * Null until the row is inserted; the DAO then writes back the row id.
     */
    @Id
    public Long id;
    public String packageName;

    /**
     * Used by ProcessModelDao.readEntity with the column values, either of which may be null.
     */
    public ProcessModel(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public ProcessModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
