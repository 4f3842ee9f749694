/*
 * Binds the generic list view contract to course items and adds no methods of its own.
 */
package com.zalnera.social.ui.circle.homepage;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.social.bean.course.HomePageCourseListEntity;

public interface HomePageCourseCallback extends ListContract.View<HomePageCourseListEntity.CouseListBean.CourseBean> {
}
