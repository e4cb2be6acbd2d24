/*
 * Holds a process name and pid and moves them to and from a Parcel, name first, then pid.
 * Subclasses call super first in both the constructor and writeToParcel, so their own fields
 * always follow these two in the same order.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AndroidProcess implements Parcelable {
    /** The process name. */
    public final String name;

    /** The process id. */
    public final int pid;

    protected AndroidProcess(Parcel in) {
        name = in.readString();
        pid = in.readInt();
    }

    /**
     * Returns 0 because the parcelled data holds only a string and an int.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(pid);
    }

    public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
        @Override public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        @Override public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
