/*
 * A ProcFile that adds no fields; it parcels only the path and content, and its CREATOR rebuilds a
 * Status so the subtype survives the round trip.
 */
package com.evtetia.yhdssdk.optimizer.engine.processmgs.engine.processutil.models;

import android.os.Parcel;
import android.os.Parcelable;

/** Represents the status stats. */
public final class Status extends ProcFile {

    private Status(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
