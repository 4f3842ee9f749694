/*
 * Holds a home-page free-trial section: a title, a category and a list of trial courses, each of
 * which lists its own content entries. Three levels of Parcelable beans nest through
 * writeTypedList and createTypedArrayList, and each level uses the CREATOR of the level below to
 * rebuild it. Each level's writeToParcel and Parcel constructor must keep the same field order,
 * because a Parcel carries no field names.
 */
package com.zalnera.social.bean.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <pre>
 *     desc   : 首页精选课程 /免费试听表
 * </pre>
 */
public class HomePageCourseFreeTrialEntity  implements Parcelable{

    public String title;
    public String category;
    public List<HomePageCourseTrialItemEntity> items;

    /**
     * One trial course. id and image_uri are public fields, while course_name and items are
     * reached through getters and setters that only read or assign the field.
     */
    public static class HomePageCourseTrialItemEntity  implements Parcelable{

        public long id;
        public String image_uri;
        private String course_name;
        private List<ItemsBean> items;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Writes id, course_name and then the entries list; the Parcel constructor reads the same
         * three in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.course_name);
            dest.writeTypedList(this.items);
        }

        public HomePageCourseTrialItemEntity() {
        }

        protected HomePageCourseTrialItemEntity(Parcel in) {
            this.id = in.readLong();
            this.course_name = in.readString();
            // Rebuilds the entries through the nested ItemsBean.CREATOR. A list written as length
            // -1 (null) comes back null rather than empty.
            this.items = in.createTypedArrayList(ItemsBean.CREATOR);
        }

        public static final Creator<HomePageCourseTrialItemEntity> CREATOR = new Creator<HomePageCourseTrialItemEntity>() {
            @Override
            public HomePageCourseTrialItemEntity createFromParcel(Parcel source) {
                return new HomePageCourseTrialItemEntity(source);
            }

            @Override
            public HomePageCourseTrialItemEntity[] newArray(int size) {
                return new HomePageCourseTrialItemEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One content entry inside a trial course. All fields are private with plain accessors,
         * the boolean fields use isIs_ getters, and none of the accessors check or change the
         * values they handle.
         */
        public static class ItemsBean  implements Parcelable{
            private long id;
            private String content_type;
            private long content_id;
            private String content_title;
            private String content_short;
            private String content_image;
            private long content_updated_at;
            private boolean is_priced;
            private long display_user_id;
            private long content_display_time;
            private boolean is_trail;
            private boolean is_audio;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getContent_type() {
                return content_type;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public long getContent_id() {
                return content_id;
            }

            public void setContent_id(long content_id) {
                this.content_id = content_id;
            }

            public String getContent_title() {
                return content_title;
            }

            public void setContent_title(String content_title) {
                this.content_title = content_title;
            }

            public String getContent_short() {
                return content_short;
            }

            public void setContent_short(String content_short) {
                this.content_short = content_short;
            }

            public String getContent_image() {
                return content_image;
            }

            public void setContent_image(String content_image) {
                this.content_image = content_image;
            }

            public long getContent_updated_at() {
                return content_updated_at;
            }

            public void setContent_updated_at(long content_updated_at) {
                this.content_updated_at = content_updated_at;
            }

            public boolean isIs_priced() {
                return is_priced;
            }

            public void setIs_priced(boolean is_priced) {
                this.is_priced = is_priced;
            }

            public long getDisplay_user_id() {
                return display_user_id;
            }

            public void setDisplay_user_id(long display_user_id) {
                this.display_user_id = display_user_id;
            }

            public long getContent_display_time() {
                return content_display_time;
            }

            public void setContent_display_time(long content_display_time) {
                this.content_display_time = content_display_time;
            }

            public boolean isIs_trail() {
                return is_trail;
            }

            public void setIs_trail(boolean is_trail) {
                this.is_trail = is_trail;
            }

            public boolean isIs_audio() {
                return is_audio;
            }

            public void setIs_audio(boolean is_audio) {
                this.is_audio = is_audio;
            }

            /**
             * Writes content_image and content_updated_at before content_short, which differs from
             * the declaration order, and the Parcel constructor follows this write order. Moving a
             * line on one side only shifts every later read; for example, content_short would
             * receive the image string.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.content_type);
                dest.writeLong(this.content_id);
                dest.writeString(this.content_title);

                dest.writeString(this.content_image);
                dest.writeLong(this.content_updated_at);
                // is_priced, is_trail and is_audio each take a byte of 1 or 0; any non-zero byte
                // reads back as true.
                dest.writeByte(this.is_priced ? (byte) 1 : (byte) 0);
                dest.writeString(this.content_short);
                dest.writeLong(this.display_user_id);
                dest.writeLong(this.content_display_time);
                dest.writeByte(this.is_trail ? (byte) 1 : (byte) 0);
                dest.writeByte(this.is_audio ? (byte) 1 : (byte) 0);
            }

            public ItemsBean() {
            }

            /**
             * Reads in exactly the write order: id, content_type, content_id, content_title,
             * content_image, content_updated_at, is_priced, content_short, display_user_id,
             * content_display_time, is_trail, is_audio.
             */
            protected ItemsBean(Parcel in) {
                this.id = in.readLong();
                this.content_type = in.readString();
                this.content_id = in.readLong();
                this.content_title = in.readString();
                this.content_image = in.readString();
                this.content_updated_at = in.readLong();
                this.is_priced = in.readByte() != 0;
                this.content_short = in.readString();
                this.display_user_id = in.readLong();
                this.content_display_time = in.readLong();
                this.is_trail = in.readByte() != 0;
                this.is_audio = in.readByte() != 0;
            }

            public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
                @Override
                public ItemsBean createFromParcel(Parcel source) {
                    return new ItemsBean(source);
                }

                @Override
                public ItemsBean[] newArray(int size) {
                    return new ItemsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer level writes title, category, then the trial course list, and the Parcel
        // constructor reads them in the same order.
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeTypedList(this.items);
    }

    public HomePageCourseFreeTrialEntity() {
    }

    protected HomePageCourseFreeTrialEntity(Parcel in) {
        this.title = in.readString();
        this.category = in.readString();
        // Each trial course is rebuilt by HomePageCourseTrialItemEntity.CREATOR, which in turn
        // rebuilds its own entries.
        this.items = in.createTypedArrayList(HomePageCourseTrialItemEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to restore the whole three-level structure from a Parcel.
     */
    public static final Parcelable.Creator<HomePageCourseFreeTrialEntity> CREATOR = new Parcelable.Creator<HomePageCourseFreeTrialEntity>() {
        @Override
        public HomePageCourseFreeTrialEntity createFromParcel(Parcel source) {
            return new HomePageCourseFreeTrialEntity(source);
        }

        @Override
        public HomePageCourseFreeTrialEntity[] newArray(int size) {
            return new HomePageCourseFreeTrialEntity[size];
        }
    };
}
