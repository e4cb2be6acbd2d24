/*
 * A plain bean filled through setters; it is Serializable so LockMainActivity can read it from the
 * broadcast's "info" extra.
 */
package com.evtetia.applock.bean;

import java.io.Serializable;

/**
 * A lock time choice: its title and, in milliseconds, how long an unlocked app stays open.
 */
public class LockAutoTime implements Serializable {
    private String title;
    /**
     * Stored as "lock_auto_time"; LockService compares it with the time since the last unlock.
     */
    private long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
