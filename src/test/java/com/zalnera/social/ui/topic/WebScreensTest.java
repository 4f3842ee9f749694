/*
 * Runs the app's web screens under Robolectric against TestServer, signed in before each test, and
 * checks them from the page's side. A page's call is imitated by post(), which sends a JSON
 * message to the WitsJSBridge interface the screen registered. The test then reads back what the
 * screen did: the JavaScript it evaluated, the activity it started or the dialog it showed. The
 * last test runs TemplateUpdateService to completion before opening the article, because it
 * expects the screen to load the downloaded file instead of the asset in the app.
 */
package com.zalnera.social.ui.topic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.zalnera.social.R;
import com.zalnera.social.StartApp;
import com.zalnera.social.TestServer;
import com.zalnera.social.bean.hotfix.TemplateInfo;
import com.zalnera.social.hotfix.template.TemplateUpdateService;
import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.zalnera.social.ui.topic.detail.TopicDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's web screens: a web page and the bridges it calls (the user's account, opening a
 * route, the share sheet); an article shown in the page shipped with the app when no template was
 * downloaded, which asks the screen for the article; the template that TemplateUpdateService
 * downloads (as the splash screen starts it) shows the article instead.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebScreensTest {

    /**
     * As a JUnit rule the server is set up and torn down around every test; signIn also gives the
     * application used to build intents.
     */
    @Rule
    public TestServer server = new TestServer();

    private Application app;

    @Before
    public void signIn() throws Exception {
        // Signing in before each test matters to the first test, whose Account answer must report
        // user_id 7 and signed_in true.
        app = server.signIn();
    }

    /** What a page does: WitsJSBridge.postMessage(message). */
    private static void post(WebView page, String message) throws Exception {
        // The bridge is typed as Object here, so postMessage has to be looked up and called by
        // reflection.
        Object bridge = shadowOf(page).getJavascriptInterface("WitsJSBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        // getMethod finds public methods, but invoke still fails if the bridge's class is not
        // public; setAccessible avoids that.
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, message);
        // The bridge may hand its answer to the main thread; idling the looper runs that work, so
        // the assertions that follow see this message's effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aWebPageCallsTheAppsBridges() throws Exception {
        // The page address goes in the "uri" extra and must be loaded unchanged.
        Activity screen = StartApp.start(new Intent(app, ThirdUriActivity.class).putExtra("uri", "https://m.service.example/page"));
        WebView page = screen.findViewById(R.id.webview);
        assertEquals("https://m.service.example/page", shadowOf(page).getLastLoadedUrl());

        post(page, "{\"handler\":\"Account\",\"method\":\"info\",\"data\":{\"callbackId\":\"onUser\"}}");
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // Passing the answer as the failure message shows the whole evaluated script when a part
        // is missing.
        assertTrue(answer, answer.contains("onUser") && answer.contains("\"user_id\":\"7\"") && answer.contains("\"signed_in\":true"));

        post(page, "{\"handler\":\"WebView\",\"method\":\"open\",\"data\":{\"url\":\"wits://localhost/topics/102\"}}");
        // getNextStartedActivity removes the intent it returns, so this checks the first start
        // after the open message.
        assertEquals(TopicDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        post(page, "{\"handler\":\"Share\",\"method\":\"web\",\"data\":{\"title\":\"A page\",\"url\":\"https://m.service.example/page\"}}");
        // The share sheet is recognised by its action_share_weibo view in the most recent dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.action_share_weibo));
    }

    @Test
    public void anArticleWithoutATemplateShowsInTheShippedPage() throws Exception {
        Activity screen = StartApp.openLink("wits://localhost/articles/105");
        WebView page = screen.findViewById(R.id.webview);
        assertEquals("file:///android_asset/articlenode/index.html", shadowOf(page).getLastLoadedUrl());
        // Reading the shipped page back checks that it really sends the init call the test
        // imitates below.
        try (InputStream in = app.getAssets().open("articlenode/index.html"); Scanner html = new Scanner(in, "UTF-8")) {
            // With "\A" as delimiter, next() returns the whole stream as one token.
            String script = html.useDelimiter("\\A").next();
            assertTrue(script.contains("handler: 'WitsArticle', method: 'init', data: {callbackId: 'showArticle'}"));
        }

        // the page's call: the screen answers with the article
        post(page, "{\"handler\":\"WitsArticle\",\"method\":\"init\",\"data\":{\"callbackId\":\"showArticle\"}}");
        // The article arrives asynchronously, so the test polls for a line of its text;
        // getLastEvaluatedJavascript is null until something is evaluated, which String.valueOf
        // turns into "null".
        TestServer.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("Start with what the company owns."));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("showArticle"));
    }

    @Test
    public void theDownloadedTemplateShowsTheArticle() throws Exception {
        // Under Robolectric start only records the service intent; the next lines take it and run
        // the service by hand.
        TemplateUpdateService.start(app);
        Intent update = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(TemplateUpdateService.class, update).create().startCommand(0, 1);
        // The "article" index stays null until the download is stored, so polling on it waits for
        // the service's work.
        TestServer.waitFor(() -> TemplateInfo.Companion.index("article") != null);
        String template = TemplateInfo.Companion.index("article");
        // The stored template must name WitsArticle, the handler the shipped page also calls.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(template).toPath()), "UTF-8").contains("WitsArticle"));

        WebView page = StartApp.openLink("wits://localhost/articles/105").findViewById(R.id.webview);
        // The screen must load the downloaded file, given as a plain path, not the asset.
        assertEquals("file://" + template, shadowOf(page).getLastLoadedUrl());
    }
}
