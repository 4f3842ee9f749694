/*
 * Groups four kinds of search result (course, course content, circle and topic) into one object;
 * the constructor stores each argument exactly as passed, nulls included.
 */
package com.zalnera.social.bean.search;

public class SearchAllResultList {

    public SearchCourseResult courseResultLists;
    public SearchCourseContentResult courseContentResultLists;
    public CircleResultList circleResultList;
    public TopicResultList topicResultList;


    public SearchAllResultList(SearchCourseResult courseResultLists, SearchCourseContentResult courseContentResultLists, CircleResultList circleResultList, TopicResultList topicResultList) {
        this.courseResultLists = courseResultLists;
        this.courseContentResultLists = courseContentResultLists;
        this.circleResultList = circleResultList;
        this.topicResultList = topicResultList;
    }
}
