/*
 * Shows a paged list of essential topics for one category, which it reads from the fragment
 * arguments and hands to the list presenter. The companion launcher puts the category in a bundle
 * and opens this fragment inside FragmentDockerActivity with a title. Tapping a row opens that
 * topic's route by its id.
 */
package com.zalnera.social.ui.circle.tab

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.bean.circlesquare.EssentialTopicListEntity
import com.zalnera.social.ui.holder.FragmentDockerActivity
import com.qualeno.robin.Router
import unnamed.BaseAdapter
import unnamed.CollectionUtils
import unnamed.ItemClickListener

class EssentialTopicListFragment : BaseListFragment<EssentialTopicListEntity.ItemBean, EssentialTopicListCallback, EssentialTopicListPresenter>(),
    EssentialTopicListCallback {

    private val category: String by lazy {
        // Missing arguments or a missing key fall back to an empty category rather than null.
        arguments?.getString("category") ?: ""
    }

    override fun initAdapter(): BaseAdapter<EssentialTopicListEntity.ItemBean> {
        val adapter = TopicListPresenter(context!!)
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Ignores click positions outside the current data, such as -1 or one past the
                // end.
                if (position >= 0 && position < CollectionUtils.size(adapter.data)) {
                    Router.open(activity, "wits://localhost/topics/${adapter.data[position].id}")
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
        return adapter
    }

    override fun getPresenter(): EssentialTopicListPresenter {
        // The lazy category is read once here and then cached, so arguments must be set before the
        // presenter is created.
        return EssentialTopicListPresenter(category, this)
    }

    override fun showDivider(): Boolean {
        return false
    }

    override fun dealBundle(bundle: Bundle?) {

    }

    companion object TopicListNavigator {
        fun launch(ctx: Context, category: String, title: String = "精华话题") {
            val b = Bundle()
            // This key must match the one the category property reads back.
            b.putString("category", category)
            FragmentDockerActivity.launch(ctx, EssentialTopicListFragment::class.java, b, title)
        }
    }
}
