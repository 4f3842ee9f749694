/*
 * Shows a list of past circle members, one row each, and the adapter's type decides how every row
 * is bound. The adapter creates one Holder per row and hands it the row's HistoryMember together
 * with the type. The holder fills in the name, avatar and a date, sets up a refund button, and
 * opens the member's profile when the row is tapped.
 */
package com.zalnera.social.ui.circle.manage

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.widget.RTextView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.HistoryMember
import com.qualeno.robin.Router
import unnamed.BaseCleverHolder
import unnamed.CleverHeaderAdapter
import unnamed.DateFormatter

class HistoryMemberAdapter(type: String, ctx: Context) : CleverHeaderAdapter<HistoryMember>(ctx) {
    /**
     * The holder compares this against MemberExitReason values to pick which date field to show
     * and whether the button is visible.
     */
    val type: String

    init {
        this.type = type
    }

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        return Holder(mContext)
    }

    override fun onBindDataHolder(holder: BaseCleverHolder<*>?, position: Int) {
        if (holder is Holder) {
            holder.setData(mData[position], type)
        }
    }

    /**
     * Every row reports the same data type, 1.
     */
    override fun getItemDataType(positionInData: Int): Int {
        return 1
    }

    class Holder(context: Context) : BaseCleverHolder<HistoryMember>(LayoutInflater.from(context).inflate(R.layout.view_circle_history_member, null)) {
        fun setData(member: HistoryMember, type: String) {
            super.setData(member)
            val context = itemView.getContext()
            itemView.setOnClickListener(HistoryMemberClickListener(context, member))
            itemView.findViewById<TextView>(R.id.tv_name)!!.setText(member.user.display_name)
            itemView.findViewById<WitImageView>(R.id.iv_avatar)!!.load(member.user.avatar)
            // For the overdue type the row shows membership_end_time, and for any other type it
            // shows quit_circle_time.
            itemView.findViewById<TextView>(R.id.tv_exit_time)!!.setText(DateFormatter.format(if (type == MemberExitReason.instance.overdueReason) member.membership_end_time else member.quit_circle_time))
            val rtv = itemView.findViewById<RTextView>(R.id.rtv)
            // The button is visible only for the kick-out type, but its text, colours and enabled
            // state are set on every row.
            rtv!!.setVisibility(if (type == MemberExitReason.instance.kickOutReason) View.VISIBLE else View.GONE)
            rtv!!.setTextColorNormal(Color.WHITE)
            rtv!!.setBorder(0, 0, 0)
            // The button is enabled only for a member who is not refunded and has a non-empty
            // order_no. For example, an unrefunded member with an empty order_no still gets the
            // grey, disabled button with the second text.
            if (!member.is_refunded && !TextUtils.isEmpty(member.order_no)) {
                rtv!!.setText("退款")
                rtv!!.setEnabled(true)
                rtv!!.setBackgroundColorNormal(contextColor(context, R.color.witsColorAccent))
            } else {
                rtv!!.setText("已退款")
                rtv!!.setBackgroundColorNormal(contextColor(context, R.color.color_whitefive))
                rtv!!.setEnabled(false)
            }
        }

        /**
         * Returns the button id as the child view whose clicks the base holder handles.
         */
        override fun bindItemChildClick(): IntArray {
            return intArrayOf(R.id.rtv)
        }

        private class HistoryMemberClickListener(private val context: Context, private val member: HistoryMember) : View.OnClickListener {

            override fun onClick(v: View) {
                // Opens the profile route built from the member's user_id, so user_id 42 gives
                // /users/42.
                Router.open(context, "/users/" + member.user.user_id)
            }
        }
    }
}
