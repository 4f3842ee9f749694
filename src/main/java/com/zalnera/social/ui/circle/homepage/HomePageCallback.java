/*
 * Declares the home page view callbacks: besides the base network view contract, one receives a
 * HomePageAlertTimesEntity and one a list of HomePageListEntity items, both marked non-null.
 */
package com.zalnera.social.ui.circle.homepage;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.homepage.HomePageAlertTimesEntity;
import com.zalnera.social.bean.homepage.HomePageListEntity;

import java.util.List;

import android.support.annotation.NonNull;

public interface HomePageCallback extends IBaseNetView {
    void onAlertTimesLoaded(@NonNull HomePageAlertTimesEntity entity);

    void onListLoaded(@NonNull List<? extends HomePageListEntity> entities);
}
