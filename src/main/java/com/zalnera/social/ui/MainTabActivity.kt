/*
 * Hosts four top-level pages in a ViewPager driven by a bottom tab bar. A tab switch reaches
 * onTabSwitched, which moves the pager, swaps grey and selected icons and logs an event, while the
 * pager's page-change listener keeps currentPosition up to date. MessageCenter events of type 2048
 * set hasNew and refresh the fourth tab, whose badge reads both hasNew and currentPosition. A
 * "uri" extra on the launching or any later intent is opened through Router, and activity results
 * are passed on to every page fragment created so far.
 */
package com.zalnera.social.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.appsee.Appsee
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.widget.WitsBadgeView
import com.zalnera.android.basic.widget.WitsBottomTab
import com.zalnera.android.basic.widget.viewpager.onRefreshCurrent
import com.zalnera.social.R
import com.zalnera.social.bean.PollingMessage
import com.zalnera.social.ui.circle.homepage.HomePageFragment
import com.zalnera.social.ui.circle.recommed.CircleTabFragment
import com.zalnera.social.ui.courseDetails.CoursePageFragment
import com.zalnera.social.ui.curriculum.widget.FloatAudioManager
import com.zalnera.social.ui.gallery.WitsGallery
import com.zalnera.social.ui.profile.user.UserTabFragment
import com.zalnera.social.util.BackPressGuard
import com.zalnera.social.util.clearTopicListReference
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_main_tab.*
import unnamed.ActivityStack
import unnamed.AnalyticsTracker
import unnamed.AppInstallChecker
import io.reactivex.functions.Consumer
import unnamed.PermissionRequest
import unnamed.PermissionUtils
import unnamed.Route
import unnamed.SubscriptionUtils
import unnamed.SchedulerProvider
import unnamed.SimpleObserver
import unnamed.StatusBarCompat
import unnamed.ToastUtil
import unnamed.WitsFragment

@Route("wits://localhost/main/uri/:s{extra_router_uri}")
class MainTabActivity : WitsActivity(), FloatAudioManager.IAudioAnchor, WitsBottomTab.BottomTabClickListener {
    /**
     * Tab labels; the icon arrays below hold four entries read by the same position, so this array
     * has to line up with them.
     */
    val tabs by lazy { resources.getStringArray(R.array.wits_tab) }
    val icons by lazy { arrayOf(R.drawable.tab_home_page_gray, R.drawable.tab_course_page_gray, R.drawable.tab_circle_page_gray, R.drawable.tab_user_page_gray) }
    val iconsSelected by lazy { arrayOf(R.drawable.tab_home_page, R.drawable.tab_course_page, R.drawable.tab_circle_page, R.drawable.tab_user_page) }

    /**
     * Lazily built so supportFragmentManager is only touched after the activity exists; its cached
     * fragments are also used by onActivityResult.
     */
    private val adapter by lazy { IndexPagerAdapter(supportFragmentManager) }

    /**
     * Time of the last back press that did not exit; starting at 0 means the first press only
     * records a time.
     */
    private var mExitTime: Long = 0
    private var hasNew = false
    /**
     * Updated by the page-change listener and read by the badge logic, so the badge stays hidden
     * while the fourth page is current.
     */
    private var currentPosition = 0

    override fun getContentViewRes(): Int {
        return R.layout.activity_main_tab
    }



    override fun supportSlideBack(): Boolean = false

    override fun onTabReselected(index: Int) {
        viewpager.onRefreshCurrent()
    }

    override fun supportWindowAnimation(): Boolean = false



