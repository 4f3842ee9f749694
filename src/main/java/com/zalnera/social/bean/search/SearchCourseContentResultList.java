/*
 * Wraps course-content search hits so each item can highlight the search keyword in a title, and
 * passes the list between components as a Parcel. The outer list holds the cursor, the keyword and
 * the items. Each SearchCourseContentResultItemBean pairs a keyword with a
 * SearchCourseContentResult.CourseContent. getHighLightedTitle hands a title and the item's
 * keyword to ClipboardUtil.highlightChars with the witsColorAccent color.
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

/**
 * 搜索课程内容包装类
 */

public class SearchCourseContentResultList implements Parcelable {

    public List<SearchCourseContentResultItemBean> courses;
    /**
     * Defaults to ""; the Parcel constructor does not assign this field, so an instance rebuilt
     * from a Parcel keeps this value.
     */
    public String next_cursor = "";
    public String keyWord;



    /**
     * Stores the arguments as given; the courses list is kept by reference, not copied.
     */
    public SearchCourseContentResultList(String next_cursor, String keyWord, List<SearchCourseContentResultItemBean> courses) {
        this.next_cursor = next_cursor;
        this.keyWord = keyWord;
        this.courses = courses;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only keyWord and the course list are written, keyWord first;
        // SearchCourseContentResultList(Parcel) reads them back in the same order.
        dest.writeString(this.keyWord);
        dest.writeTypedList(this.courses);
    }

    public SearchCourseContentResultList() {
    }

    protected SearchCourseContentResultList(Parcel in) {
        this.keyWord = in.readString();
        // Each element is rebuilt through SearchCourseContentResultItemBean.CREATOR; a null list
        // written by writeTypedList comes back as null.
        this.courses = in.createTypedArrayList(SearchCourseContentResultItemBean.CREATOR);
    }

    public static final Creator<SearchCourseContentResultList> CREATOR = new Creator<SearchCourseContentResultList>() {
        @Override
        public SearchCourseContentResultList createFromParcel(Parcel source) {
            return new SearchCourseContentResultList(source);
        }

        @Override
        public SearchCourseContentResultList[] newArray(int size) {
            return new SearchCourseContentResultList[size];
        }
    };

    public static class SearchCourseContentResultItemBean implements android.os.Parcelable {

        //重要的keyWord，用于高亮显示
        public String keyword;

        public SearchCourseContentResult.CourseContent course;


        public SearchCourseContentResultItemBean(String keyword, SearchCourseContentResult.CourseContent course) {
            this.keyword = keyword;
            this.course = course;
        }

        /**
         * Highlights this.keyword inside the title the caller passes in, not inside the course's
         * own title, so the caller chooses which text to show. Any exception thrown inside the try
         * returns an empty builder.
         */
        public SpannableStringBuilder getHighLightedTitle(Context mContext, String origTitleStr ) {

            int colorAccent = ContextCompat.getColor(mContext, R.color.witsColorAccent);
            try {
                return ClipboardUtil.highlightChars(origTitleStr, this.keyword, ContextCompat.getColor(mContext, R.color.witsColorAccent));
            } catch (Exception e) {
                e.printStackTrace();
                return new SpannableStringBuilder("");
            }
        }


        public SearchCourseContentResult.CourseContent getCourse() {
            return course;
        }

        public void setCourse(SearchCourseContentResult.CourseContent course) {
            this.course = course;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The keyword goes first, then the CourseContent via writeParcelable; the Parcel
            // constructor reads them in that order using CourseContent's class loader.
            dest.writeString(this.keyword);
            dest.writeParcelable(this.course, flags);
        }

        public SearchCourseContentResultItemBean() {
        }

        protected SearchCourseContentResultItemBean(Parcel in) {
            this.keyword = in.readString();
            this.course = in.readParcelable(SearchCourseContentResult.CourseContent.class.getClassLoader());
        }

        /**
         * The outer list's createTypedArrayList uses this creator to rebuild each item.
         */
        public static final Creator<SearchCourseContentResultItemBean> CREATOR = new Creator<SearchCourseContentResultItemBean>() {
            @Override
            public SearchCourseContentResultItemBean createFromParcel(Parcel source) {
                return new SearchCourseContentResultItemBean(source);
            }

            @Override
            public SearchCourseContentResultItemBean[] newArray(int size) {
                return new SearchCourseContentResultItemBean[size];
            }
        };
    }


}
