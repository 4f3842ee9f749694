/*
 * Shows the buyer list screen: launch stores the topic id in a bundle and opens this fragment
 * inside FragmentDockerActivity with a title built from count, then the fragment reads the id back
 * to build its presenter and uses BuyerListAdapter for rows.
 */
package com.zalnera.social.ui.topic.buyer

import android.content.Context
import android.os.Bundle
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.bean.User
import com.zalnera.social.ui.holder.FragmentDockerActivity
import unnamed.BaseAdapter

class TopicBuyerListFragment :
    BaseListFragment<User, BuyerListView, BuyerListPresenter>(),
    BuyerListView {

    /**
     * Read lazily, so arguments are checked on first use; a missing argument gives an empty id,
     * not null.
     */
    private val topicId by lazy {
        arguments?.getString("topic_id") ?: ""
    }

    override fun initAdapter(): BaseAdapter<User> {
        // context!! throws if the fragment is not attached when the adapter is created.
        return BuyerListAdapter(context!!)
    }

    override fun dealBundle(bundle: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPresenter() = BuyerListPresenter(topicId, this)

    companion object {
        fun launch(ctx: Context, topicId: String, count: Int) {
            val bundle = Bundle()
            // This key must match the one topicId reads.
            bundle.putString("topic_id", topicId)
            FragmentDockerActivity.launch(
                ctx,
                TopicBuyerListFragment::class.java,
                bundle,
                "$count 人购买过"
            )
        }
    }
}
