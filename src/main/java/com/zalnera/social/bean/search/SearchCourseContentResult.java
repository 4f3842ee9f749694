/*
 * Models a page of course-content search results and lets it travel in a Parcel. The outer object
 * holds the paging cursor, the total count and a list of CourseContent items. Each CourseContent
 * holds a title, summary, image, two timestamps, an id, five media and pricing flags, and a
 * CourseItemBean naming its course. Parceling is nested: the outer writer writes the list with
 * writeTypedList, each CourseContent writes its CourseItemBean with writeParcelable, and every
 * Parcel constructor reads fields back in its writer's order.
 */
package com.zalnera.social.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


public class SearchCourseContentResult implements Parcelable {


    private String next_cursor;
    private int total_count;
    private List<CourseContent> items;

    public List<CourseContent> getItems() {
        return items;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setItems(List<CourseContent> items) {
        this.items = items;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is next_cursor, total_count, items. Each list element is written through its
        // own writeToParcel, and a null list is written as a -1 length marker.
        dest.writeString(this.next_cursor);
        dest.writeInt(this.total_count);
        dest.writeTypedList(this.items);
    }

    public SearchCourseContentResult() {
    }

    protected SearchCourseContentResult(Parcel in) {
        this.next_cursor = in.readString();
        this.total_count = in.readInt();
        // createTypedArrayList builds each element with CourseContent.CREATOR and returns null
        // when the writer recorded a null list, so items may be null after unparceling.
        this.items = in.createTypedArrayList(CourseContent.CREATOR);
    }

    /**
     * The Android framework looks up this field by name to recreate the result from a Parcel.
     */
    public static final Creator<SearchCourseContentResult> CREATOR = new Creator<SearchCourseContentResult>() {
        @Override
        public SearchCourseContentResult createFromParcel(Parcel source) {
            return new SearchCourseContentResult(source);
        }

        @Override
        public SearchCourseContentResult[] newArray(int size) {
            return new SearchCourseContentResult[size];
        }
    };

    /**
     * One course-content hit; its five boolean flags travel as single bytes, 1 for true and 0 for
     * false.
     */
    public static class CourseContent implements android.os.Parcelable {

        private long content_display_time;
        private String content_image;
        private String content_short;
        private String content_title;
        private long content_updated_at;
        private CourseItemBean course_item;
        private long id;
        private boolean is_audio;
        private boolean is_priced;
        private boolean is_text;
        private boolean is_trail;
        private boolean is_video;

        public long getContent_display_time() {
            return content_display_time;
        }

        public String getContent_image() {
            return content_image;
        }

        public String getContent_short() {
            return content_short;
        }

        public String getContent_title() {
            return content_title;
        }

        public long getContent_updated_at() {
            return content_updated_at;
        }

        public CourseItemBean getCourse_item() {
            return course_item;
        }

        public long getId() {
            return id;
        }

        public boolean isIs_audio() {
            return is_audio;
        }

        public boolean isIs_priced() {
            return is_priced;
        }

        public boolean isIs_text() {
            return is_text;
        }

        public boolean isIs_trail() {
            return is_trail;
        }

        public boolean isIs_video() {
            return is_video;
        }

        public void setContent_display_time(long content_display_time) {
            this.content_display_time = content_display_time;
        }

        public void setContent_image(String content_image) {
            this.content_image = content_image;
        }

        public void setContent_short(String content_short) {
            this.content_short = content_short;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }

        public void setContent_updated_at(long content_updated_at) {
            this.content_updated_at = content_updated_at;
        }

        public void setCourse_item(CourseItemBean course_item) {
            this.course_item = course_item;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIs_audio(boolean is_audio) {
            this.is_audio = is_audio;
        }

        public void setIs_priced(boolean is_priced) {
            this.is_priced = is_priced;
        }

        public void setIs_text(boolean is_text) {
            this.is_text = is_text;
        }

        public void setIs_trail(boolean is_trail) {
            this.is_trail = is_trail;
        }

        public void setIs_video(boolean is_video) {
            this.is_video = is_video;
        }

        public CourseContent() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The layout is content_display_time, content_image, content_short, content_title,
            // content_updated_at, course_item and id, then is_audio, is_priced, is_text, is_trail
            // and is_video. CourseContent(Parcel) must follow this exact order, or every later
            // field is read from the wrong position.
            dest.writeLong(this.content_display_time);
            dest.writeString(this.content_image);
            dest.writeString(this.content_short);
            dest.writeString(this.content_title);
            dest.writeLong(this.content_updated_at);
            // writeParcelable records the class name before the object's data, so a null
            // course_item is written as a null marker and read back as null.
            dest.writeParcelable(this.course_item, flags);
            dest.writeLong(this.id);
            dest.writeByte(this.is_audio ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_priced ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_text ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_trail ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
        }

        protected CourseContent(Parcel in) {
            this.content_display_time = in.readLong();
            this.content_image = in.readString();
            this.content_short = in.readString();
            this.content_title = in.readString();
            this.content_updated_at = in.readLong();
            // CourseItemBean's class loader lets readParcelable resolve the class named in the
            // stream.
            this.course_item = in.readParcelable(CourseItemBean.class.getClassLoader());
            this.id = in.readLong();
            this.is_audio = in.readByte() != 0;
            this.is_priced = in.readByte() != 0;
            this.is_text = in.readByte() != 0;
            this.is_trail = in.readByte() != 0;
            this.is_video = in.readByte() != 0;
        }

        /**
         * The outer createTypedArrayList call uses this creator directly to build each list
         * element.
         */
        public static final Creator<CourseContent> CREATOR = new Creator<CourseContent>() {
            @Override
            public CourseContent createFromParcel(Parcel source) {
                return new CourseContent(source);
            }

            @Override
            public CourseContent[] newArray(int size) {
                return new CourseContent[size];
            }
        };

        /**
         * Identifies the course a content item belongs to by id, image_uri and name, which
         * writeToParcel and CourseItemBean(Parcel) handle in that order.
         */
        public static class CourseItemBean implements android.os.Parcelable {

            private long id;
            private String image_uri;
            private String name;

            public long getId() {
                return id;
            }

            public String getImage_uri() {
                return image_uri;
            }

            public String getName() {
                return name;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setImage_uri(String image_uri) {
                this.image_uri = image_uri;
            }

            public void setName(String name) {
                this.name = name;
            }

            public CourseItemBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeString(this.image_uri);
                dest.writeString(this.name);
            }

            protected CourseItemBean(Parcel in) {
                this.id = in.readLong();
                this.image_uri = in.readString();
                this.name = in.readString();
            }

            /**
             * This is required because CourseContent reads this type through readParcelable, which
             * finds the CREATOR by name.
             */
            public static final Creator<CourseItemBean> CREATOR = new Creator<CourseItemBean>() {
                @Override
                public CourseItemBean createFromParcel(Parcel source) {
                    return new CourseItemBean(source);
                }

                @Override
                public CourseItemBean[] newArray(int size) {
                    return new CourseItemBean[size];
                }
            };
        }
    }
}
