/*
 * Parcelable cgroup snapshot: the path and content handled by ProcFile, followed by a typed list
 * of ControlGroup entries.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Represents the cgroup subsystem stats. */
public final class Cgroup extends ProcFile {

    /** The cgroup entries */
    public final ArrayList<ControlGroup> groups;

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private Cgroup(Parcel in) {
        super(in);
        // Uses ControlGroup.CREATOR, which must match the writeTypedList call in writeToParcel
        // that follows the parent's fields.
        groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(groups);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        @Override public Cgroup createFromParcel(Parcel source) {
            return new Cgroup(source);
        }

        @Override public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };
}
