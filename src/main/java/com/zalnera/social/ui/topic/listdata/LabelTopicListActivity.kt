/*
 * Shows the topic list for one tag. It reads the "tag" extra and titles the toolbar "#tag#". A
 * search row opens the topic search route with the tag as keyword. A TopicListFragment is added to
 * the container with the activity's extras as its arguments. A back press first asks
 * WitsGallery.closeCurrent and leaves the screen only when that returns false.
 */
package com.zalnera.social.ui.topic.listdata

import android.support.v4.app.Fragment
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.SettingEditItemView
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R
import com.zalnera.social.ui.gallery.WitsGallery
import com.qualeno.robin.Router
import unnamed.IconSpan
import unnamed.SpanBuilder

/**
 * 以标签为过滤条件的话题列表
 */
class LabelTopicListActivity : WitsActivity() {
    override fun getContentViewRes(): Int {
        return R.layout.activity_label_topic_list
    }

    override fun initView() {
        // A missing extras bundle or a "tag" value that is not a String throws here, before any
        // view is set up.
        val tag = intent.extras.get("tag") as String

        val toolbar = findViewById<WitsToolBar>(R.id.toolbar)
        toolbar.setToolbarTitle(this, "#$tag#")

        var fragment: Fragment = TopicListFragment()

        findViewById<SettingEditItemView>(R.id.setting_wits_label).setTitle(SpanBuilder()
                .appendWithSpan("", IconSpan(this@LabelTopicListActivity, R.mipmap.ic_label_search_flag))
                .append("\t\t")
                .append("圈外搜索该标签")
        )


        findViewById<SettingEditItemView>(R.id.setting_wits_label).setOnClickListener {
            Router.build("wits://localhost/search/topic")
                    .withParam("keyword", tag)
                    .open()
        }
        // Skips the add when the container already holds a fragment, such as one restored after
        // the activity is recreated, so the list is not stacked twice.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        // The whole extras bundle becomes the fragment's arguments. When the list type is 4,
        // TopicListFragment reads "tag" and "circleId" from it.
        fragment.arguments = intent.extras

        supportFragmentManager.beginTransaction().add(R.id.container, fragment)
                .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        if (!WitsGallery.closeCurrent()) {
            super.onBackPressed()
        }
    }
}
