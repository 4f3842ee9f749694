package com.zalnera.social.ui.topic;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeno.taotie.FileRecorder;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.bean.LikeStatus;
import com.zalnera.social.ui.topic.detail.TopicDetailActivity;
import com.zalnera.social.ui.topic.detail.holder.CommentItem;
import com.zalnera.social.ui.topic.share.SharePreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalnera.social.TestServer.find;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic detail screen, opened by its route on an example topic: its text and comments; like
 * and collect; commenting (a blank comment is refused), replying, deleting one's own comment; the
 * share sheet, its image preview and sharing to WeChat (tracked by the analytics SDK). What the user
 * does reaches the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopicDetailTest {

    /**
     * JUnit builds a new instance of this rule field for each test method.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by open; row and the view lookups use it, so they work only after open has run.
     */
    private View root;

    private TopicDetailActivity open() throws Exception {
        server.signIn();
        TopicDetailActivity activity = (TopicDetailActivity) StartApp.openLink("wits://localhost/topics/102");
        root = activity.getWindow().getDecorView();
        // Both the body text and a comment must show, so the topic and its comment list have both
        // loaded before a test acts on them.
        TestServer.waitFor(root, () -> find(root, "Three numbers to check") != null && find(root, "Revenue, free cash flow") != null);
        return activity;
    }

    private View row(String text) {
        View v = find(root, text);
        while (!(v instanceof CommentItem)) v = (View) v.getParent();
        return v;
    }

    private String topics() throws Exception {
        // Whitespace is stripped so a test can match "\"is_favourited\":true" however the stored
        // file is spaced.
        return server.collection("topics").replaceAll("\\s", "");
    }

    /** Writes the text into the open comment box and sends it. */
    private static void send(TopicDetailActivity activity, String text) throws Exception {
        // The box is found by its "comment" tag; callers wait for it to exist before calling send.
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) box.getView().findViewById(R.id.et_comment_input)).setText(text);
        box.getView().findViewById(R.id.tv_comment_send).performClick();
    }

    @Test
    public void likeAndCollectReachTheServer() throws Exception {
        open();
        root.findViewById(R.id.tv_bottom_fav).performClick();
        TestServer.waitFor(() -> topics().contains("\"is_favourited\":true"));
        TextView collect = root.findViewById(R.id.tv_bottom_collect);
        collect.performClick();
        // The wait needs both the stored flag and the icon text switching to
        // icon_collect_selected, so the screen is checked as well as the server.
        TestServer.waitFor(() -> topics().contains("\"is_collected\":true") && collect.getText().equals(root.getResources().getString(R.string.icon_collect_selected)));
        collect.performClick();
        // A second click must undo the collect on the server.
        TestServer.waitFor(() -> topics().contains("\"is_collected\":false"));

        // comment 201 liked on another screen: its row here takes the like and the count
        MessageCenter.getInstance().post(134217728, new LikeStatus("201", true));
        View comment = row("Revenue, free cash flow");
        TestServer.waitFor(() -> ((TextView) comment.findViewById(R.id.tv_favnum)).getText().toString().equals("1"));
        assertEquals(root.getResources().getString(R.string.icon_fav_light), ((TextView) comment.findViewById(R.id.ic_fav)).getText().toString());
    }

    @Test
    public void aBlankCommentIsRefusedAWrittenOneIsPosted() throws Exception {
        TopicDetailActivity activity = open();
        root.findViewById(R.id.tv_bottom_comment).performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("comment") != null);
        // Three spaces count as blank: a toast refuses them, and the same box then takes the
        // written comment.
        send(activity, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(server.collection("comments").contains("\"content\": \"   \""));

        send(activity, "Debt first.");
        TestServer.waitFor(root, () -> find(root, "Debt first.") != null);
        assertTrue(server.collection("comments").contains("Debt first."));
    }

    @Test
    public void aCommentIsRepliedToAndOnesOwnCommentDeleted() throws Exception {
        TopicDetailActivity activity = open();
        // another member's comment: a tap opens the reply box
        row("Revenue, free cash flow").performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("comment") != null);
        send(activity, "Agreed.");
        TestServer.waitFor(() -> server.collection("comments").contains("Agreed."));
        // A reply stores the id of the comment it answers, 201 for this row.
        assertTrue(server.collection("comments").contains("\"reply_id\": 201"));

        // one's own comment: a tap offers reply and delete
        row("the auditor's note").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The delete action is read from the dialog the tap on one's own comment opened.
        menu.findViewById(R.id.action_delete).performClick();
        TestServer.waitFor(root, () -> find(root, "the auditor's note") == null);
        assertFalse(server.collection("comments").contains("the auditor's note"));
    }

    @Test
    public void theShareSheetOffersTheImagePreview() throws Exception {
        TopicDetailActivity activity = open();
        root.findViewById(R.id.tv_bottom_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must offer WeChat and Weibo before the image preview is tried.
        assertNotNull(sheet.findViewById(R.id.action_share_wechat));
        assertNotNull(sheet.findViewById(R.id.action_share_weibo));
        sheet.findViewById(R.id.action_share_image).performClick();

        // Robolectric records the started intent but does not start the screen itself, so the
        // preview is started by hand.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePreviewActivity.class.getName(), preview.getComponent().getClassName());
        View card = StartApp.start(preview).getWindow().getDecorView();
        TestServer.waitFor(card, () -> find(card, "Lin Qiao的话题") != null && find(card, "Three numbers to check") != null);
    }

    @Test
    public void sharingToWeChatGoesToTheShareSdkAndIsTracked() throws Exception {
        open();
        root.findViewById(R.id.tv_bottom_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_share_wechat).performClick();
        // With WeChat not installed the share ends in this toast, yet the event is still recorded.
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        // the analytics SDK that WitsApp started keeps the share event for its next upload
        File store = FileRecorder.requireQueue().getStorage().getFile();
        // The storage file is read as UTF-8 and polled until it holds the share event.
        TestServer.waitFor(() -> new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8).contains("\"eventName\":\"share\""));
    }
}
