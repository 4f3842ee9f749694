/*
 * Parcelable category with public fields. The Parcel constructor reads key, name and img in the
 * order writeToParcel writes them.
 */
package com.zalnera.social.bean.circle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle category: its key, shown name and icon.
 */
public class Category implements Parcelable {
    /**
     * Strings that were null stay null through parcelling.
     */
    public String key;
    public String name;
    public String img;

    public Category() {
    }

    protected Category(Parcel in) {
        key = in.readString();
        name = in.readString();
        img = in.readString();
    }

    /**
     * Only name has a getter; key and img are read as fields.
     */
    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its exact name CREATOR when it unparcels a Category.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
