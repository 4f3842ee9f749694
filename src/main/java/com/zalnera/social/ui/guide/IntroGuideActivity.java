/*
 * Pages SignSplashAdapter's pages in a ViewPager, with SignIndicatorContainer following the pager.
 * The enter button finishes the activity, and slide-back is turned off through the base activity's
 * switch.
 */
package com.zalnera.social.ui.guide;

import android.support.v4.view.ViewPager;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.social.R;
import com.zalnera.social.ui.sign.splash.SignIndicatorContainer;
import com.zalnera.social.ui.sign.splash.SignSplashAdapter;

/**
 * The intro pages (assets/sign_splash_config.json), shown once per version by SplashActivity over
 * the home screen: each page plays for its indicator's time and turns to the next; "enter"
 * closes them.
 */
public class IntroGuideActivity extends WitsActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_intro_guide;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        SignSplashAdapter adapter = new SignSplashAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps every page alive at once, so 4 pages give a limit of 4. The floor of 1 matches
        // ViewPager's own minimum; below it, ViewPager falls back to 1 with a warning.
        viewPager.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        ((SignIndicatorContainer) findViewById(R.id.indicator_container)).setViewPager(viewPager);
        findViewById(R.id.btn_guide_enter).setOnClickListener(v -> finish());
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
