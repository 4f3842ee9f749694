/*
 * Drives the chat flow end to end under Robolectric against the TestServer rule. It signs in, logs
 * into chat through ChatLogin, and loads a ConversationListFragment in a bare FragmentActivity. It
 * then injects an incoming C2C message from user "8", opens the chat from the list row and sends a
 * reply. Asynchronous steps are awaited by loops that sleep and then drain the main looper, so
 * callbacks posted from other threads run before the assertions. The list row is looked up again
 * after every change, because its child view may be rebound.
 */
package com.tencent.qcloud.timchat;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.social.TestServer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.engine.ChatLogin;
import com.tencent.qcloud.timchat.engine.LoginDelegate;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.card.ConversationCard;
import com.tencent.qcloud.timchat.ui.fragment.ConversationListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat over the IM stand-in: the signed-in user logs into chat with the signature the server hands
 * out; a message from another user shows in the conversation list (unread) and, once the row opens
 * the chat, in the chat (read on sight); the reply becomes the row's last message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatTest {

    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        // Logs chat out after each test so that this test's chat login does not carry into the
        // next one.
        LoginDelegate.logout();
    }

    private static void idle() {
        // Runs every task currently due on the main looper, which delivers callbacks that other
        // code posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached child of the list that is a ConversationCard, or null when there
     * is none; callers call it again after each refresh instead of keeping an old view.
     */
    private static ConversationCard card(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ConversationCard) {
                return (ConversationCard) list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the text of the view with the given id inside view; the cast throws if that view is
     * not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesShowInTheConversationListAndTheChat() throws Exception {
        server.signIn();

        // Collects the login outcome; the list stays empty until one of the two callbacks fires,
        // and that ends the wait loop below.
        final List<Boolean> result = new ArrayList<>();
        ChatLogin.checkLogin(new ChatLogin.CallBack() {
            @Override
            public void success() {
                result.add(true);
            }

            @Override
            public void fail() {
                result.add(false);
            }
        });
        // Waits at most 500 × 10 ms = 5 s, draining the looper each round so the callback can run;
        // if neither callback fires, result stays empty and the next assertion fails with "[]".
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Exactly one success is expected: a failure or a second callback would change the string.
        assertEquals("[true]", result.toString());
        assertEquals("7", TIMManager.getInstance().getLoginUser());

        // the conversation list from the server
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = new ConversationListFragment();
        // commitNow attaches the fragment synchronously, so its views and adapter exist before the
        // wait loop reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Uses the same 5 s bound, this time waiting until the adapter holds the server's
        // conversations.
        for (int i = 0; i < 500 && fragment.getListAdapter().getData().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        RecyclerView list = fragment.getRecyclerView();
        ConversationCard row = card(list);
        assertEquals("Lin Qiao", text(row, R.id.name));
        assertEquals("see you", text(row, R.id.last_message));
        // With no unread messages, the badge is hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.unread_num).getVisibility());

        // Lin Qiao writes: the row shows the message and one unread
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "8");
        // Saving a text message with sender "8" into that C2C conversation acts as an incoming
        // message; idle then lets the list refresh.
        conversation.saveMessage(new TextMessage("hi").getMessage(), "8", false);
        idle();
        row = card(list);
        assertEquals("hi", text(row, R.id.last_message));
        assertEquals("1", text(row, R.id.unread_num));

        // the row opens the chat (routed), which shows the message and marks it read
        row.performClick();
        // Under Robolectric, performClick only records the started intent, so the test builds
        // ChatActivity itself from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).create().start().get();
        ListView messages = chat.findViewById(R.id.chat_list);
        assertEquals(1, messages.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row whose tag is the adapter's
        // ViewHolder; a message from the other user uses the left panel.
        ChatAdapter.ViewHolder holder = (ChatAdapter.ViewHolder) messages.getAdapter().getView(0, null, messages).getTag();
        assertEquals(View.VISIBLE, holder.leftPanel.getVisibility());
        assertEquals("hi", ((TextView) holder.leftMessage.getChildAt(0)).getText().toString());
        // Opening the chat has already cleared the unread count, while the badge on the list only
        // changes after a looper pass.
        assertEquals(0, conversation.getUnreadMessageNum());
        idle();
        assertEquals(View.INVISIBLE, card(list).findViewById(R.id.unread_num).getVisibility());

        // a reply joins the chat and becomes the row's last message
        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("hello");
        chat.findViewById(R.id.chat_send).performClick();
        // The adapter holds the reply straight after the click: index 1 is the user's own message,
        // and the input has been cleared.
        assertEquals(2, messages.getAdapter().getCount());
        Message sent = (Message) messages.getAdapter().getItem(1);
        assertTrue(sent.isSelf());
        assertEquals("hello", sent.getSummary());
        assertEquals("", input.getText().toString());
        // The row's last message follows only after the looper runs.
        idle();
        assertEquals("hello", text(card(list), R.id.last_message));
    }
}
