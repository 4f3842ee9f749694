/*
 * Shows circle members in a RecyclerView, one member_item row each, and bindItem passes the member
 * at a position to its holder. The holder fills the avatar, the name, a line with the optional
 * reason and the join date, and an authorize button whose look and text follow the member's active
 * state. Active members also get a label whose text comes from the shared detail field, so detail
 * needs to be set before rows bind for a custom title to show.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.zalnera.android.basic.widget.WitsCircleImageView
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.circle.Member
import java.util.Date

class ActivityMemberSearchAdapter(context: Context) : BaseRecyclerAdapter<ActivityMemberSearchAdapter.MyHolder, Member>(context) {
    /**
     * Circle data read by every row when it binds; a null detail or an empty active_member_title
     * makes active rows use the default label.
     */
    var detail: CircleDetail? = null

    override fun getItemCount(): Int {
        return if (CollectionUtils.isEmpty(items)) 0 else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val v = inflater.inflate(R.layout.member_item, parent, false)
        return MyHolder(v)
    }

    override fun bindItem(holder: MyHolder, position: Int) {
        val data = items[position]
        holder.setData2(data)
    }

    inner class MyHolder(itemView: View) : ViewBinder<Member>(itemView) {
        var avatarView: WitsCircleImageView = itemView.findViewById(R.id.user_iv)
        var authorizeButton: Button = itemView.findViewById(R.id.authorize_bt)
        var titleView: TextView = itemView.findViewById(R.id.title_tv)
        var subtitleView: TextView = itemView.findViewById(R.id.title_sub_tv)

        // 自定义成员名称
        var customNameView: TextView = itemView.findViewById(R.id.custon_name_textview)

        override fun bindItemChildClick(): IntArray {
            return intArrayOf(R.id.authorize_bt, R.id.user_iv)
        }

        override fun setData2(member: Member) {
            super.setData2(member)
            avatarView.setImageUrl(member.user.avatar)
            titleView.text = member.user.display_name
            // The join time is multiplied by 1000 because Date takes milliseconds, so 86400
            // becomes 86400000 ms.
            val subtitle = formatJoinTime(member.join_time * 1000)
            if (TextUtils.isEmpty(member.active_member_reason)) {
                subtitleView.text = subtitle
            } else {
                // With a reason, the reason comes first, then two spaces, then the formatted join
                // date.
                subtitleView.text = "${member.active_member_reason}  $subtitle"
            }

            // 是否活跃成员
            if (member.is_active_member) {
                // The background and text are set in both branches, so a recycled row never keeps
                // the previous member's button state.
                authorizeButton.background = AppContextHolder.get().resources.getDrawable(R.drawable.member_item_bg)
                authorizeButton.text = "已授权"
            } else {
                authorizeButton.background = AppContextHolder.get().resources.getDrawable(R.drawable.member_item_bg_blue)
                authorizeButton.text = "授权"
            }

            // 显示自定义成员标签
            if (member.is_active_member) {
                // The circle's active_member_title replaces the default label only when it is
                // non-empty.
                val customMemberTitle = if (TextUtils.isEmpty(detail?.active_member_title)) {
                    "活跃成员"
                } else {
                    detail?.active_member_title
                }
                customNameView.text = customMemberTitle
                customNameView.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so rows for members who are not active leave no gap
                // where the label would be.
                customNameView.visibility = View.GONE
            }
        }

        private fun formatJoinTime(join_time: Long): String {
            val format: String = DateFormatter.createFormat("yyyy.MM.dd 加入").format(Date(join_time))
            return format
        }

    }

}
