/*
 * Describes a home-page course list section: a list type key and name, a paging cursor, a title, a
 * total count and the course entries. All of it is Parcelable so the section can be handed between
 * Android components. The writer nests ListTypeBean with writeParcelable and the courses with
 * writeTypedList, and the Parcel constructor reads them back in the same sequence.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <pre>
 *     desc   : 首页精选课程 / 课程推荐表
 * </pre>
 */
public class HomePageCourseBookEntity implements Parcelable {

    public ListTypeBean                  list_type;
    public String                        next_cursor;
    public String                        title;
    public int                           total_count;
    public List<HomePageIndividualCourseEntity> items;

    /**
     * Key and name pair, parcelled key first and read back in that order.
     */
    public static class ListTypeBean implements Parcelable {
        public String key;
        public String name;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeString(this.name);
        }

        public ListTypeBean() {
        }

        protected ListTypeBean(Parcel in) {
            this.key = in.readString();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListTypeBean> CREATOR = new Creator<ListTypeBean>() {
            @Override
            public ListTypeBean createFromParcel(Parcel source) {
                return new ListTypeBean(source);
            }

            @Override
            public ListTypeBean[] newArray(int size) {
                return new ListTypeBean[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is list_type, next_cursor, title, total_count, items, and the Parcel
        // constructor must consume exactly that order.
        dest.writeParcelable(this.list_type, flags);
        dest.writeString(this.next_cursor);
        dest.writeString(this.title);
        dest.writeInt(this.total_count);
        dest.writeTypedList(this.items);
    }

    public HomePageCourseBookEntity() {
    }

    protected HomePageCourseBookEntity(Parcel in) {
        this.list_type = in.readParcelable(ListTypeBean.class.getClassLoader());
        this.next_cursor = in.readString();
        this.title = in.readString();
        this.total_count = in.readInt();
        // Elements are rebuilt with HomePageIndividualCourseEntity.CREATOR, so that type must
        // write exactly what its own constructor reads. A null list round-trips as null.
        this.items = in.createTypedArrayList(HomePageIndividualCourseEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomePageCourseBookEntity> CREATOR = new Creator<HomePageCourseBookEntity>() {
        @Override
        public HomePageCourseBookEntity createFromParcel(Parcel source) {
            return new HomePageCourseBookEntity(source);
        }

        @Override
        public HomePageCourseBookEntity[] newArray(int size) {
            return new HomePageCourseBookEntity[size];
        }
    };
}
