/*
 * Screen for a one-to-one chat, opened through the route with the peer's identify. initView reads
 * the identify, sets up the adapter and subscribes to MessageEvent, then asks ChatLogin to make
 * sure IM is logged in. Only on success does load fetch the latest history page and mark it read.
 * conversation stays null until load runs, so send does nothing before then. Incoming messages for
 * this peer are appended by update, and onDestroy unsubscribes.
 */
package com.tencent.qcloud.timchat.ui

import android.text.TextUtils
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.presentation.event.MessageEvent
import com.tencent.qcloud.presentation.event.ReadEvent
import com.tencent.qcloud.timchat.R
import com.tencent.qcloud.timchat.adapters.ChatAdapter
import com.tencent.qcloud.timchat.engine.ChatLogin
import com.tencent.qcloud.timchat.hub.ProfileHub
import com.tencent.qcloud.timchat.model.ErrorFactory
import com.tencent.qcloud.timchat.model.Message
import com.tencent.qcloud.timchat.model.MessageFactory
import com.tencent.qcloud.timchat.model.TextMessage
import com.tencent.qcloud.timchat.utils.ViewUtil
import com.zalnera.android.basic.app.activity.WitsActivity
import kotlinx.android.synthetic.main.activity_chat.*
import unnamed.Route
import unnamed.ToastUtil
import java.util.Observable
import java.util.Observer

/**
 * The private chat with one user (identify): its messages, oldest first, and a text box to send.
 * New messages of this conversation come in through MessageEvent and are marked read while shown.
 */
@Route("wits://localhost/chat/:s{identify}")
class ChatActivity : WitsActivity(), Observer {

    /**
     * Peer id from the intent extra; stays empty when the extra is missing.
     */
    private var identify: String = ""
    private var conversation: TIMConversation? = null
    /**
     * Backing list of the adapter, oldest first; each change to it in this screen is followed by
     * notifyDataSetChanged.
     */
    private val messages = ArrayList<Message>()
    private lateinit var adapter: ChatAdapter

    override fun getContentViewRes(): Int = R.layout.activity_chat

    override fun initView() {
        identify = intent.getStringExtra("identify") ?: ""
        chat_title.text = ProfileHub.name(identify)
        adapter = ChatAdapter(this, messages)
        chat_list.adapter = adapter
        chat_send.setOnClickListener { send() }
        // Subscribed before login is checked, so messages that arrive during the check are
        // appended; load later clears the list and fills it with the fetched page.
        MessageEvent.getInstance().addObserver(this)
        ChatLogin.checkLogin(object : ChatLogin.CallBack {
            override fun success() {
                load()
            }

            override fun fail() {
                ToastUtil.show(R.string.chat_unavailable)
            }
        })
    }

    private fun load() {
        // Asks for PAGE (20) messages with no last message given, which the SDK answers with the
        // newest ones.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify)
        this.conversation = conversation
        conversation.getMessage(PAGE, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(list: List<TIMMessage>) {
                // The list is replaced rather than appended, so a reload never duplicates rows;
                // kinds that MessageFactory returns null for are left out.
                messages.clear()
                // newest first from the SDK, oldest first on screen
                list.asReversed().mapNotNullTo(messages) { MessageFactory.getMessage(it) }
                adapter.notifyDataSetChanged()
                chat_list.setSelection(adapter.count - 1)
                read()
            }
        })
    }

    private fun read() {
        // Passing null marks the whole conversation read in the SDK; ReadEvent then lets the
        // conversation list reset this peer's row.
        conversation?.setReadMessage(null, null)
        ReadEvent.getInstance().read(identify)
    }

    private fun send() {
        val conversation = conversation ?: return
        val text = chat_input.text.toString()
        // Blank or whitespace-only input is not sent, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) return
        val message = TextMessage(text)
        conversation.sendMessage(message.message, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                // the failed message stays in the list with its failure mark
                messages.add(message)
                adapter.notifyDataSetChanged()
                // A known error code gives a local reason; otherwise the SDK's description is
                // shown, or an empty string when that is null.
                val reason = ErrorFactory.errorFormat(code)
                ToastUtil.show(if (TextUtils.isEmpty(reason)) desc ?: "" else reason)
            }

            override fun onSuccess(msg: TIMMessage) {
                // On success only the input is cleared; the sent message is not added to messages
                // here.
                chat_input.setText("")
            }
        })
    }

    /** A new message of this conversation (sent here or received) joins the list. */
    override fun update(o: Observable?, data: Any?) {
        val msg = data as? TIMMessage ?: return
        val peer = msg.conversation ?: return
        // Messages of other peers or of group conversations are ignored, so the screen shows one
        // peer only.
        if (peer.type != TIMConversationType.C2C || peer.peer != identify) return
        val message = MessageFactory.getMessage(msg) ?: return
        messages.add(message)
        adapter.notifyDataSetChanged()
        ViewUtil.autoBottomList(chat_list)
        // Each message shown is marked read at once, so this peer's unread count stays at zero
        // while the chat is open.
        read()
    }

    override fun onDestroy() {
        // Without this, the MessageEvent singleton would keep the destroyed activity and keep
        // changing its views.
        MessageEvent.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    companion object {
        private const val PAGE = 20
    }
}
