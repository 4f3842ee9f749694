/*
 * Fragment that builds its content by inflating the fragment_course_discuss layout. It registers
 * as a SwipeRefreshLayout refresh listener and overrides the base fragment's initView and getData
 * hooks.
 */
package com.zalnera.social.ui.courseDetails.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.social.R;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import unnamed.WitsFragment;

public class CourseDiscussFragment extends WitsFragment implements SwipeRefreshLayout.OnRefreshListener{


    @Override
    public void initView(@NonNull View view) {

    }

    @Nullable
    @Override
    public View getView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the fragment's own context rather than the passed inflater.
        // attachToRoot is false, so the view comes back unattached and the container only supplies
        // layout parameters.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_course_discuss, container, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void getData() {

    }
}
