/*
 * Hosts two tabbed pages, My Questions and My Answers, in a ViewPager driven by a SmartTabLayout.
 * A filter button opens a bottom dialog whose three choices pass an int filter code to whichever
 * fragment is on screen. One second after setup, a one-time guide overlay points at that button.
 * If the button has not been measured yet, the guide waits for a pre-draw pass. A stored
 * preference flag keeps the guide from showing again.
 */
package com.zalnera.social.ui.quora.self

import android.app.Dialog
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalnera.android.basic.app.activity.WitsActivity
import unnamed.WitsFragment
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.android.basic.widget.userguide.UserGuideBuilder
import com.zalnera.android.basic.widget.userguide.UserGuideKeys
import com.zalnera.android.basic.widget.viewpager.ActivityPairPagerAdapter
import com.zalnera.social.R
import com.zalnera.social.ui.quora.self.answer.MyAnswersFragment
import com.zalnera.social.ui.quora.self.question.MyQuestionsFragment
import unnamed.DensityUtil
import unnamed.PreferenceStore
import unnamed.Route

@Route(value = ["wits://localhost/mine/my_quora_list"])
class SelfQuoraActivity : WitsActivity() {

    /**
     * Page order matters: index 0 is the questions fragment and index 1 the answers fragment,
     * matching the titles paired in the adapter below.
     */
    val fragments: ArrayList<WitsFragment> = ArrayList(2)

    override fun getContentViewRes(): Int = R.layout.activity_self_quora_container

    override fun initView() {
        this.findViewById<IconView>(R.id.iv_back).setOnClickListener { finish() }
        // tabs
        fragments.add(MyQuestionsFragment.newInstance())
        fragments.add(MyAnswersFragment.newInstance())
        val pager = findViewById<ViewPager>(R.id.pager)
        // changeFilterType later reads these title/fragment pairs back through the adapter's
        // items, indexed by the current page.
        pager.adapter = ActivityPairPagerAdapter(this, listOf("我的提问" to fragments[0], "我的回答" to fragments[1]))

        val tabLayout = findViewById<SmartTabLayout>(R.id.tab_layout)
        tabLayout.setSmoothScroll(true)
        tabLayout.setViewPager(findViewById<ViewPager>(R.id.pager))

        // The guide is posted after a one-second delay. showUserGuide then decides whether the
        // button is measured enough to position the overlay against it.
        findViewById<TextView>(R.id.tv_filter).postDelayed(FunctionRunnable({ showUserGuide() }), 1000)
        findViewById<TextView>(R.id.tv_filter).setOnClickListener({ showFilterDialog() })
    }

