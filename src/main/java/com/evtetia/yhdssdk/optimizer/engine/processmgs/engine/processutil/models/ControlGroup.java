/*
 * Immutable record of one cgroup line that can cross process boundaries as a Parcelable. The
 * parcel constructor and writeToParcel must read and write id, subsystems and group in the same
 * order, or fields are read into the wrong slots.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

/** One line of a cgroup file, such as "4:cpu:/bg_non_interactive". */
public class ControlGroup implements Parcelable {

    /** The hierarchy id. */
    public final int id;

    /** The comma-separated subsystems bound to the hierarchy. */
    public final String subsystems;

    /** The control group in the hierarchy that the process belongs to. */
    public final String group;

    protected ControlGroup(Parcel in) {
        id = in.readInt();
        subsystems = in.readString();
        group = in.readString();
    }

    @Override public int describeContents() {
        // 0, since no field is a file descriptor.
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subsystems);
        dest.writeString(group);
    }

    /**
     * Required by the Parcelable contract; Parcel rebuilds instances through it.
     */
    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        // Returns an empty array of the requested size for Parcel to fill.
        @Override public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
