/*
 * Parcelable pair of strings with public fields. writeToParcel writes category and then name, and
 * the Parcel constructor reads them back in that same order.
 */
package com.zalnera.social.bean.circlesquare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle category of the square's hot circles: its key and shown name.
 */
public class CircleSquareCircleCategoryNameList implements Parcelable {
    /**
     * The category key; it is parcelled as a string and may be null.
     */
    public String category;
    public String name;

    public CircleSquareCircleCategoryNameList() {
    }

    /**
     * Swapping these two reads would exchange key and name without any error.
     */
    protected CircleSquareCircleCategoryNameList(Parcel in) {
        category = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR when it unparcels the class.
     */
    public static final Creator<CircleSquareCircleCategoryNameList> CREATOR = new Creator<CircleSquareCircleCategoryNameList>() {
        @Override
        public CircleSquareCircleCategoryNameList createFromParcel(Parcel in) {
            return new CircleSquareCircleCategoryNameList(in);
        }

        @Override
        public CircleSquareCircleCategoryNameList[] newArray(int size) {
            return new CircleSquareCircleCategoryNameList[size];
        }
    };
}