    private fun doShowUserGuide() {
        val screenWidth = DensityUtil.getScreenWidth(this)
        // The guide image is 38.5% of the screen width with a 0.794 height ratio. For example, a
        // 1080px screen gives 415px wide and 329px high after truncation.
        val iconWidth = (screenWidth * 0.385f).toInt()
        val margin10 = DensityUtil.dp2px(this, 10f)

        val builder = UserGuideBuilder(this)
        builder
                .addHole(findViewById<TextView>(R.id.tv_filter), 3)
                .addGuideView(ImageView(this).apply {
                    this.setImageResource(R.drawable.self_quora_filter_indicator)
                }, RelativeLayout.LayoutParams(iconWidth, (iconWidth * 0.794f).toInt()).apply {
                    this.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    this.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    // Places the image 10dp below the button's bottom edge. For example, a screen
                    // y of 60, a height of 48 and 10dp = 30px give a top margin of 138.
                    this.topMargin = margin10 + IntArray(2).apply {
                        findViewById<TextView>(R.id.tv_filter).getLocationOnScreen(this)
                    }[1] + findViewById<TextView>(R.id.tv_filter).height
                    // Puts the image's right edge at the button's horizontal centre. For example,
                    // left 960 and right 1060 give a centre of 1010, so the margin is 1080 − 1010
                    // = 70.
                    this.rightMargin = screenWidth - (findViewById<TextView>(R.id.tv_filter).right + findViewById<TextView>(R.id.tv_filter).left) / 2
                })
                .addGuideView(TextView(this).apply {
                    this.text = "我知道了"
                    this.setTextColor(Color.WHITE)
                    DensityUtil.dp2px(this@SelfQuoraActivity, 10f).let { padding ->
                        this.setPadding(padding * 2, padding, padding * 2, padding)
                    }
                    this.setBackgroundResource(R.drawable.shape_user_guide_msg_i_know)
                }, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    this.addRule(RelativeLayout.CENTER_IN_PARENT)
                })
                .show()
        // The flag is written right after show(), so showUserGuide skips the guide on every later
        // call.
        PreferenceStore.putBoolean(UserGuideKeys.showFilterKey, true)
    }

    private fun showUserGuide() {
        if (!PreferenceStore.getBoolean(UserGuideKeys.showFilterKey)) {
            // A measured width of 0 means layout has not run yet, so the location and size used
            // for the margins would be zero. The work is therefore deferred to the next pre-draw.
            if (findViewById<TextView>(R.id.tv_filter).measuredWidth == 0) {
                findViewById<TextView>(R.id.tv_filter).let { view ->
                    view.viewTreeObserver.let {
                        it.addOnPreDrawListener(GuidePreDrawListener(view, it, this))
                    }
                }
            } else {
                doShowUserGuide()
            }
        }
    }

    /**
     * Shows the guide on the first pre-draw, once layout is done, and then unregisters itself so
     * it runs once. If the captured observer is no longer alive, the listener is removed from the
     * view's current observer instead. Returning true lets the frame draw.
     */
    class GuidePreDrawListener(private val view: View, private val observer: ViewTreeObserver, private val activity: SelfQuoraActivity) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            activity.doShowUserGuide()
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }

            return true
        }

    }

    /**
     * Each row sets its own label; the first three rows dismiss the dialog before forwarding their
     * filter code. The finds are null-safe, so a row id absent from the layout is simply left
     * unwired.
     */
    fun showFilterDialog() {
        LayoutInflater.from(this).inflate(R.layout.bottom_dialog_filter_my_quoras, null).apply {
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.let { view ->
            AlertDialog
                    .Builder(this, R.style.BottomDialogs)
                    .setView(view)
                    .create().also { dialog ->
                view.findViewById<TextView>(R.id.tv_row_first)?.let { textView ->
                    textView.text = "查看全部"
                    textView.setOnClickListener {
                        dialog.dismiss()
                        changeFilterType(allFilter)
                    }
                }
                view.findViewById<TextView>(R.id.tv_row_second)?.let { textView ->
                    textView.text = "只看未答"
                    textView.setOnClickListener {
                        dialog.dismiss()
                        changeFilterType(unansweredFilter)
                    }
                }
                view.findViewById<TextView>(R.id.tv_row_third)?.let { textView ->
                    textView.text = "只看已答"
                    textView.setOnClickListener {
                        dialog.dismiss()
                        changeFilterType(answeredFilter)
                    }
                }
                view.findViewById<TextView>(R.id.tv_row_cancel)?.let { textView ->
                    textView.text = "取消"
                    textView.setOnClickListener(DismissClickListener(dialog))
                }
                // Tapping outside the dialog dismisses it, the same as the cancel row.
                dialog.setCanceledOnTouchOutside(true)
            }.also { dialog ->
                dialog.show()
                // Sizing and gravity are applied to the window after show(), stretching the dialog
                // to full width and anchoring it at the bottom.
                dialog.window.apply {
                    this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    this.setGravity(Gravity.BOTTOM)
                }
            }
        }
    }

    /**
     * Resolves the fragment on the current page through the adapter's pairs. It calls
     * updateFilterType only when the code differs from the fragment's current one. Fragments of
     * any other type are left unchanged.
     */
    fun changeFilterType(filterType: Int) {
        (findViewById<ViewPager>(R.id.pager)?.adapter as ActivityPairPagerAdapter)
                .items.let { list ->
            val fragment = list[findViewById<ViewPager>(R.id.pager).currentItem].second
            if (fragment is MyAnswersFragment && fragment.currentFilterType() != filterType) {
                fragment.updateFilterType(filterType)
            } else if (fragment is MyQuestionsFragment && fragment.currentFilterType() != filterType) {
                fragment.updateFilterType(filterType)
            }
        }
    }

    /**
     * Holds three distinct filter codes: 11 for all, 12 for unanswered and 13 for answered. They
     * are exposed through read-only getters and passed unchanged to the fragments.
     */
    companion object Companion {

        private var filterAll: Int = 11
        private var filterUnanswered = 12
        private var filterAnswered = 13

        val answeredFilter: Int
            get() {return filterAnswered }

        val unansweredFilter: Int
            get() { return filterUnanswered }

        val allFilter: Int
            get() {return filterAll}
    }

    /**
     * Closes the given dialog on click and does nothing if the dialog reference is null.
     */
    class DismissClickListener(private val dialog: Dialog?) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog?.dismiss()
        }
    }
}
