/*
 * Network view callback that receives a single splash-times item, which is declared non-null.
 */
package com.zalnera.social.ui.splash;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.splash.SplashTimesConfig;

import android.support.annotation.NonNull;

public interface SplashTimesListener extends IBaseNetView {
    void onSplashItem(@NonNull SplashTimesConfig.ItemsBean item);
}
