/*
 * Parcelable group of HomePageIndividualCourseEntity items with a title and a category; CREATOR
 * rebuilds it through the protected Parcel constructor.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomePageMallEntity implements Parcelable {

    public List<HomePageIndividualCourseEntity> items;
    public String title;
    public String category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title and category are written before the item list here, and the constructor reads in
        // that same order, so both methods must change together.
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeTypedList(this.items);
    }

    public HomePageMallEntity() {
    }

    protected HomePageMallEntity(Parcel in) {
        this.title = in.readString();
        this.category = in.readString();
        // Each course is rebuilt by HomePageIndividualCourseEntity.CREATOR; a list written as null
        // comes back null.
        this.items = in.createTypedArrayList(HomePageIndividualCourseEntity.CREATOR);
    }

    public static final Creator<HomePageMallEntity> CREATOR = new Creator<HomePageMallEntity>() {
        @Override
        public HomePageMallEntity createFromParcel(Parcel source) {
            return new HomePageMallEntity(source);
        }

        @Override
        public HomePageMallEntity[] newArray(int size) {
            return new HomePageMallEntity[size];
        }
    };
}
