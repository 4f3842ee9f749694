/*
 * Builds a detail screen with a collapsing app bar, whose toolbar sits below a transparent status
 * bar and switches between light and dark styling as the bar changes state. initView pushes the
 * toolbar down by the status bar height. It then registers an offset listener that posts each
 * state change: the post stores the state in mState and calls setStatubarColor, which restyles the
 * status icons, the title and the back icon. setTBTitle writes one title to both the collapsing
 * layout and the toolbar.
 */
package com.zalnera.social.ui.courseDetails

import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.view.ViewGroup

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.ui.circle.AppBarStateChangeListener

import kotlinx.android.synthetic.main.activity_course_detail.*

import unnamed.DensityUtil
import unnamed.StatusBarUtils

@Deprecated(message = "不用")
abstract class BaseCourseDetailsActivity :WitsActivity() {

    /**
     * Starts as EXPANDED to match the white back icon that initView sets up, and is written only
     * inside the posted listener callback.
     */
    private var mState:AppBarStateChangeListener.State = AppBarStateChangeListener.State.EXPANDED

    override fun getContentViewRes(): Int {
      return R.layout.activity_course_detail
    }

    override fun initView() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { finish() }
        WitsToolBar.tintBackIcon(true, toolbar)
        //透明状态栏高度 兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val toolbarLayoutParams = toolbar.layoutParams
            if (toolbarLayoutParams != null) {
                (toolbarLayoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtil.getStatusBarHeight(this)
            }
            toolbar.requestLayout()
        }
        appbar.addOnOffsetChangedListener(object :AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Posting defers both the state write and the restyle to the main thread after the
                // current offset callback, so mState and the styling always change together.
                appbar.post {
                    mState=state
                    setStatubarColor()
                }
            }
        })
    }

    fun setTBTitle(title:String){
        collapsing_toolbar_layout.title=title
        toolbar.title = title
    }

    private fun setStatubarColor(){
        // EXPANDED and IDLE both get light status icons, a white title and a tinted back icon; any
        // other state gets dark icons and black text.
        if(mState== AppBarStateChangeListener.State.EXPANDED ||
                mState== AppBarStateChangeListener.State.IDLE){
            StatusBarUtils.setDarkStatusIcon(window, false)
            toolbar.setTitleTextColor(Color.WHITE)
            WitsToolBar.tintBackIcon(true, toolbar)
        }else{
            StatusBarUtils.setDarkStatusIcon(window, true)
            toolbar.setTitleTextColor(Color.BLACK)
            WitsToolBar.tintBackIcon(false, toolbar)
        }

    }

    fun refreshData() {

    }

}
