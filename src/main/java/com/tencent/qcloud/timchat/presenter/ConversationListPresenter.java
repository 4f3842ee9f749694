/*
 * Presenter of the conversation list. Pages of up to PAGE_SIZE rows come from the server through
 * ChatApi with a cursor, and the base presenter's onDataLoaded takes each page. The constructor
 * subscribes to MessageEvent and ReadEvent, and detach unsubscribes, so each instance must be
 * detached or the singletons keep it reachable. Incoming private messages update their row in
 * place, and a message from a peer not yet listed reloads from the first page.
 */
package com.tencent.qcloud.timchat.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.ReadEvent;
import com.tencent.qcloud.timchat.engine.ChatApi;
import com.tencent.qcloud.timchat.model.ConversationList;
import com.tencent.qcloud.timchat.model.WitsConversation;
import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.android.basic.network.entity.EntitySubscriber;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.ApiClient;
import unnamed.RequestTransformer;

/**
 * The conversation list: pages of conversations from the server, each with its last message and
 * unread count, kept up to date by the IM messages that arrive (MessageEvent) and by the read marks
 * of opened chats (ReadEvent).
 */
public class ConversationListPresenter extends ListContract.Presenter<WitsConversation, View> implements Observer {

    private static final int PAGE_SIZE = 20;

    public ConversationListPresenter(View view) {
        super(view);
        MessageEvent.getInstance().addObserver(this);
        ReadEvent.getInstance().addObserver(this);
    }

    @Override
    public void loadData(final boolean refresh) {
        // A refresh drops the cursor so the request goes out with null; a load-more sends the
        // current cursor.
        if (refresh) {
            cursor = null;
        }
        addDisposable(ApiClient.create(ChatApi.class).conversationList(cursor, PAGE_SIZE)
                .compose(new RequestTransformer<ConversationList>())
                .subscribeWith(new EntitySubscriber<ConversationList>(getView()) {
                    @Override
                    public void onNext(ConversationList page) {
                        onDataLoaded(page, refresh);
                    }
                }));
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both events arrive through this one update; the type of the observable and of its
        // argument select the branch, and anything else is ignored.
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            onNewMessage((TIMMessage) data);
        } else if (observable instanceof ReadEvent && data instanceof String) {
            // ReadEvent passes the identify of the chat that was read; only a row already in the
            // list is changed.
            WitsConversation conversation = find((String) data);
            if (conversation != null) {
                conversation.readAllMessage();
                refreshView();
            }
        }
    }

    private void onNewMessage(TIMMessage message) {
        TIMConversation peer = message.getConversation();
        // Only one-to-one (C2C) conversations are handled; group messages and messages with no
        // conversation change nothing.
        if (peer == null || peer.getType() != TIMConversationType.C2C) {
            return;
        }
        WitsConversation conversation = find(peer.getPeer());
        if (conversation == null) {
            // a new conversation: the server lists it now
            loadData(true);
            return;
        }
        // An empty list is created first when the row has none, before update is handed the
        // message.
        if (conversation.message_body == null) {
            conversation.message_body = new ArrayList<>();
        }
        conversation.update(message);
        // The unread count is taken from the SDK conversation and replaces the row's previous
        // number rather than adding to it.
        conversation.unread_count = (int) peer.getUnreadMessageNum();
        refreshView();
    }

    private WitsConversation find(String identify) {
        for (WitsConversation item : items) {
            // identify comes first in equals, so a row whose own id is null does not throw.
            if (identify.equals(item.getIdentify())) {
                return item;
            }
        }
        return null;
    }

    private void refreshView() {
        // The view may already be gone when an event arrives; nothing is drawn then.
        View view = getView();
        if (view != null) {
            view.refresh();
        }
    }

    @Override
    public void detach() {
        // Unsubscribes before the base detach, so no event reaches the presenter after its view is
        // released.
        MessageEvent.getInstance().deleteObserver(this);
        ReadEvent.getInstance().deleteObserver(this);
        super.detach();
    }
}
