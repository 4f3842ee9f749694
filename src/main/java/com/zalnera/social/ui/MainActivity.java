/*
 * Hosts the main screen: a non-swipeable pager of lazily built tab fragments, driven by a bottom
 * tab bar whose TAB_POST slot is blanked while newPostButton opens the post composer. onCreate
 * subscribes to bus events that set the new-message and new-topic flags, which updateTabView turns
 * into tab badges. It also routes a deep-link uri from the intent and requests storage read
 * permission for file picking. Activity results go to the "posttype" fragment, and back returns to
 * the first tab before a double press within two seconds leaves.
 */
package com.zalnera.social.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.BaseActivity;
import com.zalnera.android.basic.explorer.file.RequestCodes;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsBadgeView;
import com.zalnera.android.basic.widget.WitsBottomTab;
import com.zalnera.android.basic.widget.WitsViewPager;
import com.zalnera.social.R;
import com.zalnera.social.bean.PollingMessage;
import com.zalnera.social.ui.circle.CircleListFragment;
import com.zalnera.social.ui.circle.CircleTabFactory;
import com.zalnera.social.ui.discover.DiscoverFragmentHost;
import com.zalnera.social.ui.gallery.WitsGallery;
import com.zalnera.social.ui.post.FloatingButtonController;
import com.zalnera.social.ui.post.PostNavigator;
import com.zalnera.social.ui.profile.ProfileTabFragment;

import io.fabric.sdk.android.Fabric;

import unnamed.ActivityLifecycleHelper;
import unnamed.AppInitializer;
import unnamed.BackPressHandler;
import unnamed.BusEvent;
import unnamed.DiscoverModule;
import unnamed.DisposableHolder;
import unnamed.EventBusHolder;
import unnamed.FilePickHelper;
import unnamed.FragmentLifecycle;
import unnamed.PermissionRequest;
import unnamed.PermissionUtils;
import unnamed.MessageUtils;
import unnamed.PollingObserver;
import unnamed.RefreshableFragment;
import unnamed.RxBus;
import unnamed.SchedulerProvider;
import unnamed.StatusBarUtils;
import unnamed.TabFragment;

@Deprecated
public class MainActivity extends BaseActivity implements FloatingButtonController {
    /**
     * Positions in both the bottom tab bar and pageFragments; tab clicks never navigate to the
     * TAB_POST position.
     */
    private static final int TAB_CIRCLE = 0;
    private static final int TAB_DISCOVER = 1;
    private static final int TAB_POST = 2;
    private static final int TAB_MESSAGE = 3;
    private static final int TAB_PROFILE = 4;

    private WitsViewPager viewPager;
    private WitsBottomTab bottomTab;
    private String[] tabTitles, tabIcons;
    private MainPagerAdapter pagerAdapter;
    private int currentTab = TAB_CIRCLE;
    private ImageButton newPostButton;

