/*
 * Prepares each screen test as a JUnit rule: before() clears ClickGuard's remembered taps, starts
 * ApiServer on a fresh copy of the example data in its own temporary folder, and writes the app's
 * option file. This must happen before the test first asks for the Application. after() destroys
 * the screens StartApp still holds before stopping the server and deleting the folder. The
 * collection helpers read and write the JSON files the server serves, and find, tap and waitFor
 * let tests act on and wait for shown text.
 */
package com.zalnera.social;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.ui.setting.SessionHelper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import unnamed.ClickGuard;

import static org.robolectric.Shadows.shadowOf;

/**
 * As a rule: the server stand-in on a copy of the example data (stubs/server/data), with the app
 * pointed at it through its own setting before WitsApp starts (the test class runs with
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)}), as StartApp does. And the waits of the
 * screen tests.
 */
public final class TestServer extends ExternalResource {

    /**
     * Created and deleted by hand in before() and after(), not as a rule of its own.
     */
    private final TemporaryFolder tmp = new TemporaryFolder();
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        // Cleared before the app starts, so taps timed in an earlier test do not block this test's
        // first taps.
        forgetTaps();
        // The server serves the copy under tmp's data folder, which the collection helpers read
        // and write.
        server = ApiServer.start(StartApp.copy(new File("stubs/server/data"), tmp.newFolder("data")), 0);
        StartApp.pointAppAt(server.getBaseUrl());
    }

    @Override
    protected void after() {
        // Screens are destroyed while the server is still up, and only then is it stopped.
        StartApp.finishAll();
        server.stop();
        tmp.delete();
    }

    /** What the server now holds in a collection of its data. */
    public String collection(String name) throws Exception {
        return new String(Files.readAllBytes(collectionFile(name).toPath()), "UTF-8");
    }

    /** Puts a collection of the data in place before the server first reads it. */
    public void putCollection(String name, String json) throws Exception {
        Files.write(collectionFile(name).toPath(), json.getBytes("UTF-8"));
    }

    private File collectionFile(String name) {
        // Each collection is one JSON file, named after it, under data/collections of the copy.
        return new File(tmp.getRoot(), "data/collections/" + name + ".json");
    }

    /** Signs the example user (collections/users.json) in as the app's sign-in does on success (the app started, and given). */
    public Application signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String users = collection("users");
        // Takes the first user of users.json, parsed with fastjson into SignData.SignUser, and
        // stores it as the sign-in's success does.
        SessionHelper.putUserExtras(JSON.parseArray(users, SignData.SignUser.class).get(0), new Intent());
        return app;
    }

    // ClickGuard keeps its last taps in a static map, which outlives the test while each test's
    // clock starts over: forget them, as a fresh process would
    private static void forgetTaps() throws Exception {
        // The field is private, so it is read by reflection; it is static, so get takes null.
        Field lastTimes = ClickGuard.class.getDeclaredField("lastTimes");
        lastTimes.setAccessible(true);
        ((Map<?, ?>) lastTimes.get(null)).clear();
    }

    /** The shown view whose text contains the given text, or null. */
    public static View find(View view, String text) {
        // Only TextViews that are shown match, so hidden text never counts; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text as a finger would: the nearest view under it that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on the screen");
        // Climbs to parents until one has a click listener, and fails at the root if none has.
        while (!view.hasOnClickListeners()) {
            if (!(view.getParent() instanceof View)) throw new AssertionError("nothing takes a tap on \"" + text + "\"");
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(null, condition);
    }

    /** The same, laying the screen out first when given one (so lists make their rows). */
    public static void waitFor(View root, Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 10 ms sleep each, about 5 s of wall time, before failing.
        for (int i = 0; i < 500; i++) {
            // idle() runs only the tasks already due and does not move the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (root != null) {
                // Laying out to a fixed 1080 by 1920 on every round lets lists create rows for
                // data that has just arrived.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
            }
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
