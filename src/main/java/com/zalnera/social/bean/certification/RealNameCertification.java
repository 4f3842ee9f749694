/*
 * Parcelable holder of one verification record. Its public fields can be set directly and are also
 * read through getters. writeToParcel and the Parcel constructor use the same order: status, name,
 * ID number, result. Changing one without the other shifts every later field.
 */
package com.zalnera.social.bean.certification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's real-name verification: status 1 under review, 2 passed, 3 refused; the name and ID
 * number sent, and the reviewer's result text.
 */
public class RealNameCertification implements Parcelable {
    /**
     * 0 after the no-arg constructor, which is none of the three documented statuses.
     */
    public int status;
    public String real_name;
    public String id_card_number;
    public String result;

    public RealNameCertification() {
    }

    /**
     * A string that was written as null comes back as null.
     */
    protected RealNameCertification(Parcel in) {
        status = in.readInt();
        real_name = in.readString();
        id_card_number = in.readString();
        result = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(real_name);
        dest.writeString(id_card_number);
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so the flags are 0.
        return 0;
    }

    public static final Creator<RealNameCertification> CREATOR = new Creator<RealNameCertification>() {
        @Override
        public RealNameCertification createFromParcel(Parcel in) {
            return new RealNameCertification(in);
        }

        @Override
        public RealNameCertification[] newArray(int size) {
            return new RealNameCertification[size];
        }
    };
}
