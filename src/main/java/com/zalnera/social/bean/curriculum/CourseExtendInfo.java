/*
 * Holds the extra order data for a course, such as the actual course, circle, period, payment
 * timing and SPU id, and carries it through a Parcel. The writes and the Parcel constructor's
 * reads follow one fixed field order.
 */
package com.zalnera.social.bean.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.course.CourseDetailEntity;

public class CourseExtendInfo implements Parcelable {

    public String actual_course_from;
    public int actual_course_id;
    public String course_id;
    public String circle_id;
    public int period;
    public int remain_time_to_pay;
    public int spu_id;
    public int total_time_to_pay;

    /**
     * Private and not exposed here, yet still written to and read from the Parcel.
     */
    private CourseDetailEntity.ContentQuery content_query;

    public static final Creator<CourseExtendInfo> CREATOR = new Creator<CourseExtendInfo>() {
        @Override
        public CourseExtendInfo createFromParcel(Parcel in) {
            return new CourseExtendInfo(in);
        }

        @Override
        public CourseExtendInfo[] newArray(int size) {
            return new CourseExtendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the eight plain fields, then the ContentQuery as a nested parcelable. The Parcel
     * constructor must read them in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actual_course_from);
        dest.writeInt(this.actual_course_id);
        dest.writeString(this.course_id);
        dest.writeString(this.circle_id);
        dest.writeInt(this.period);
        dest.writeInt(this.remain_time_to_pay);
        dest.writeInt(this.spu_id);
        dest.writeInt(this.total_time_to_pay);
        dest.writeParcelable(this.content_query, flags);
    }

    public CourseExtendInfo() {
    }

    /**
     * Uses ContentQuery's class loader so the nested parcelable can be rebuilt. A null query
     * written by writeParcelable comes back as null.
     */
    protected CourseExtendInfo(Parcel in) {
        this.actual_course_from = in.readString();
        this.actual_course_id = in.readInt();
        this.course_id = in.readString();
        this.circle_id = in.readString();
        this.period = in.readInt();
        this.remain_time_to_pay = in.readInt();
        this.spu_id = in.readInt();
        this.total_time_to_pay = in.readInt();
        this.content_query = in.readParcelable(CourseDetailEntity.ContentQuery.class.getClassLoader());
    }

}
