/*
 * Shows one profile topic list: the type extra picks the toolbar title, and the intent's extras go
 * unchanged to a TopicListFragment.
 */
package com.zalnera.social.ui.topic.listdata

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.WitsToolBar
import com.zalnera.social.R

/**
 * A topic list of the user's profile (the "type" extra: 1 my topics, 2 liked, 3 bought), as
 * TopicListFragment shows it.
 */
class ProfileListDataActivity : WitsActivity() {

    override fun getContentViewRes(): Int = R.layout.activity_profile_list_data

    override fun initView() {
        // A missing type reads as 1, and any unknown type gets the default title.
        val type = intent.getIntExtra("type", 1)
        findViewById<WitsToolBar>(R.id.toolbar)!!.setToolbarTitle(this, when (type) {
            2 -> "我点赞的"
            3 -> "我购买的"
            else -> "我的话题"
        })
        // After a recreation the fragment manager restores the list itself, so adding it again
        // would stack a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) != null) return
        val fragment = TopicListFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(R.id.container, fragment)
                .commitAllowingStateLoss()
    }
}
