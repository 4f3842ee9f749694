/*
 * Pairs a numeric status id with its text and lets the pair travel in a Parcel as CircleDetail's
 * status field. CircleDetail.isNormalPremium compares the id with CircleStatusId.STATUS_BAN.
 */
package com.zalnera.social.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleStatus implements Parcelable {

    public int id;
    public String status;

    public CircleStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int before the string, and the Parcel constructor reads them in that order.
        dest.writeInt(this.id);
        dest.writeString(this.status);
    }

    protected CircleStatus(Parcel in) {
        this.id = in.readInt();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<CircleStatus> CREATOR = new Parcelable.Creator<CircleStatus>() {
        @Override
        public CircleStatus createFromParcel(Parcel source) {
            return new CircleStatus(source);
        }

        @Override
        public CircleStatus[] newArray(int size) {
            return new CircleStatus[size];
        }
    };
}
