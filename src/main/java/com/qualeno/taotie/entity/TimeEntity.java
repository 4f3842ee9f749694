/*
 * Holds one server time value in milliseconds and can be passed as a Parcelable. The parcel
 * carries only that long, and it is written and read in the same order.
 */
package com.qualeno.taotie.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeEntity implements Parcelable {
    protected TimeEntity(Parcel in) {
        time = in.readLong();
    }

    public static final Creator<TimeEntity> CREATOR = new Creator<TimeEntity>() {
        @Override
        public TimeEntity createFromParcel(Parcel in) {
            return new TimeEntity(in);
        }

        @Override
        public TimeEntity[] newArray(int size) {
            return new TimeEntity[size];
        }
    };

    public long time;

    public TimeEntity() {
    }

    @Override
    public int describeContents() {
        // Reports no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
    }
}
