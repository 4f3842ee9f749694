package com.zalnera.social.ui.splash;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.splash.SplashTimesConfig;

import unnamed.NonNull2;

/**
 * Callback that receives one splash item chosen from the splash times config; the item is never
 * null.
 */
public interface SplashTimesListener extends IBaseNetView {
    void onSplashItem(@NonNull2 SplashTimesConfig.ItemsBean item);
}
