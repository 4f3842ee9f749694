/*
 * Holds the home page response as nine nested sections and carries them across Android Parcel
 * boundaries. writeToParcel writes each section as a nested Parcelable, and the Parcel constructor
 * reads them back one after another. The two methods must therefore list the fields in the same
 * order, so a new section has to go at the same position in both. CREATOR hands a Parcel to the
 * protected constructor and sizes arrays for the framework.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageResponseEntity implements Parcelable {


    /**
     * Four sections share HomePageCourseMasterEntity and differ only by field name and their slot
     * in the parcel.
     */
    public HomePageCourseMasterEntity course_master;
    public HomePageCourseMasterEntity course_master_video;

    public HomePageCourseMasterEntity course_meet_event;
    public HomePageCourseMasterEntity course_practical;
    public HomePageCourseFreeTrialEntity course_trail;  //免费课程

    public HomePageEssentialCircleEntity essential_circle;
    public HomePageEssentialTopicEntity essential_topic;
    public HomePageMallEntity course_wits_mall; //智识商城
    public HomePageCourseBookEntity course_book; //智识书箱


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (master, video, meet event, practical, trial, circle, topic, mall,
        // book) is the read order in the Parcel constructor. A null section is written as a null
        // parcelable and comes back as null.
        dest.writeParcelable(this.course_master, flags);
        dest.writeParcelable(this.course_master_video, flags);
        dest.writeParcelable(this.course_meet_event, flags);
        dest.writeParcelable(this.course_practical, flags);
        dest.writeParcelable(this.course_trail, flags);
        dest.writeParcelable(this.essential_circle, flags);
        dest.writeParcelable(this.essential_topic, flags);
        dest.writeParcelable(this.course_wits_mall, flags);
        dest.writeParcelable(this.course_book, flags);
    }

    public HomePageResponseEntity() {
    }

    protected HomePageResponseEntity(Parcel in) {
        // Each read passes the section class's loader so the nested creator can be found. A read
        // out of step with writeToParcel misreads every later section.
        this.course_master = in.readParcelable(HomePageCourseMasterEntity.class.getClassLoader());
        this.course_master_video = in.readParcelable(HomePageCourseMasterEntity.class.getClassLoader());
        this.course_meet_event = in.readParcelable(HomePageCourseMasterEntity.class.getClassLoader());
        this.course_practical = in.readParcelable(HomePageCourseMasterEntity.class.getClassLoader());
        this.course_trail = in.readParcelable(HomePageCourseFreeTrialEntity.class.getClassLoader());
        this.essential_circle = in.readParcelable(HomePageEssentialCircleEntity.class.getClassLoader());
        this.essential_topic = in.readParcelable(HomePageEssentialTopicEntity.class.getClassLoader());
        this.course_wits_mall = in.readParcelable(HomePageMallEntity.class.getClassLoader());
        this.course_book = in.readParcelable(HomePageCourseBookEntity.class.getClassLoader());
    }

    public static final Creator<HomePageResponseEntity> CREATOR = new Creator<HomePageResponseEntity>() {
        @Override
        public HomePageResponseEntity createFromParcel(Parcel source) {
            return new HomePageResponseEntity(source);
        }

        @Override
        public HomePageResponseEntity[] newArray(int size) {
            return new HomePageResponseEntity[size];
        }
    };
}
