/*
 * View callback that receives the splash list once a presenter loads it.
 */
package com.zalnera.social.ui.splash;

import com.zalnera.android.basic.network.entity.IBaseNetView;

public interface SplashListView extends IBaseNetView {
    void showSplashList(SplashListData splashListData);
}
