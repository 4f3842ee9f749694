/*
 * Describes one course order as the user sees it: order number, title, image, price, time,
 * payability, channel, status and type. It carries a ContentQuery and a CourseExtendInfo as nested
 * parcelables. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zalnera.social.bean.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.course.CourseDetailEntity;

public class MyOrderCourse implements Parcelable {

    public String order_no;
    public String title;
    public CourseDetailEntity.ContentQuery content_query;
    public String image;
    public int price;
    public long ordered_time;
    public boolean payable;
    public String pay_channel;
    public String order_status;
    public String order_type;
    public CourseExtendInfo extend_info;


    public static final Creator<MyOrderCourse> CREATOR = new Creator<MyOrderCourse>() {
        @Override
        public MyOrderCourse createFromParcel(Parcel in) {
            return new MyOrderCourse(in);
        }

        @Override
        public MyOrderCourse[] newArray(int size) {
            return new MyOrderCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the strings and numbers, then payable as a byte (1 for true, 0 for false). The two
     * nested parcelables go at their fixed positions. Reordering any write without changing the
     * constructor to match shifts every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_no);
        dest.writeString(this.title);
        dest.writeParcelable(this.content_query, flags);
        dest.writeString(this.image);
        dest.writeInt(this.price);
        dest.writeLong(this.ordered_time);
        dest.writeByte(this.payable ? (byte) 1 : (byte) 0);
        dest.writeString(this.pay_channel);
        dest.writeString(this.order_status);
        dest.writeString(this.order_type);
        dest.writeParcelable(this.extend_info, flags);
    }

    public MyOrderCourse() {
    }

    /**
     * Reads in the write order. payable is true for any non-zero byte, and each nested object is
     * rebuilt with its own class's loader.
     */
    protected MyOrderCourse(Parcel in) {
        this.order_no = in.readString();
        this.title = in.readString();
        this.content_query = in.readParcelable(CourseDetailEntity.ContentQuery.class.getClassLoader());
        this.image = in.readString();
        this.price = in.readInt();
        this.ordered_time = in.readLong();
        this.payable = in.readByte() != 0;
        this.pay_channel = in.readString();
        this.order_status = in.readString();
        this.order_type = in.readString();
        this.extend_info = in.readParcelable(CourseExtendInfo.class.getClassLoader());
    }

}
