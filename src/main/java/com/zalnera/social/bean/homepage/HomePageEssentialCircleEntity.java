/*
 * Parcelable holder of a CircleDetail list with a title and a category string; writeToParcel sends
 * list, title and category in that order, and the protected constructor that CREATOR calls reads
 * them back the same way.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.circle.CircleDetail;

import java.util.List;

public class HomePageEssentialCircleEntity implements Parcelable {

    public List<CircleDetail> items;
    public String title;
    public String category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the size and then each CircleDetail through its own writeToParcel,
        // or -1 for a null list.
        dest.writeTypedList(this.items);
        dest.writeString(this.title);
        dest.writeString(this.category);
    }

    public HomePageEssentialCircleEntity() {
    }

    protected HomePageEssentialCircleEntity(Parcel in) {
        // A size of -1 turns back into a null list here, and an empty list stays empty.
        this.items = in.createTypedArrayList(CircleDetail.CREATOR);
        this.title = in.readString();
        this.category = in.readString();
    }

    public static final Creator<HomePageEssentialCircleEntity> CREATOR = new Creator<HomePageEssentialCircleEntity>() {
        @Override
        public HomePageEssentialCircleEntity createFromParcel(Parcel source) {
            return new HomePageEssentialCircleEntity(source);
        }

        @Override
        public HomePageEssentialCircleEntity[] newArray(int size) {
            return new HomePageEssentialCircleEntity[size];
        }
    };
}
