/*
 * Describes an audio item of a course and can be passed through a Parcel. writeToParcel writes six
 * strings, and the Parcel constructor reads them back in the same order.
 */
package com.zalnera.social.bean.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualeno.framework.media.MediaEntity;

public class CourseAudio implements Parcelable {
    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR has media null.
     */
    public MediaEntity media;
    public String title;
    public String course_id;
    public String content_id;
    public String uri;
    public String image_uri;
    public String course_title;

    public CourseAudio() {
    }

    public static final Creator<CourseAudio> CREATOR = new Creator<CourseAudio>() {
        @Override
        public CourseAudio createFromParcel(Parcel in) {
            return new CourseAudio(in);
        }

        @Override
        public CourseAudio[] newArray(int size) {
            return new CourseAudio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the reads in the Parcel constructor. Any change to one must be
     * made to the other, or the fields come back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.course_id);
        dest.writeString(this.content_id);
        dest.writeString(this.uri);
        dest.writeString(this.image_uri);
        dest.writeString(this.course_title);
    }

    protected CourseAudio(Parcel in) {
        this.title = in.readString();
        this.course_id = in.readString();
        this.content_id = in.readString();
        this.uri = in.readString();
        this.image_uri = in.readString();
        this.course_title = in.readString();
    }
}
