/*
 * A File whose path and full text content travel together through a Parcel, path first, then
 * content, so one Parcelable object stands for a file and its data.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** A file that contains usage statistics data */
public class ProcFile extends File implements Parcelable {

    /** The entire content of this file. */
    public final String content;

    protected ProcFile(Parcel in) {
        // The path is read before the content, matching writeToParcel, and goes to File so path
        // methods work on the rebuilt object.
        super(in.readString());
        content = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Gives the character count of the held content, not the size on disk, so no file-system
     * access happens; content "abc" gives 3.
     */
    @Override public long length() {
        return content.length();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Writes the absolute path, so a relative path comes back absolute after a round trip.
        dest.writeString(getAbsolutePath());
        dest.writeString(content);
    }

    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
        @Override public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
