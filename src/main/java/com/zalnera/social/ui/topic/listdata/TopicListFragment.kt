/*
 * Lists topics according to an integer list type. dealBundle copies "type" from the bundle into
 * listType, and getPresenter builds a SimpleTopicListDataPresenter from that value. For type 4 it
 * also applies a circle and tag filter. initAdapter creates the TopicListAdapter and an
 * AdapterBinder around it, and that binder is released in onDestroy.
 */
package com.zalnera.social.ui.topic.listdata

import android.os.Bundle
import android.view.View
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.social.bean.topic.TopicDetailEntity
import unnamed.AdapterBinder
import unnamed.BaseAdapter
import unnamed.DensityUtil

class TopicListFragment : BaseListFragment<TopicDetailEntity, SimpleTopicListDataPresenter.TopicsView, SimpleTopicListDataPresenter>(), SimpleTopicListDataPresenter.TopicsView {


    /**
     * This stays 0 when no bundle arrives, and Bundle.getInt also yields 0 for a missing "type".
     * listType must be set before getPresenter runs.
     */
    var listType: Int? = 0

    private var presenter : AdapterBinder ?= null


    override fun initAdapter(): BaseAdapter<TopicDetailEntity> {
        val adapter = TopicListAdapter(context)
        adapter.createEmptyView()
        presenter = AdapterBinder(activity, adapter)
        return adapter
    }

    override fun initView(view: View) {
        super.initView(view)
        // An 8dp divider with color 0, which is fully transparent, so it only adds spacing between
        // cards.
        recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(context).size(DensityUtil.dp2px(context, 8f)).color(0).build())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun getPresenter(): SimpleTopicListDataPresenter {
        val p = SimpleTopicListDataPresenter(this, listType)
        // this list type is filtered by circle and tag
        if (p.type == 4) {
            // Type 4 requires an Int "circleId" and a String "tag" in the arguments. A null bundle
            // or a wrong value type throws here.
            val circleId = arguments!!.get("circleId") as Int
            val tag = arguments!!.get("tag") as String
            p.setLabelSearch(circleId, tag)
        }
        return p
    }

    override fun dealBundle(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        listType = bundle.getInt("type")
    }
}
