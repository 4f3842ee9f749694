package com.zalnera.social.bean.curriculum

import com.zalnera.social.bean.course.CourseDetailEntity

/**
 * A course and one of its contents, handed to a content page together.
 */
class Result(val course: CourseDetailEntity, val content: CourseContentInfo)
