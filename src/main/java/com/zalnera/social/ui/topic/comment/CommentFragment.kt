/*
 * A list fragment, marked deprecated, that reads the "nid" string from its arguments and gives it
 * to a HotCommentPresenter, showing the rows with a CommentListAdapter. dealBundle must set nid
 * before getPresenter runs, because the presenter receives the string when it is built.
 */
package com.zalnera.social.ui.topic.comment

import android.os.Bundle
import com.zalnera.social.bean.topic.CommentData
import unnamed.BaseAdapter
import unnamed.BundleHelper
import unnamed.CommentListAdapter

@Deprecated("")
class CommentFragment : com.zalnera.android.basic.app.fragment.list.BaseListFragment<CommentData, CommentListView, HotCommentPresenter>(), CommentListView {

    var nid = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initAdapter(): BaseAdapter<CommentData> {
        return CommentListAdapter(activity)
    }

    override fun getPresenter(): HotCommentPresenter {
        return HotCommentPresenter(this, nid)
    }

    override fun dealBundle(bundle: Bundle?) {
        // If the key is absent, this stores whatever BundleHelper returns.
        nid = BundleHelper.getBundleString(bundle, "nid")
    }
}
