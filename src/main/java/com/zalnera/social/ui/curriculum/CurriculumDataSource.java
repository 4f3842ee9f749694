package com.zalnera.social.ui.curriculum;

import com.zalnera.social.bean.course.CourseDetailEntity;
import com.zalnera.social.bean.curriculum.CourseContentInfo;

import unnamed.Nullable2;

/**
 * Supplies course data; either value may be null, for example before it has loaded.
 */
public interface CurriculumDataSource {
    @Nullable2
    CourseDetailEntity getCourseDetail();

    @Nullable2
    CourseContentInfo getCourseContent();
}
