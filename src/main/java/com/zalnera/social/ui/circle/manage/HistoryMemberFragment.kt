/*
 * Shows past members of one circle, filtered by a single exit type, and lets a refund be started
 * from a row. The start function puts the circle id and type into the arguments, and both lazy
 * fields read them back for the presenter and the adapter. A tap on a row's child view goes
 * through RefundClickListener to HistoryMemberPresenter.refund, which reloads the list when the
 * refund succeeds.
 */
package com.zalnera.social.ui.circle.manage

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.social.R
import com.zalnera.social.bean.circle.HistoryMember
import com.zalnera.social.ui.holder.FragmentDockerActivity
import unnamed.BaseAdapter
import unnamed.ClickGuard
import unnamed.ItemClickListener

class HistoryMemberFragment : BaseListFragment<HistoryMember, HistoryMemberCallback, HistoryMemberPresenter>(), HistoryMemberCallback {
    companion object {
        fun start(activity: FragmentActivity, circleId: Int, type: String) {
            val bundle = Bundle()
            bundle.putInt("circleid", circleId)
            bundle.putString("type", type)
            // The screen title is the label for this type in reasonLabels, or empty when the type
            // has none.
            FragmentDockerActivity.launch(activity, HistoryMemberFragment::class.java, bundle, MemberExitReason.instance.reasonLabels[type] ?: "")
        }
    }

    private val type by lazy { arguments?.getString("type") ?: "" }
    /**
     * The value is -1 only when there are no arguments; if the arguments lack the key, getInt
     * returns 0.
     */
    private val circleId by  lazy { arguments?.getInt("circleid") ?: -1 }

    /**
     * context!! throws if the fragment is not attached when the adapter is built.
     */
    override fun initAdapter(): BaseAdapter<HistoryMember> = HistoryMemberAdapter(type, context!!).apply {
        setOnItemClickListener(RefundClickListener(this, this@HistoryMemberFragment))
    }

    override fun getPresenter(): HistoryMemberPresenter = HistoryMemberPresenter(circleId, type, this)

    override fun dealBundle(bundle: Bundle?) {

    }

    class RefundClickListener(private val adapter: HistoryMemberAdapter, private val fragment: HistoryMemberFragment) : ItemClickListener {
        override fun onItemClick(view: View?, position: Int) {

        }

        override fun onItemChildClick(view: View?, position: Int) {
            if (view != null && view.id == R.id.rtv) {
                // Taps that come too fast in a row are dropped, so a double tap does not send two
                // refund requests.
                if (ClickGuard.isFastClick()) return
                (fragment.mPresenter as HistoryMemberPresenter).refund(adapter.data[position] as HistoryMember)
            }
        }
    }

}
