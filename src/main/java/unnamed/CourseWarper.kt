/*
 * Callers reach the course detail through this single getter and must handle a null result.
 */
package unnamed

import com.zalnera.social.bean.course.CourseDetailEntity

/**
 * A course screen that holds the course's detail (null until it is loaded).
 */
interface CourseWarper {

    fun getCourseDetail(): CourseDetailEntity?
}
