/*
 * Shows the users who favorited one topic, with paging handled by Presenter and rows drawn by
 * TopicFavAdapter. Presenter forwards like events for this topic to like(), which edits the
 * current account's row in place instead of reloading. topicRefresh reloads the list from the
 * first page.
 */
package com.zalnera.social.ui.topic.fav

import android.os.Bundle
import android.text.TextUtils
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.bean.User
import com.zalnera.social.bean.topic.TopicDetailEntity
import unnamed.BundleHelper
import unnamed.CleverHeaderAdapter
import unnamed.CommentClickListener

class FavListFragment : BaseListFragment<User, TopicFavView, Presenter>(), TopicFavView, CommentClickListener {

    override fun initAdapter(): CleverHeaderAdapter<User> = TopicFavAdapter(activity!!)

    var topicId = 0

    override fun dealBundle(bundle: Bundle?) {
        // Falls back to 0 when the bundle has no value under this key.
        topicId = BundleHelper.getInt(bundle, "id", 0)
    }

    override fun like(like: Boolean) {
        // On unlike, only the first row whose user_id equals the signed-in account is removed; if
        // none matches, the list stays unchanged.
        if (!like) {
            adapter.data
                    .find { TextUtils.equals(it.user_id, AccountHelper.getUserId()) }
                    ?.let {
                        adapter.remove(it)
                    }
        } else {
            // On like, a row built from locally stored account data goes to position 0, so no
            // request is made.
            adapter.add(0, User().apply {
                user_id = AccountHelper.getUserId()
                avatar = AccountHelper.getUserData("AVATAR")
                display_name = AccountHelper.getNickname()
            })
        }
    }

    override fun topicRefresh() {
        // Passing true makes the Presenter reset its cursor before loading.
        mPresenter.loadData(true)
    }

    override fun getPresenter(): Presenter {
        return Presenter(topicId, this)
    }

    override fun getScrollableView(): android.view.View {
        return getRecyclerView()
    }

    override fun supportRefresh(): Boolean {
        // Pull-to-refresh is turned off; topicRefresh reloads the list instead.
        return false
    }

    override fun setLoadMoreEnabled(enabled: Boolean) = setHasMore(enabled)

    override fun showTopic(topic: TopicDetailEntity) {

    }



    companion object {
        fun newInstance(topicId: String): FavListFragment {
            return FavListFragment().apply {
                arguments = Bundle().apply {
                    putString("id", topicId)
                }
            }
        }
    }
}
