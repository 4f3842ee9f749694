/*
 * Shows the question centre as tabbed pages whose titles come from a string array.
 * GuestPagerAdapter creates each page's fragment on first request and caches it in fragments by
 * position. EXTRA_HAS_UN_ANSWERS opens the second tab, and getArgumentsBundle hands the intent
 * extras to whoever asks.
 */
package com.zalnera.social.ui.quora.guest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.android.push.R;
import com.zalnera.social.ui.circle.askquestion.AskQuestionFragment;
import com.zalnera.social.ui.quora.QuoraTabViewProvider;
import com.zalnera.social.ui.quora.owner.OwnerQuoraFragment;

import unnamed.CircleQuoraListFragment;

public class GuestQuoraActivity extends WitsActivity implements AskQuestionFragment.AskQuestionListener {

	public static final String EXTRA_HAS_UN_ANSWERS = "EXTRA_HAS_UN_ANSWERS";
	WitsToolBar toolbar;
	SmartTabLayout tabLayout;
	ViewPager viewPager;
	String[] tabTitles;
	Fragment[] fragments;
	QuoraTabViewProvider tabCreator;
	GuestPagerAdapter pagerAdapter;
	int circleId;


	@Override
	public int getContentViewRes() {
		return com.zalnera.social.R.layout.activity_my_quora;
	}

	@Override
	protected void initData() {
		Logger.log("tiwenliebiao", new Object[]{"GuestQuoraActivity initView: "});
		// -1 when absent; it is passed unchanged to OwnerQuoraFragment on tab 1.
		circleId = getIntent().getIntExtra("circleId", -1);
		toolbar = (WitsToolBar) findViewById(R.id.toolbar);
		toolbar.setToolbarTitle(this, "提问中心");
		tabLayout = (SmartTabLayout) findViewById(R.id.tab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabTitles = getResources().getStringArray(com.zalnera.social.R.array.wits_quara_guest_tab);
		// Sized to the tab titles so each position has a cache slot.
		fragments = new Fragment[tabTitles.length];
		tabCreator = new QuoraTabViewProvider(this);
		tabLayout.setCustomTabView(tabCreator);

		pagerAdapter = new GuestPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page alive, so the state adapter never
		// destroys and rebuilds them.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setPageMargin(20);
		tabLayout.setViewPager(viewPager);
		tabLayout.setSmoothScroll(true);
		// Tab 1 is the OwnerQuoraFragment page.
		if (getIntent().getBooleanExtra(EXTRA_HAS_UN_ANSWERS, false)) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public Bundle getArgumentsBundle() {
		return getIntent().getExtras();
	}

	class GuestPagerAdapter extends FragmentStatePagerAdapter {

		public GuestPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 2:
					// Tab 2 is a list built from the intent extras with filter_answers_by_me on
					// and filter_answers_to_me off.
					if (fragments[position] == null) {
						Bundle extras = getIntent().getExtras();
						extras.putBoolean("filter_answers_by_me", true);
						extras.putBoolean("filter_answers_to_me", false);
						fragments[position] = CircleQuoraListFragment.newInstance(false, false, extras);
					}
					break;
				case 0:
					if (fragments[position] == null) {
						// Tab 0 uses the plain extras and passes true as the second flag, unlike
						// tab 2.
						fragments[position] = CircleQuoraListFragment.newInstance(false, true, getIntent().getExtras());
					}
					break;
				case 1:
					if (fragments[position] == null) {
						fragments[position] = OwnerQuoraFragment.newInstance(circleId);
					}
					break;
			}
			// The cached instance is returned, so asking again for a position gives the same
			// fragment.
			return fragments[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}
}
