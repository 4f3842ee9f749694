/*
 * Shows a tabbed pager of question pages for one circle, with tab titles from a string-array
 * resource and tab views from QuoraTabViewProvider. initData first reads circleId and isBanned
 * from the launching intent through handleNewIntent, then binds the toolbar, tab layout and
 * ViewPager to the inner QuoraPagerAdapter. The adapter builds each page on first request and
 * caches it in the fragments array: two CircleQuoraListFragment pages made from the intent extras
 * with different flags, and an UnAnswerFragment for circleId between them. The activity also
 * implements AskQuestionFragment.AskQuestionListener, and on destroy it clears topic-list
 * references through a Kotlin extension.
 */
package com.zalnera.social.ui.quora;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.android.push.R;
import com.zalnera.social.ui.circle.askquestion.AskQuestionFragment;
import com.zalnera.social.ui.quora.me.UnAnswerFragment;
import com.zalnera.social.util.SocialExtensionsKt;

import unnamed.CircleQuoraListFragment;

public class QuoraContainerActivity extends WitsActivity implements AskQuestionFragment.AskQuestionListener {

    /**
     * Three slots, one per case in getItem; once a slot is filled, that fragment is returned again
     * instead of a new one being built.
     */
    private Fragment[] fragments = new Fragment[3];

    private WitsToolBar toolBar;

    private SmartTabLayout tabLayout;
    private QuoraTabViewProvider tabView;
    private ViewPager viewPator;
    private FragmentStatePagerAdapter pagerAdapter;

    private String[] tabTitles;

    private TextView titleView;

    private int circleId;

    private boolean isBanned;

    @Override
    protected void initData() {
        Logger.log("tiwenliebiao", new Object[]{"QuoraContainerActivity initView: "});
        // Must run before the pager is set up, because page 1 is built from circleId.
        handleNewIntent(getIntent());

        toolBar = (WitsToolBar) findViewById(R.id.toolbar);
        toolBar.setToolbarTitle(this, "提问中心");
        // The length of this array is the page count, since getCount returns tabTitles.length.
        tabTitles = getResources().getStringArray(com.zalnera.social.R.array.wits_quara_normal_tab);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPator = (ViewPager) findViewById(R.id.viewpager);

        tabView = new QuoraTabViewProvider(this);
        tabLayout.setCustomTabView(tabView);
        pagerAdapter = new QuoraPagerAdapter(getSupportFragmentManager());

        viewPator.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive once it has been created.
        viewPator.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPator.setPageMargin(20);

        tabLayout.setViewPager(viewPator);
        tabLayout.setSmoothScroll(true);
        viewPator.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialExtensionsKt.clearTopicListReference(this);
    }

    @Override
    public Bundle getArgumentsBundle() {
        // Null when the launching intent carries no extras.
        return getIntent().getExtras();
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // With a null intent, circleId keeps its field default of 0 rather than the -1 used for a
        // missing extra.
        if (null == intent) return;

        circleId = intent.getIntExtra("circleId", -1);
        isBanned = intent.getBooleanExtra("is_baned", false);
    }

    class QuoraPagerAdapter extends FragmentStatePagerAdapter {

        public QuoraPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    if (null == fragments[position]) {
                        fragments[position] = CircleQuoraListFragment.newInstance(false, true, getIntent().getExtras());
                    }
                    break;
                case 1:
                    if (null == fragments[position]) {
                        fragments[position] = UnAnswerFragment.newInstance(circleId);
                    }
                    break;
                case 2:
                    if (null == fragments[position]) {
                        Bundle bundle = getIntent().getExtras();
                        // Same extras as page 0, plus filters that turn answers-by-me off and
                        // answers-to-me on.
                        bundle.putBoolean("filter_answers_by_me", false);
                        bundle.putBoolean("filter_answers_to_me", true);
                        fragments[position] = CircleQuoraListFragment.newInstance(false, false, bundle);
                    }
                    break;
                default:
                    break;
            }

            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_quoar_container;
    }


}
