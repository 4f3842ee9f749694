/*
 * Exercises ShareRegistry for copy-link sharing, and for sharing and sign-in on platforms whose
 * apps are not installed under Robolectric. setUp configures keys for every platform and builds a
 * share configuration around a fresh activity. Each test then calls share or authorize with
 * listeners that append one line per outcome to outcomes, so a single string comparison checks
 * both the order and the codes. Asynchronous replies are delivered by draining the main looper,
 * and the tests check that ShareRegistry holds no handler afterwards.
 */
package com.zalnera.android.third.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalnera.android.third.share.core.ShareRegistry;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;
import com.zalnera.android.third.share.core.ui.SinaAssistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ShareKeyConfigurator;

/**
 * Sharing and sign-in through ShareRegistry: the clipboard for copy-link, and the QQ, Weibo, WeChat
 * and Alipay stand-ins (their apps are not installed here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    private static final String LINK = "https://m.social.example/circles/12";

    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> outcomes = new ArrayList<>();

    /**
     * onStart and onProgress are not recorded, so outcomes holds only final results.
     */
    private final ShareListener shareListener = new ShareListener() {
        @Override
        public void onStart(SocializeMedia media) {
        }

        @Override
        public void onProgress(SocializeMedia media, String message) {
        }

        @Override
        public void onSuccess(SocializeMedia media, int code) {
            outcomes.add("success " + media + " " + code);
        }

        @Override
        public void onError(SocializeMedia media, int code, Throwable error) {
            outcomes.add("error " + media + " " + code);
        }

        @Override
        public void onCancel(SocializeMedia media) {
            outcomes.add("cancel " + media);
        }
    };

    /**
     * The sign-in callbacks record the platform and the action code.
     */
    private final unnamed.ShareListener signInListener = new unnamed.ShareListener() {
        @Override
        public void onCancel() {
            outcomes.add("cancel");
        }

        @Override
        public void onComplete(SocializeMedia platform, int action, Map<String, String> data) {
            outcomes.add("complete " + platform + " " + action);
        }

        @Override
        public void onError(SocializeMedia platform, int action, Throwable t) {
            outcomes.add("error " + platform + " " + action);
        }
    };

    @Before
    public void setUp() {
        // The configuration is built from this activity, so setUp builds it again for every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As AppBootstrap.initShare does, plus QQ keys so that the QQ path gets past its config check.
        ShareKeyConfigurator.initWeixinAndMoments("wx-test-app", "wx-test-secret");
        ShareKeyConfigurator.initSina("weibo-test-key");
        ShareKeyConfigurator.initQqAndQzone("qq-test-app", "qq-test-key");
        ShareRegistry.setConfiguration(new WitsShareConfiguration.Builder(activity)
                .setAuth("https://www.publisher.example/", "email").build());
    }

    private static ShareParamWebPage page() {
        return new ShareParamWebPage("A circle", "Come and see", LINK);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsSuccess() {
        // idle delivers anything the copy path posts to the main looper, including the toast.
        ShareRegistry.share(activity, SocializeMedia.COPY, page(), shareListener);
        idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy path reports code 200 on success.
        assertEquals("[success COPY 200]", outcomes.toString());
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // After a finished share, the registry keeps no current handler.
        assertNull(ShareRegistry.getCurrentShareHandler());
    }

    @Test
    public void sharingToAppsThatAreNotInstalledReportsAnError() {
        ShareRegistry.share(activity, SocializeMedia.QZONE, page(), shareListener);
        idle();
        assertEquals("你还没有安装QQ", ShadowToast.getTextOfLatestToast());

        ShareRegistry.share(activity, SocializeMedia.WEIXIN, page(), shareListener);
        idle();
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());

        // Weibo: SinaShareHandler starts SinaAssistActivity, whose result the host hands back.
        ShareRegistry.share(activity, SocializeMedia.SINA, page(), shareListener);
        idle();
        // Weibo goes through an activity started for a result; Robolectric only records the start,
        // so the test builds SinaAssistActivity from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(SinaAssistActivity.class.getName(), started.intent.getComponent().getClassName());
        SinaAssistActivity assist = Robolectric.buildActivity(SinaAssistActivity.class, started.intent).create().get();
        idle();
        // With the app missing, the assist activity finishes at once and sets a result.
        assertTrue(assist.isFinishing());
        assertEquals("你还没有安装微博", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(assist).getResultIntent();
        // Passing the result back with the original request code lets the registry route it to the
        // Weibo handler, which then reports to the listener.
        ShareRegistry.onActivityResult(activity, started.requestCode, shadowOf(assist).getResultCode(), result);

        // Qzone and WeChat fail with -234, while Weibo's error comes back through the activity
        // result with -238.
        assertEquals("[error QZONE -234, error WEIXIN -234, error SINA -238]", outcomes.toString());
        assertNull(ShareRegistry.getCurrentShareHandler());
    }

    @Test
    public void signInWithAppsThatAreNotInstalledReportsAnErrorAndAlipayIsCancelled() throws InterruptedException {
        ShareRegistry.authorize(activity, SocializeMedia.WEIXIN, signInListener);
        ShareRegistry.authorize(activity, SocializeMedia.SINA, signInListener);
        ShareRegistry.authorize(activity, SocializeMedia.QQ, signInListener);
        // The Alipay key is set just before its authorize call, as a single parameter string.
        ShareKeyConfigurator.initAlipay("app_id=test&scope=auth_user");
        ShareRegistry.authorize(activity, SocializeMedia.ALIPAY, signInListener);
        // Alipay asks on a worker thread and answers on the main looper.
        for (int i = 0; i < 250 && outcomes.size() < 4; i++) {
            Thread.sleep(20);
            idle();
        }

        // The Alipay stand-in answers 6001: cancelled by the user.
        assertEquals("[error WEIXIN -234, error SINA -234, error QQ -234, error ALIPAY 6001]", outcomes.toString());
        // No WeChat event handler stays registered after the failed sign-in.
        assertNull(ShareRegistry.getWxEventHandler());
    }
}
