/*
 * Wraps course search hits for display and for passing between Android components. Each
 * SearchCourseResultItemBean pairs a SearchCourseResult.CourseItem with a keyword and can
 * highlight that keyword in a description. The outer list carries these beans with a cursor and a
 * keyword. Both classes are Parcelable: the bean nests its course with writeParcelable, and the
 * list writes the beans as a typed list.
 */
package com.zalnera.social.bean.search;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;

import com.zalnera.social.R;

import java.util.List;

import unnamed.ClipboardUtil;

public class SearchCourseResultList implements Parcelable {

    /**
     * getHighLightedDesc reads keyword from this bean, so keyword must be set before highlighting.
     */
    public static class SearchCourseResultItemBean implements Parcelable {
        public String keyword;
        public SearchCourseResult.CourseItem course;

        public SearchCourseResultItemBean(SearchCourseResult.CourseItem course, String keyword) {
            this.course = course;
            this.keyword = keyword;
        }

        /**
         * Passes topicDesc and this bean's keyword to ClipboardUtil.highlightChars with the accent
         * color, and returns its result. Any exception from that call or from resolving the color
         * gives an empty builder instead.
         */
        public SpannableStringBuilder getHighLightedDesc(Context context, String topicDesc) {
            int normalColor = ContextCompat.getColor(context, R.color.witsColorAccent);
            try {
                // keyword 是搜索词，topicDesc是文本,keyword是高亮显示部分,color是高亮颜色
                return ClipboardUtil.highlightChars(topicDesc, keyword, ContextCompat.getColor(context, R.color.witsColorAccent));
            }catch (Exception e) {
                e.printStackTrace();
                return new SpannableStringBuilder("");
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // course is written first and keyword second, and the Parcel constructor reads them in
            // that order; a null course is written and read back as null.
            dest.writeParcelable(this.course, flags);
            dest.writeString(this.keyword);
        }

        /**
         * Leaves course and keyword null.
         */
        public SearchCourseResultItemBean() {
        }

        protected SearchCourseResultItemBean(Parcel in) {
            this.course = in.readParcelable(SearchCourseResult.CourseItem.class.getClassLoader());
            this.keyword = in.readString();
        }

        public static final Creator<SearchCourseResultItemBean> CREATOR = new Creator<SearchCourseResultItemBean>() {
            @Override
            public SearchCourseResultItemBean createFromParcel(Parcel source) {
                return new SearchCourseResultItemBean(source);
            }

            @Override
            public SearchCourseResultItemBean[] newArray(int size) {
                return new SearchCourseResultItemBean[size];
            }
        };
    }

    /**
     * Starts as an empty string, but either the parcel constructor or the three-argument
     * constructor can replace it with null.
     */
    public String next_cursor = "";
    public String keyword;
    /**
     * Written as a typed list, so rebuilding it needs SearchCourseResultItemBean.CREATOR rather
     * than a class loader.
     */
    public List<SearchCourseResultItemBean> courses  ;

    public SearchCourseResultList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order next_cursor, courses, keyword must match the Parcel constructor.
        dest.writeString(this.next_cursor);
        dest.writeTypedList(this.courses);
        dest.writeString(this.keyword);
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through courses.
     */
    public SearchCourseResultList(String next_cursor, List<SearchCourseResultItemBean> courses, String keyword) {
        this.next_cursor = next_cursor;
        this.courses = courses;
        this.keyword = keyword;
    }

    protected SearchCourseResultList(Parcel in) {
        this.next_cursor = in.readString();
        // Null if a null list was written.
        this.courses = in.createTypedArrayList(SearchCourseResultItemBean.CREATOR);
        this.keyword = in.readString();
    }

    public static final Creator<SearchCourseResultList> CREATOR = new Creator<SearchCourseResultList>() {
        @Override
        public SearchCourseResultList createFromParcel(Parcel source) {
            return new SearchCourseResultList(source);
        }

        @Override
        public SearchCourseResultList[] newArray(int size) {
            return new SearchCourseResultList[size];
        }
    };
}
