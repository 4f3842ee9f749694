/*
 * Exercises posting against the TestServer rule, with the Before method signing in for each test.
 * The editor helper opens circle 1's editor through the Router and keeps it in an
 * ActivityController. The result helper stops that controller, answers the start-for-result it
 * recorded and resumes it, standing in for the screens the editor opens. The publish helper clicks
 * publish, runs WitsPostService by hand and returns the topic the server stored. Uploads are read
 * back from the server's files path, and the voice test feeds a tone to the audio record shadow,
 * which is cleared after each test.
 */
package com.zalnera.social.ui.post;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualeno.robin.Router;
import com.zalnera.android.basic.explorer.data.model.FileBean;
import com.zalnera.android.basic.explorer.file.FilePicker;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.media.voice.WitsRecordService;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.post.WitsPostService;
import com.zalnera.social.ui.search.hashtag.SearchHashTagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.ApiClient;

import static com.zalnera.social.TestServer.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting, as the home screen and the circle's editor start it: the circle is chosen first; the
 * editor refuses an empty post, takes a hashtag and the topic's settings; text, photos, files and
 * a recording are published through WitsPostService (files uploaded with the server's tokens)
 * and reach the server as a topic of the circle.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PostTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The signed-in application: the context for the router, the shadows and the cache files.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = server.signIn();
    }

    @After
    public void quiet() {
        // The record source is static shadow state, so it is cleared to keep the voice test's tone
        // out of later tests.
        ShadowAudioRecord.clearSource();
    }

    /** The editor of circle 1, as its route opens it; kept in a controller to come back to it. */
    private ActivityController<PostTopicActivity> editor() {
        // Router.open only records the start on the shadow application; building the editor from
        // that intent gives the test its lifecycle.
        Router.open(app, "wits://localhost/post/normal/1/0");
        return Robolectric.buildActivity(PostTopicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** The editor is left for another screen and gets its result back. */
    private static void result(ActivityController<? extends Activity> editor, int requestCode, Intent data) {
        // Pauses and stops the editor as leaving it for another screen would.
        editor.pause().stop();
        ShadowActivity shadow = shadowOf(editor.get());
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // The next recorded start-for-result must carry the expected request code, so answers
        // given in the wrong order fail here.
        assertEquals(requestCode, asked.requestCode);
        // Delivers RESULT_OK and the data to the editor; restart, start and resume then bring it
        // back to the front.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        editor.restart().start().resume();
    }

    /** The toolbar's publish action, then the post service as Android runs it; the topic the server got. */
    private JSONObject publish(Activity editor, String text) throws Exception {
        // Lets the clock run 600 ms first, so the editor's pending work is done before the click.
        runFor(600);
        ((WitsToolBar) editor.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        // the services started before (a picked file's upload, a recording played back) go first
        Intent post;
        // Takes queued service starts in order until the post service's; the earlier ones are
        // dropped.
        do post = shadowOf(app).getNextStartedService();
        while (!post.getComponent().getClassName().equals(WitsPostService.class.getName()));
        // The shadow only records started services, so the post service is created and given one
        // start command here.
        Robolectric.buildService(WitsPostService.class, post).create().startCommand(0, 1);
        // The post reaches the server asynchronously, so the topics collection is polled for the
        // text.
        TestServer.waitFor(() -> server.collection("topics").contains(text));
        for (Object topic : JSON.parseArray(server.collection("topics"))) {
            // Returns the first topic whose content contains the text; the content may hold more,
            // such as a hashtag.
            if (((JSONObject) topic).getString("content").contains(text)) return (JSONObject) topic;
        }
        throw new AssertionError(text);
    }

    /** The app runs (its clock goes on) for the given time. */
    private static void runFor(long ms) throws InterruptedException {
        // Steps the paused main looper 50 ms at a time and sleeps 10 ms of real time between
        // steps, so background network and recording threads can progress; 600 ms makes 12 steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A file the server stored from an upload, by its key. */
    private static byte[] uploaded(String key) throws Exception {
        // The server serves stored uploads under files/ plus the key, below ApiClient.baseUrl.
        try (InputStream in = new URL(ApiClient.baseUrl + "files/" + key).openStream()) {
            return in.readAllBytes();
        }
    }

    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 by 30 PNG, so the upload has image bytes to send.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPostFromHomeGoesToTheChosenCircle() throws Exception {
        Activity home = StartApp.launch(true);
        home.findViewById(R.id.ic_post).performClick();
        // The post button first asks for a circle with a start-for-result, before any editor
        // opens.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        Activity choose = StartApp.start(asked.intent);
        View root = choose.getWindow().getDecorView();
        TestServer.waitFor(root, () -> find(root, "Reading club") != null);
        View row = find(root, "Reading club");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(choose.isFinishing());

        // Hands the chooser's result back to home, since the shadow does not deliver it on its
        // own.
        shadowOf(home).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PostTopicActivity.class.getName(), editor.getComponent().getClassName());
        // Circle id 3 belongs to the Reading club row the server listed.
        assertEquals(3, editor.getIntExtra("extra_circle_id", 0));
    }

    @Test
    public void aTextPostIsCheckedTaggedSetAndPublished() throws Exception {
        ActivityController<PostTopicActivity> controller = editor();
        PostTopicActivity editor = controller.get();
        ((WitsToolBar) editor.findViewById(R.id.toolbar)).getActionItem(0).performClick();
        // Publishing empty content shows the refusal toast and posts nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.ic_Label).performClick();
        assertEquals(SearchHashTagActivity.class.getName(), shadowOf(editor).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The hashtag search's answer carries the tag in the data extra.
        result(controller, 10030, new Intent().putExtra("data", "读书"));
        ((EditText) editor.findViewById(R.id.edit_topic)).append("Three ratios for banks.");

        editor.findViewById(R.id.btnSetting).performClick();
        // The settings screen is built from the recorded intent and finished, so its result intent
        // can be handed back under 132.
        Activity settings = StartApp.start(shadowOf(editor).peekNextStartedActivityForResult().intent);
        // Toggling the comment switch shows up in the topic as allow_comment 2.
        settings.findViewById(R.id.ss_comment).performClick();
        settings.finish();
        result(controller, 132, shadowOf(settings).getResultIntent());

        JSONObject topic = publish(editor, "Three ratios for banks.");
        // The tag is put before the text as #tag# and a space.
        assertEquals("#读书# Three ratios for banks.", topic.getString("content"));
        assertEquals("text", topic.getString("type"));
        assertEquals(1, topic.getIntValue("circle_id"));
        assertEquals("comments turned off in the settings", 2, topic.getIntValue("allow_comment"));
    }

    @Test
    public void aPhotoPostUploadsItsPhoto() throws Exception {
        ActivityController<PostTopicActivity> controller = editor();
        PostTopicActivity editor = controller.get();
        editor.findViewById(R.id.ic_Photo).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getPath());
        // The picker's answer is a list of paths, here the generated PNG's.
        result(controller, 10607, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        ((EditText) editor.findViewById(R.id.edit_topic)).setText("My shelf.");

        JSONObject topic = publish(editor, "My shelf.");
        assertEquals("image", topic.getString("type"));
        // The first file's file_id is the key the server stored the upload under.
        String key = topic.getJSONArray("files").getJSONObject(0).getString("file_id");
        TestServer.waitFor(() -> uploaded(key).length > 0);
    }

    @Test
    public void aFilePostUploadsItsFile() throws Exception {
        ActivityController<PostTopicActivity> controller = editor();
        PostTopicActivity editor = controller.get();
        File report = new File(app.getCacheDir(), "report.pdf");
        // A few bytes with a PDF header, so the upload can be compared byte for byte.
        Files.write(report.toPath(), "%PDF-1.4 annual report".getBytes("UTF-8"));
        FileBean bean = new FileBean();
        bean.setFilePath(report.getPath());
        bean.setTitle("report.pdf");
        bean.setSize(report.length());
        ArrayList<FileBean> files = new ArrayList<>();
        files.add(bean);
        editor.findViewById(R.id.ic_File).performClick();
        // FilePicker answers with FileBean parcels under data, filled with the path, title and
        // size.
        result(controller, FilePicker.REQUEST_CODE, new Intent().putParcelableArrayListExtra("data", files));
        ((EditText) editor.findViewById(R.id.edit_topic)).setText("This year's report.");

        JSONObject topic = publish(editor, "This year's report.");
        assertEquals("doc", topic.getString("type"));
        String key = topic.getJSONArray("files").getJSONObject(0).getString("file_id");
        TestServer.waitFor(() -> new String(uploaded(key), "UTF-8").equals("%PDF-1.4 annual report"));
    }

    @Test
    public void aVoicePostUploadsTheRecording() throws Exception {
        // Both permissions are granted up front, so no permission prompt comes in the way.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills the buffer with a sine of amplitude 8000, then sleeps as long as that many
                // samples last at 16000 a second: 1600 samples take 100 ms.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(i / 5.0));
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Intent record = new Intent(app, WitsRecordService.class);
        // Binding to WitsRecordService returns the binder of a service built here, since the
        // shadow does not run a real one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(record, record.getComponent(),
                Robolectric.buildService(WitsRecordService.class, record).create().get().onBind(record));
        Activity recorder = StartApp.openLink("wits://localhost/post/record/1/0");

        recorder.findViewById(R.id.btn_recording).performClick();
        // Records for 1.5 s of looper time between the start and stop clicks.
        runFor(1500);
        recorder.findViewById(R.id.btn_recording).performClick();
        // The publish action shows only once the recording has stopped.
        TestServer.waitFor(() -> ((WitsToolBar) recorder.findViewById(R.id.toolbar)).getActionItem(0) != null);
        ((EditText) recorder.findViewById(R.id.et_input)).setText("Listen to this.");

        JSONObject topic = publish(recorder, "Listen to this.");
        assertEquals("voice", topic.getString("type"));
        String key = topic.getJSONArray("files").getJSONObject(0).getString("file_id");
        // More than 1024 bytes shows that real audio was recorded and uploaded.
        TestServer.waitFor(() -> uploaded(key).length > 1024);
    }
}
