/*
 * Click listener that routes to the topic page path built from the bound entity's id, ignoring the
 * clicked view.
 */
package com.zalnera.social.ui.topic.view

import android.view.View
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.qualeno.robin.Router

class TopicClickListener(val entity: TopicDetailEntity) : View.OnClickListener {
    override fun onClick(view: View?) {
        Router.navigate("/topics/${entity.id}")
    }

}
