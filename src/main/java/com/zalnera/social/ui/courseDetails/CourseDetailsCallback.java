/*
 * Two-method callback a host implements to show or hide a progress indicator.
 */
package com.zalnera.social.ui.courseDetails;

public interface CourseDetailsCallback {

    void showProgress();


    void hideProgress();


}
