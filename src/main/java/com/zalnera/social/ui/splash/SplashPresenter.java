/*
 * Loads the splash list for a SplashListView. loadSplashList requests it through SplashApi and
 * applies RequestTransformer, then a CacheObserver keyed per user id passes every update it
 * reports to the view's showSplashList.
 */
package com.zalnera.social.ui.splash;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.CacheObserver;

import unnamed.AbsPresenter;
import unnamed.ApiClient;
import unnamed.RequestTransformer;

public class SplashPresenter extends AbsPresenter<SplashListView> {
    private String  TAG = "SplashPresenter";
    SplashApi api = ApiClient.create(SplashApi.class);

    public SplashPresenter(SplashListView view) {
        super(view);
    }

    public void loadSplashList(){


        final String key = AccountHelper.getUserId() + "splsh_list";

        // The cache key starts with the user id, so each account gets its own entry; 86400000
        // equals one day in milliseconds.
        api.getSplashList().compose(new RequestTransformer())
                .subscribe(new CacheObserver<SplashListData>(getView(),key,SplashListData.class, 86400000) {
                    @Override
                    public void onUpdate(SplashListData splashListData, boolean fromCache) {
                        Logger.d(TAG,"onUpdate: splashListData = "+splashListData);
                        SplashPresenter.this.getView().showSplashList(splashListData);
                    }
                });

    }

}
