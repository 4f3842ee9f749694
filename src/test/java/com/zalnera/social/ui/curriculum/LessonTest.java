/*
 * Drives the lesson screen end to end against the TestServer rule's data. Each test opens a lesson
 * link through the lesson helper and waits for some text before acting. The article test calls the
 * page's JavaScript bridge by reflection and reads back the script the app evaluates. The audio
 * test relies on the AudioManager singleton being shared by the lesson screen, the course screen
 * and the audio sheet. The pay test signs in, registers a fake pay app package and afterwards
 * reads the server's history_orders collection.
 */
package com.zalnera.social.ui.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qualeno.framework.media.manager.AudioManager;
import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.ui.curriculum.widget.CurriculumVideoView;
import com.zalnera.social.ui.curriculum.widget.FloatAudioView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.zalnera.social.TestServer.find;
import static com.zalnera.social.TestServer.tap;
import static com.zalnera.social.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson screen, opened by its route on the example lessons: an article (its page asks the app
 * for the content), an audio lesson with the floating audio bar and the audio sheet, a video
 * lesson, and a locked lesson whose pay sheet orders the course (the pay app cancels, the order
 * stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LessonTest {

    /**
     * A fresh server for each test; links resolve against it, and collection(...) reads back what
     * the app wrote to it.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Returns the activity only after the given text is found under its decor view, so callers can
     * touch views without racing the first load.
     */
    private static Activity lesson(String uri, String shown) throws Exception {
        Activity activity = StartApp.openLink(uri);
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, shown) != null);
        return activity;
    }

    @Test
    public void anArticleLessonGivesItsPageTheContent() throws Exception {
        Activity activity = lesson("wits://localhost/courses/1/contents/11", "");
        // The web page is taken as the container's first child, so this cast fails if the layout
        // ever puts another view before it.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // the page's script asks the app for the lesson through the bridge, as the page does
        Object bridge = shadowOf(page).getJavascriptInterface("WitsJSBridge");
        // getMethod finds only public methods, and setAccessible lets the call go through even if
        // the bridge's class itself is not public.
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // The message names the content handler, its init method and a callback id, in the same
        // shape the page's own script sends.
        post.invoke(bridge, "{\"handler\":\"WitsContent\",\"method\":\"init\",\"data\":{\"callbackId\":\"onLesson\"}}");
        // Polled because the answer comes back asynchronously as evaluated script; the next
        // assertion checks that the same script names the callback id sent above.
        waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("A balance sheet lists what a company owns"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("onLesson"));
    }

    @Test
    public void anAudioLessonPlaysInTheFloatingBarWhichOpensTheAudioSheet() throws Exception {
        Activity activity = lesson("wits://localhost/courses/2/contents/21", "Order books");
        View root = activity.getWindow().getDecorView();
        // a bought course: no bottom bar, so the floating bar shows the playing audio
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom).getVisibility());
        // Playback sets the current item of AudioManager.INSTANCE, a process-wide singleton that
        // the later screens in this test read.
        activity.findViewById(R.id.ic_play).performClick();
        assertEquals("Order books", AudioManager.INSTANCE.getCurrent().title);
        // the bar comes in and the screen settles: it is not laid out again on every frame
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs at most 1000 queued tasks one at a time. If the bar kept posting new layout work,
        // the looper would never go idle, and the assertion below would fail instead of the test
        // hanging.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the main looper does not go idle", looper.isIdle());
        // The floating bar has no layout id; its runtime id comes from FloatAudioView's companion.
        waitFor(root, () -> root.findViewById(FloatAudioView.Companion.get_id()) != null);

        // on the course's page, the bar opens the audio sheet with the course's audio list
        View course = lesson("wits://localhost/courses/2", "Twelve audio lessons").getWindow().getDecorView();
        // The course page is a second activity, and the bar shows there too because the audio is
        // still current.
        waitFor(course, () -> course.findViewById(FloatAudioView.Companion.get_id()) != null);
        course.findViewById(FloatAudioView.Companion.get_id()).performClick();
        // The click only records the start on the shadow application; StartApp.start then builds
        // the sheet from that intent.
        Intent sheet = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity audio = StartApp.start(sheet);
        assertEquals(AudioPlayActivity.class, audio.getClass());
        View sheetRoot = audio.getWindow().getDecorView();
        waitFor(sheetRoot, () -> find(sheetRoot, "Listening to markets") != null);
        // The list icon shows the audio list as a dialog fragment tagged audioDialog; idling lets
        // the fragment transaction commit before the lookup.
        audio.findViewById(R.id.icon_list).performClick();
        StartApp.idle(500);
        assertNotNull(((FragmentActivity) audio).getSupportFragmentManager().findFragmentByTag("audioDialog"));

        // the bar's close ends the audio
        course.findViewById(R.id.iconClose).performClick();
        // Closing from the course page's bar clears the singleton's current item, the same one the
        // lesson screen set.
        assertNull(AudioManager.INSTANCE.getCurrent());
    }

    @Test
    public void aVideoLessonGivesThePlayerItsVideo() throws Exception {
        // Waits until the player view exists and its media entity is set, since the video's
        // address arrives from the server after the screen opens.
        Activity activity = lesson("wits://localhost/courses/2/contents/22", "");
        waitFor(() -> activity.findViewById(R.id.videoView) != null
                && ((CurriculumVideoView) activity.findViewById(R.id.videoView)).getMediaEntity() != null);
        CurriculumVideoView player = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The media entity's uri is the video address served for lesson 22.
        assertEquals("https://media.example/22.mp4", player.getMediaEntity().uri);
    }

    @Test
    public void aLockedLessonsPaySheetOrdersTheCourseWhichStaysUnpaidWhenPayIsCancelled() throws Exception {
        // Signed in so the pay sheet can place an order on the server.
        server.signIn();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the pay app's package with the shadow package manager, so a lookup of that
        // package finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // The screen is ready once the price label shows.
        Activity activity = lesson("wits://localhost/courses/1/contents/12", "¥19.90起");
        tap(activity.getWindow().getDecorView(), "购买");

        // The pay sheet is a Dialog, taken as the most recent one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View sheetRoot = sheet.getWindow().getDecorView();
        assertNotNull(find(sheetRoot, "Reading annual reports"));
        // Picks the Alipay row; the join button then places the order and starts payment.
        sheetRoot.findViewById(R.id.check_button_ali_parent).performClick();
        sheetRoot.findViewById(R.id.join_textview).performClick();
        // Both failure toasts must have been shown; the first carries the error code the pay
        // attempt returned.
        waitFor(() -> ShadowToast.showedToast("alipay支付失败 ，错误码: 6001") && ShadowToast.showedToast("支付失败"));
        // Whitespace is stripped so the contains checks do not depend on how the server formats
        // its JSON. The order is kept with the course's product id and the app pay channel even
        // though payment failed.
        String orders = server.collection("history_orders").replaceAll("\\s", "");
        assertTrue(orders, orders.contains("\"product_id\":101") && orders.contains("\"pay_channel\":\"aliapp\""));
    }
}
