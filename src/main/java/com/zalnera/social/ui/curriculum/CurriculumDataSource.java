/*
 * Supplies the current course detail and course content; either may be null.
 */
package com.zalnera.social.ui.curriculum;

import com.zalnera.social.bean.course.CourseDetailEntity;
import com.zalnera.social.bean.curriculum.CourseContentInfo;

import android.support.annotation.Nullable;

public interface CurriculumDataSource {
    @Nullable
    CourseDetailEntity getCourseDetail();

    @Nullable
    CourseContentInfo getCourseContent();
}