    /**
     * Forwards the result to each page fragment that has been created and is still added; null
     * slots, meaning pages never built, are skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adapter.fragments.forEach {
            if (it != null && it.isAdded) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * On grant it checks two storage paths with AppInstallChecker, and on denial it shows a toast;
     * errors go to ErrorLogConsumer.
     */
    private fun requestPermission() {
        PermissionRequest(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(Consumer {
                if (it!!) {
                    AppInstallChecker.check(this, arrayOf(Environment.getExternalStorageDirectory().absolutePath, Environment.getExternalStorageDirectory().toString() + "/tencent/MicroMsg"))
                } else {
                    ToastUtil.show("运行必要权限,拜托客官打开")
                }
            }, ErrorLogConsumer)
        // Separately asks for storage and Bluetooth through PermissionUtils, each only when it is
        // not already held.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!PermissionUtils.hasPermission(this, Manifest.permission.BLUETOOTH)) PermissionUtils.requestPermission(this, Manifest.permission.BLUETOOTH)

    }

    /**
     * A null intent, a missing extra or an empty string all leave routing untouched.
     */
    private fun reDirect(intent: Intent?) {
        val url: String? = intent?.getStringExtra("uri")
        if (!TextUtils.isEmpty(url)) {
            Router.open(this, url)
        }
    }


    /**
     * Gives FloatAudioManager the bottom tab bar as its anchor view.
     */
    override fun anchor(): View = wits_bottom_tab

    override fun initView() {
        viewpager.adapter = adapter
        viewpager.setPagingEnabled(false)
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        viewpager.offscreenPageLimit = 3
        wits_bottom_tab.setTabClickListener(this)
        wits_bottom_tab.setTabProvider(object : WitsBottomTab.BottomTabProvider {
            override fun createTabView(parent: ViewGroup?, position: Int): View {
                val view = LayoutInflater.from(this@MainTabActivity).inflate(R.layout.tab_main_child_view, parent, false)
                val tabName = view.findViewById<TextView>(R.id.wist_tab_name)
                view.findViewById<ImageView>(R.id.wits_tab_icon)?.apply {
                    // Page 0 is the page shown first, so only its icon starts in the selected
                    // state.
                    setImageResource(if (position == 0) iconsSelected[position] else icons[position])
                }
                tabName.text = tabs[position]
                return view
            }

            override fun getTabNames(): Array<String> {
                return tabs
            }

            override fun onTabSelectionChanged(tabSelected: Boolean) {

            }

            // Only the fourth tab (position 3) carries a badge. With hasNew true and
            // currentPosition 0 it shows "1"; once currentPosition is 3 it shows "0".
            override fun updateTabView(view: View?, position: Int, selected: Boolean) {
                if (selected) {
                    if (position == 3) {
                        try {
                            val tipView: WitsBadgeView? = view?.findViewById(R.id.badge_view)
                            tipView?.tipNum = if (hasNew && currentPosition != position) "1" else "0"
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })
        requestPermission()

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Stores the page index so the badge check above can compare it against the badge tab.
            override fun onPageSelected(position: Int) {
                currentPosition = position

            }
        })
        val multiPolling = SubscriptionUtils.timer(1, java.util.concurrent.TimeUnit.SECONDS).subscribe(DelayTickConsumer)
        addDisposable(multiPolling)
    }

    override fun onTabClicked(index: Int) {
    }

    /**
     * Jumps without a smooth scroll, then walks every tab child and sets the selected icon on the
     * chosen index and grey icons on the rest.
     */
    override fun onTabSwitched(index: Int) {
        viewpager.setCurrentItem(index, false)
        for (i in 0 until wits_bottom_tab.childCount) {
            wits_bottom_tab.getChildAt(i).findViewById<ImageView>(R.id.wits_tab_icon)?.apply {
                setImageResource(if (i == index) iconsSelected[i] else icons[i])
            }
        }
        // Logs the tab's label rather than its index.
        AnalyticsTracker.logEventWithParams("tab_click", mapOf("data" to tabs[index]))
    }

    override fun onBackPressed() {
        // An open gallery or the guard consumes the press first; only after that does the
        // two-press exit check run.
        if (WitsGallery.closeCurrent()) return
        if (BackPressGuard.intercept(this)) return
        // Double press to exit, for example: a press at 10000 ms stores 10000, and a second press
        // at 11500 ms (1500 ms later, within 2000) calls super; a press at 12500 ms would only
        // reset the stored time.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarCompat.setup(this)
        // The user id is only set when an account is signed in.
        if (AccountHelper.isSignedIn()) {
            Appsee.setUserId(AccountHelper.getUserId())
        }
        super.onCreate(savedInstanceState)
        reDirect(intent)
        // Message type 2048 carries a PollingMessage
        MessageCenter.getInstance().register(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageEvent: MessageEvent) {
                // Other event types are ignored, and so is data that is not a PollingMessage.
                if (messageEvent.type == 2048) {
                    (messageEvent.data as? PollingMessage)?.apply {
                        showTip(hasNew())
                    }
                }
            }
        }, 2048, this)
    }

    override fun onDestroy() {
        // Removes the observer registered in onCreate and releases the gallery and topic list
        // references before the base teardown.
        MessageCenter.getInstance().unregister(this)
        WitsGallery.releaseInstance()
        clearTopicListReference(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // Makes later getIntent calls return this newer intent.
            setIntent(intent)
        }
        reDirect(intent)
    }

    override fun onResume() {
        super.onResume()
        // Marks this activity as the current one each time it comes back to the foreground.
        ActivityStack.getInstance().setCurrentActivity(this)
    }

    private fun showTip(hasNew: Boolean) {
        // The flag has to be set before the update so that updateTabView for index 3 reads the new
        // value.
        this.hasNew = hasNew
        wits_bottom_tab.updateTabViews(3)
    }

    /**
     * Caches each page fragment in a fixed array of four, building it on first request, so
     * repeated getItem calls return the same instance and onActivityResult can reach it.
     */
    private inner class IndexPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        val fragments = arrayOfNulls<WitsFragment>(4)

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return "index"
        }

        override fun getItem(position: Int): WitsFragment {
            when (position) {
                0 -> {
                    if (fragments[position] == null) {
                        fragments[position] = HomePageFragment.newInstance()
                    }
                }
                1 -> {
                    if (fragments[position] == null) {
                        fragments[position] = CoursePageFragment.newInstance()
                    }
                }
                2 -> {
                    if (fragments[position] == null) {
                        fragments[position] = CircleTabFragment.create()
                    }
                }
                else -> {
                    if (fragments[position] == null) {
                        fragments[position] = UserTabFragment.newInstance()

                    }
                }
            }

            // Safe to unwrap, because every branch above fills the slot before this line runs.
            return fragments[position]!!
        }
    }


}
