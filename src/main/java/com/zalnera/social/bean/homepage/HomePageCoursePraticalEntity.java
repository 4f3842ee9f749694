/*
 * Holds a home-page course section with a category, a title and a course list, parcelled for
 * transfer between Android components. The Parcel carries category, title and then items. The
 * Parcel constructor reads them back in that order and rebuilds the list through
 * HomePageIndividualCourseEntity.CREATOR.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <pre>
 *     desc   : 首页精选课程 / 实战练习
 * </pre>
 */
public class HomePageCoursePraticalEntity implements Parcelable {

    public String                        category;
    public String                        title;
    public List<HomePageIndividualCourseEntity> items;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        dest.writeString(this.title);
        // A null items list is written as length -1 and read back as null; an empty list comes
        // back as an empty list.
        dest.writeTypedList(this.items);
    }

    public HomePageCoursePraticalEntity() {
    }

    protected HomePageCoursePraticalEntity(Parcel in) {
        this.category = in.readString();
        this.title = in.readString();
        this.items = in.createTypedArrayList(HomePageIndividualCourseEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomePageCoursePraticalEntity> CREATOR = new Creator<HomePageCoursePraticalEntity>() {
        @Override
        public HomePageCoursePraticalEntity createFromParcel(Parcel source) {
            return new HomePageCoursePraticalEntity(source);
        }

        @Override
        public HomePageCoursePraticalEntity[] newArray(int size) {
            return new HomePageCoursePraticalEntity[size];
        }
    };
}