    private DisposableHolder pollingSubscription;
    private TabFragment[] pageFragments;
    /**
     * Set from polling bus events and cleared when the matching tab is clicked; updateTabView
     * turns each into a badge of "1" or "0".
     */
    private boolean hasNewMessage;
    private boolean hasNewTopic;
    private String pendingUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting and the Appsee user id are set up before super.onCreate and any view
        // work.
        Fabric.with(this, new Crashlytics());
        Appsee.setUserId(AccountHelper.getUserId());
        AppInitializer.init(this);
        pollingSubscription = new DisposableHolder();
        // The subscription is held in pollingSubscription so onDestroy can dispose it; the second
        // argument, 2048 | 128, combines the two type values the switch handles.
        pollingSubscription.add(RxBus.getDefault()
        .subscribe(new PollingObserver<BusEvent>() {
            @Override
            public void onNext(BusEvent busEvent) {
                handleBusEvent(busEvent);
            }
            public void handleBusEvent(BusEvent busEvent) {
                switch (busEvent.type) {
                    case 2048:
                        // Events of type 2048 are expected to carry a PollingMessage, since the
                        // data is cast without a check.
                        hasNewMessage = ((PollingMessage) busEvent.data).hasNew();
                        hasNewTopic = ((PollingMessage) busEvent.data).hasNewTopic();
                        break;
                    case 128:
                    {
                        // Dismisses the "posttype" dialog if one is showing; any exception is only
                        // printed, so the badge refresh below still runs.
                        try {
                            Fragment fragment = getSupportFragmentManager()
                                .findFragmentByTag("posttype");
                            if (fragment instanceof DialogFragment) {
                                ((DialogFragment)fragment).dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }


                // Runs for every received event, whatever its type, redrawing both badges from the
                // current flags; it dereferences bottomTab, which initView assigns.
                bottomTab.refreshTab(TAB_CIRCLE);
                bottomTab.refreshTab(TAB_MESSAGE);//刷新红点
            }
        },    2048 | 128));
        super.onCreate(savedInstanceState);
        // Routes a deep link from the launching intent once super.onCreate has run.
        initData(getIntent());

        Logger.log("FilePick", "path: " + (Environment.getExternalStorageDirectory() + "/tencent/MicroMsg"));

        // The result is delivered on the main thread. When granted, FilePickHelper is initialised
        // with the external storage root and a second fixed folder beneath it; otherwise a message
        // asks the user to grant the permission.
        new PermissionRequest(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(permissionGranted -> {
                            if (permissionGranted) {
                                FilePickHelper.init(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), (Environment.getExternalStorageDirectory() + "/tencent/MicroMsg")});
                            } else {
                                MessageUtils.show(this, "运行必要权限,拜托客官打开");
                            }
                        }, Throwable::printStackTrace,
                        () -> {
                        });

        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    protected void initView() {
        tabTitles = getResources().getStringArray(R.array.wits_tab);
        tabIcons = getResources().getStringArray(R.array.wits_tab_icon);
        viewPager = (WitsViewPager) findViewById(com.tencent.qcloud.ui.R.id.viewpager);
        // Swiping is off, so pages change only when the bottom tabs call setCurrentItem.
        viewPager.setPagingEnabled(false);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The limit equals the page count of 5, so every created page stays attached; the reselect
        // refresh relies on isAdded for this.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        bottomTab = (WitsBottomTab) findViewById(R.id.bottom_tab);
        bottomTab.setTabProvider(new WitsBottomTab.TabProvider() {
            @Override
            public String[] getTabTitles() {
                return tabTitles;
            }

            @Override
            public View createTabView(ViewGroup viewGroup, int pos) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_main_child_view, viewGroup, false);
                TextView textView = (TextView) view.findViewById(R.id.wist_tab_name);
                IconView iconView = (IconView) view.findViewById(R.id.wits_tab_icon);
                iconView.setText(tabIcons[pos]);
                textView.setText(tabTitles[pos]);
                // The TAB_POST slot keeps its space in the bar, but its icon and title are hidden.
                if (pos == TAB_POST) {
                    iconView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                }
                return view;
            }

            @Override
            public void updateTabView(View selectedView, int pos, boolean isLogin) {
                // The badge shows "1" only when logged in, the flag is set and the tab is not
                // current. For example, hasNewMessage true while on TAB_CIRCLE gives "1" on the
                // message tab; once that tab is current it gives "0".
                if (isLogin && pos == TAB_MESSAGE) {//消息页面打开状态，关闭红点
                    WitsBadgeView badgeView = (WitsBadgeView) selectedView.findViewById(R.id.badge_view);
                    badgeView.setTipNum(hasNewMessage && currentTab != pos ? "1" : "0");
                }else if(isLogin && pos == TAB_CIRCLE) {
                    WitsBadgeView badgeView = (WitsBadgeView) selectedView.findViewById(R.id.badge_view);
                    badgeView.setTipNum(hasNewTopic && currentTab != pos ? "1" : "0");
                }
            }

            @Override
            public void onStateChanged(boolean loginFlag) {

            }

        });

        bottomTab.setTabClickListener(new WitsBottomTab.TabClickListener() {
            @Override
            public void onTabSelected(int index) {
                // Clicks on TAB_POST do nothing here. Selecting the message tab clears
                // hasNewMessage and redraws only if the flag was set; selecting the circle tab
                // always clears hasNewTopic and redraws.
                if (index != TAB_POST) {
                    viewPager.setCurrentItem(index, false);
                    if (index == TAB_MESSAGE) {//关闭消息通知
                        if (hasNewMessage) {
                            hasNewMessage = false;
                            bottomTab.refreshTab(index);
                        }
                    } else if(index ==TAB_CIRCLE){
                        hasNewTopic = false;
                        bottomTab.refreshTab(index);
                    }
                }
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
                if (index != TAB_POST) {
                    // Reselecting the current tab refreshes its page, but only if that page
                    // implements RefreshableFragment and is attached.
                    Fragment pageFragment = pageFragments[viewPager.getCurrentItem()];
                    if (pageFragment instanceof RefreshableFragment && pageFragment.isAdded()) {
                        ((RefreshableFragment) pageFragment).onRefresh();
                    }
                }
            }

        });
        StatusBarUtils.setStatusBar(getWindow(), true);
        newPostButton = (ImageButton) findViewById(R.id.btn_newpost);
        newPostButton.setOnClickListener(v -> PostNavigator.Companion.show(MainActivity.this));
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        if (intent == null) { // intent为null时返回
            return;
        }
        // The "uri" extra is kept in pendingUri and, when non-empty, opened through the router at
        // once.
        pendingUri = intent.getStringExtra("uri");
        if (!TextUtils.isEmpty(pendingUri)) {
            com.qualeno.robin.Router.open(this, pendingUri);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // The new page is resumed before the old one is paused, with currentTab still holding the
        // old position until the last step. Both casts require every page fragment to implement
        // FragmentLifecycle.
        @Override
        public void onPageSelected(int position) {
            ((FragmentLifecycle)pagerAdapter.getItem(position)).onResumeFragment();
            ((FragmentLifecycle)pagerAdapter.getItem(currentTab)).onPauseFragment();
            currentTab = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHolder.getInstance().resume(this);
    }

    /**
     * Builds each page once and caches it in pageFragments, so later getItem calls return the same
     * instance that the page-change and reselect handlers use.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // Created in the adapter constructor, and its length of 5 is the page count. It must
            // exist before anything reads pageFragments, so the adapter is built first in
            // initView.
            pageFragments = new TabFragment[5];
        }

        @Override
        public Fragment getItem(int position) {
            if (pageFragments[position] == null) {
                switch (position) {
                    case TAB_CIRCLE:
                        pageFragments[position] = CircleTabFactory.Companion.newInstance();
                        break;
                    case TAB_DISCOVER: //切换的是发现tab
                        pageFragments[position] = DiscoverFragmentHost.Companion.newInstance();
                        break;
                    case TAB_MESSAGE: //切换的是消息tab
                        pageFragments[position] = DiscoverModule.Companion.newInstance();
                        break;
                    case TAB_PROFILE:
                        pageFragments[position] = ProfileTabFragment.newInstance();
                        break;
                    // Only TAB_POST (position 2) reaches the default, which gives that slot a
                    // CircleListFragment page.
                    default: // 其他
                        pageFragments[position] = CircleListFragment.newInstance();
                }
            }
            return pageFragments[position];
        }

        @Override
        public int getCount() {
            return pageFragments.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "index";
        }

    }

    @Override
    protected void onDestroy() {
        // Disposes only if not already disposed, then unregisters from RxBus and clears the
        // gallery and lifecycle helpers before super.onDestroy.
        if (!pollingSubscription.isDisposed()) {
            pollingSubscription.dispose();
        }
        RxBus.getDefault().unregister(this);
        WitsGallery.clear();
        ActivityLifecycleHelper.release(this);
        super.onDestroy();
    }

    @Override
    public void hideNewPostButton() {
        // Looks the button up again if initView has not assigned it yet; the null check after it
        // covers a layout without the button.
        if (newPostButton == null) {
            newPostButton = (ImageButton) findViewById(R.id.btn_newpost);
        }
        if (newPostButton != null) {
            newPostButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showNewPostButton() {
        if (newPostButton == null) {
            newPostButton = (ImageButton) findViewById(R.id.btn_newpost);
        }
        if (newPostButton != null) {
            newPostButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_main;
    }

    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // The order matters: the gallery preview closes first, then any tab other than the first
        // switches back to TAB_CIRCLE, then BackPressHandler may consume the press, and only after
        // that does the exit check run.
        if (WitsGallery.handleBack()) { // 先关闭图片预览
            return;
        }
        //按下Back键回到第一个Tab
        if (currentTab != TAB_CIRCLE) {
            bottomTab.setTabPositon(TAB_CIRCLE);
        } else if (BackPressHandler.handle(this)) {
        } else {
            // Leaving needs two presses within 2000 ms. lastBackPressTime starts at 0, so the
            // first press always just records the time; a second press 1500 ms later calls
            // super.onBackPressed, while one 2500 ms later records a new time instead.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are dropped. Picked-file results are logged as JSON, and every
        // OK result, file pick or not, is then forwarded to the "posttype" fragment if it exists.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == RequestCodes.PICK_FILE) {
            Logger.print(JSON.toJSONString(data.getParcelableArrayListExtra("data")));
        }
        Fragment fragmet = getSupportFragmentManager().findFragmentByTag("posttype");
        if (fragmet!= null) {
            fragmet.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public boolean supportWindowAnimation() {
        return false;
    }
}
