package com.tencent.qcloud.timchat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeno.robin.Router;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.engine.ChatLogin;
import com.tencent.qcloud.timchat.engine.LoginDelegate;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import apiserver.ApiServer;
import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat over the IM stand-in: the signed-in user logs into chat with the signature the server hands
 * out, opens the private chat with another user through its route, sees the message that user sent
 * (read on sight) and sends one back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Path source = Paths.get(getClass().getResource("/chat/data/routes.json").toURI()).getParent();
        Path data = tmp.newFolder("data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(p)) {
                    Path to = data.resolve(source.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to);
                }
            }
        }
        server = ApiServer.start(data.toFile(), 0);
        ApiClient.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        LoginDelegate.logout();
        server.stop();
    }

    @Test
    public void chatWithAnotherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ChatAppDelegate(app).onCreate();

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
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true]", result.toString());
        assertEquals("u1", TIMManager.getInstance().getLoginUser());

        // u2 writes before the chat is open: one unread message
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u2");
        conversation.saveMessage(new TextMessage("hi").getMessage(), "u2", false);
        assertEquals(1, conversation.getUnreadMessageNum());

        Router.init(app);
        assertTrue(Router.open(app, "wits://localhost/chat/u2"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).create().start().get();
        ListView list = activity.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        ChatAdapter.ViewHolder holder = (ChatAdapter.ViewHolder) row.getTag();
        assertEquals(View.VISIBLE, holder.leftPanel.getVisibility());
        assertEquals("hi", ((TextView) holder.leftMessage.getChildAt(0)).getText().toString());
        assertEquals(0, conversation.getUnreadMessageNum());

        EditText input = activity.findViewById(R.id.chat_input);
        input.setText("hello");
        activity.findViewById(R.id.chat_send).performClick();
        assertEquals(2, list.getAdapter().getCount());
        Message sent = (Message) list.getAdapter().getItem(1);
        assertTrue(sent.isSelf());
        assertEquals("hello", sent.getSummary());
        assertEquals("", input.getText().toString());
        assertEquals(sent.getMessage(), conversation.getLastMsg());
    }
}
