/*
 * Holds a home-page course section with a category, a title and a list of courses, parcelled so it
 * can move between Android components. Fields are written in the order category, items, title, and
 * the Parcel constructor reads them in that order. The course list is rebuilt through
 * HomePageIndividualCourseEntity.CREATOR.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <pre>
 *     desc   : 首页精选课程 / 名师讲堂
 * </pre>
 */
public class HomePageCourseMasterEntity implements Parcelable {

    public String                        category;
    public List<HomePageIndividualCourseEntity> items;
    public String                        title;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        // The list sits between the two strings here, unlike in HomePageCoursePraticalEntity, so
        // keep this writer and its reader in step.
        dest.writeTypedList(this.items);
        dest.writeString(this.title);
    }

    public HomePageCourseMasterEntity() {
    }

    protected HomePageCourseMasterEntity(Parcel in) {
        this.category = in.readString();
        this.items = in.createTypedArrayList(HomePageIndividualCourseEntity.CREATOR);
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomePageCourseMasterEntity> CREATOR = new Creator<HomePageCourseMasterEntity>() {
        @Override
        public HomePageCourseMasterEntity createFromParcel(Parcel source) {
            return new HomePageCourseMasterEntity(source);
        }

        @Override
        public HomePageCourseMasterEntity[] newArray(int size) {
            return new HomePageCourseMasterEntity[size];
        }
    };
}
