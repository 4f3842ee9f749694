/*
 * Plain, non-Parcelable row model for the home page course feed: an int view_type tag, with
 * thirteen VIEW_TYPE constants numbered 1 to 13, plus nullable slots for each kind of payload,
 * from carousel and course data to free-trial, essential circle and topic, book and mall entities.
 * The class itself does not enforce which slot goes with which tag.
 */
package com.zalnera.social.bean.homepage;

import com.zalnera.social.bean.carousel.CarouselEntity;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.List;

/**
 * 首页课程feed流显示的各种类型entity
 */
public class HomePageListEntity {


    public static final int VIEW_TYPE_HOME_PAGE_BANNER = 1;//轮播icon
    public static final int VIEW_TYPE_MASTER_FIRST = 2;//大师课：第一个课程
    public static final int VIEW_TYPE_MASTER = 3;//大师课：非第一个课程
    public static final int VIEW_TYPE_FREE_TRIAL = 4;//免费体验课程
    public static final int VIEW_TYPE_PRACTICAL_FIRST = 5;//实操课，第一个课程
    public static final int VIEW_TYPE_PRACTICAL = 6;//实操课，子课程
    public static final int VIEW_TYPE_ESSENTIAL_CIRCLE = 7;//沉淀精华：圈子
    public static final int VIEW_TYPE_ESSENTIAL_TOPIC_FIRST = 8;//沉淀精华：第一个话题
    public static final int VIEW_TYPE_ESSENTIAL_TOPIC = 9;//沉淀精华：子话题
    public static final int VIEW_TYPE_WITS_BOOK_LIST = 10;//好书
    public static final int VIEW_TYPE_WITS_MEET_EVENT = 11;//见面会
    public static final int VIEW_TYPE_WITS_MASTER_VIDEO = 12;//视频大师课
    public static final int VIEW_TYPE_WITS_MALL = 13;//商城

    /**
     * Defaults to 0, which matches none of the constants above until it is assigned.
     */
    public int view_type;

    //首页轮播图数据
    public CarouselEntity carouselEntity;

    //课程实体（大师课，实操课，好书）
    public HomePageIndividualCourseEntity course_item;
    /**
     * Kept next to course_item so a row can carry either a single course or a list of courses.
     */
    public List<HomePageIndividualCourseEntity> course_items;

    //免费体验课
    public HomePageCourseFreeTrialEntity course_trail;

    //沉淀精华圈子
    public HomePageEssentialCircleEntity essential_circle;

    //沉淀精华话题
    public TopicDetailEntity essential_topic;
    /**
     * Title and category for the topic are stored on the row itself, apart from the
     * TopicDetailEntity.
     */
    public String title_of_essential_topic;
    public String category_of_essentical_topic;

    //好书 数据结构
    public HomePageCourseBookEntity course_book;

    //商城数据结构
    public HomePageMallEntity course_wits_mall;


}
