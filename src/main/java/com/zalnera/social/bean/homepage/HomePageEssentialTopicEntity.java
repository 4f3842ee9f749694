/*
 * Parcelable holder of a TopicDetailEntity list with a title and a category string; writeToParcel
 * sends list, title and category in that order, and the protected constructor that CREATOR calls
 * reads them back the same way.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.List;

public class HomePageEssentialTopicEntity implements Parcelable {

    public List<TopicDetailEntity> items;
    public String title;
    public String category;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each topic is written by its own writeToParcel after a size prefix; a null list is
        // written as size -1.
        dest.writeTypedList(this.items);
        dest.writeString(this.title);
        dest.writeString(this.category);
    }

    public HomePageEssentialTopicEntity() {
    }

    protected HomePageEssentialTopicEntity(Parcel in) {
        // TopicDetailEntity.CREATOR rebuilds each element; size -1 gives a null list and size 0 an
        // empty one.
        this.items = in.createTypedArrayList(TopicDetailEntity.CREATOR);
        this.title = in.readString();
        this.category = in.readString();
    }

    public static final Parcelable.Creator<HomePageEssentialTopicEntity> CREATOR = new Parcelable.Creator<HomePageEssentialTopicEntity>() {
        @Override
        public HomePageEssentialTopicEntity createFromParcel(Parcel source) {
            return new HomePageEssentialTopicEntity(source);
        }

        @Override
        public HomePageEssentialTopicEntity[] newArray(int size) {
            return new HomePageEssentialTopicEntity[size];
        }
    };
}
