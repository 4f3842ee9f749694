/*
 * Each row is a ConversationCard made in code with full width. It is wrapped in a holder whose
 * setData first runs the base holder's setData and then fills the card, so the card shows the
 * conversation bound last.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.tencent.qcloud.timchat.model.WitsConversation
import com.tencent.qcloud.timchat.ui.card.ConversationCard

/**
 * The conversation list: one ConversationCard a conversation.
 */
class ConversationAdapter(ctx: Context) : CleverHeaderAdapter<WitsConversation>(ctx) {

    override fun onCreateDataHolder(parent: ViewGroup?, viewType: Int): BaseCleverHolder<*> {
        val card = ConversationCard(mContext)
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : BaseCleverHolder<WitsConversation>(card) {
            override fun setData(data: WitsConversation) {
                super.setData(data)
                card.setData(data)
            }
        }
    }
}
