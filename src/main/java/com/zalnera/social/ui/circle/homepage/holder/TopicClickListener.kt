/*
 * Opens the detail route for the captured topic's id when the item is tapped, unless
 * ClickGuard.isBlocked() returns true.
 */
package com.zalnera.social.ui.circle.homepage.holder

import android.view.View
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.qualeno.robin.Router
import unnamed.ClickGuard

class TopicClickListener(private val entity: TopicDetailEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickGuard.isBlocked()) return

        Router.open(v.context, "wits://localhost/topics/${entity.id}")
    }

}
