/*
 * Carries an app process's foreground flag and priority on top of the name and pid from
 * AndroidProcess, and moves them through an Android Parcel. The constructor reads the parent
 * fields first, then one byte and one int, and writeToParcel writes them in the same order, so the
 * two methods must change together.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Represents an Android app process.
 */
public class AndroidAppProcess extends AndroidProcess{

    /**
     * Whether this process is in the foreground.
     */
    public final boolean isForeground;
    public final int priority;

    /**
     * Computed once, when the class loads, from whether this file exists at that moment.
     */
    private static final boolean cpuCtlExists = new File("/dev/cpuctl/tasks").exists();

    protected AndroidAppProcess(Parcel in) {
        super(in);
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isForeground = in.readByte() != 0;
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isForeground ? 1 : 0));
        dest.writeInt(priority);
    }

    public static final Parcelable.Creator<AndroidAppProcess> CREATOR = new Parcelable.Creator<AndroidAppProcess>() {
        @Override public AndroidAppProcess createFromParcel(Parcel in) {
            return new AndroidAppProcess(in);
        }

        @Override public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };
}
