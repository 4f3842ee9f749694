/*
 * Shows the conversation list on top of a generic list fragment, with ConversationListPresenter
 * supplying the data and ConversationAdapter building the rows. The error and no-network states
 * each get a centered text panel. When the user's message_receive_type is 0, a settings header is
 * added that opens the chat settings page. refresh only redraws the adapter from data it already
 * holds.
 */
package com.tencent.qcloud.timchat.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.extension.ContextExtensions
import com.tencent.qcloud.timchat.model.ImUserInfo
import com.tencent.qcloud.timchat.model.WitsConversation
import com.tencent.qcloud.timchat.presenter.ConversationListPresenter
import com.tencent.qcloud.timchat.presenter.View
import com.tencent.qcloud.timchat.ui.card.MessageListSettingHeader
import com.qualeno.robin.Router
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import unnamed.CleverHeaderAdapter
import unnamed.ConversationAdapter

class ConversationListFragment : BaseListFragment<WitsConversation, View, ConversationListPresenter>(), View {

  override fun getPresenter(): ConversationListPresenter {
    return ConversationListPresenter(this)
  }

  override fun dealBundle(bundle: Bundle?) {}

  override fun initView(view: android.view.View) {
    super.initView(view)
    // errorBoard builds a new TextView on each call, so the two states get separate views, since
    // one view cannot sit in two parents.
    stateOperator.setErrorView(errorBoard())
    stateOperator.setNoNetworkView(errorBoard())
  }

  override fun getData() {
    super.getData()
    // The header is added only when message_receive_type is exactly 0. Any other value leaves the
    // list without it.
    if (ImUserInfo.getInstance().message_receive_type == 0) {
      showHeader(true)
    }
  }

  private fun errorBoard(): android.view.View {
    // The panel spans the full width and is 200dp tall, converted to pixels for the screen
    // density.
    val params = ViewGroup.LayoutParams(
       ViewGroup.LayoutParams.MATCH_PARENT,
        ContextExtensions.dip( context, 200f)
    )
    val errorBoard = TextView( context )
    errorBoard.layoutParams = params
    errorBoard.gravity = Gravity.CENTER
    errorBoard.text = "私信服务暂时无法使用\n\n请点击重试"
    return errorBoard
  }

  override fun refresh() {
    adapter.notifyDataSetChanged()
  }

  /**
   * Lazy creation keeps a single header instance, so removeHeaderView is given the same object
   * that addHeaderView added.
   */
  private val header : MessageListSettingHeader by lazy<MessageListSettingHeader> {
    MessageListSettingHeader( mContext ).also {
      it.setOnClickListener {
        Router.open(
           activity,
            "wits://localhost/setting/chat"
        )
      }
    }
  }

  private fun showHeader( status : Boolean ){
    if( status ){
      adapter.addHeaderView( header )
    }else{
      adapter.removeHeaderView( header )
    }
  }

  override fun initAdapter(): CleverHeaderAdapter<WitsConversation> {
    return ConversationAdapter( mContext ).also { it.createEmptyView() }
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }
}
