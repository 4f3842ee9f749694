/*
 * Hosts two tabbed pages for one circle: an OwnerQuoraFragment for the circle id and a
 * CircleQuoraListFragment built from the launching intent's extras. initData reads the intent and
 * sets up the toolbar. It then attaches the pager adapter to the ViewPager and connects the tab
 * strip to the pager. Tab titles come from a string array, and the adapter caches each page
 * fragment so that repeated getItem calls return the same instance.
 */
package com.zalnera.social.ui.quora.owner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.android.push.R;
import com.zalnera.social.ui.quora.QuoraTabViewProvider;
import com.zalnera.social.util.SocialExtensionsKt;

import unnamed.CircleQuoraListFragment;

public class OwnerQuoraActivity extends WitsActivity {
    /**
     * There is one slot per tab position, filled lazily by getItem.
     */
    private Fragment[] fragments = new Fragment[2];

    private QuoraTabViewProvider tabView;
    private FragmentStatePagerAdapter pagerAdapter;
    private String[] tabTitles;
    private WitsToolBar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean isBanned;
    private int circleId;


    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_my_quora;
    }

    @Override
    protected void initData() {
        Logger.log("tiwenliebiao", "OwnerQuoraActivity initView: ");
        Intent intent = getIntent();
        // The value is -1 when the intent has no circleId. It is read before the adapter is
        // attached because getItem passes it to the first page.
        circleId = intent.getIntExtra("circleId", -1);
        isBanned = intent.getBooleanExtra("is_baned", false);
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "提问");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        tabTitles = getResources().getStringArray(com.zalnera.social.R.array.wits_quara_owner_tab);
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabView = new QuoraTabViewProvider(this);
        // The custom tab view is set before setViewPager so the tabs built from the pager use it.
        tabLayout.setCustomTabView(tabView);
        pagerAdapter = new QuoraPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive while the user swipes and
        // keeps its loaded list.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setPageMargin(20);
        // This comes after setAdapter because the tab strip takes its count and titles from the
        // pager's adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setSmoothScroll(true);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialExtensionsKt.clearTopicListReference(OwnerQuoraActivity.this);
    }

    class QuoraPagerAdapter extends FragmentStatePagerAdapter {

        public QuoraPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, while getItem fills only positions 0 and 1.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (fragments[position] == null) {
                        fragments[position] = OwnerQuoraFragment.newInstance(circleId);
                    }
                    break;
                case 1:
                    if (fragments[position] == null) {
                        // All extras of the launching intent are passed through, not just the
                        // circle id.
                        fragments[position] = CircleQuoraListFragment.newInstance(true, false, getIntent().getExtras());
                    }
                    break;
            }
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }
}
