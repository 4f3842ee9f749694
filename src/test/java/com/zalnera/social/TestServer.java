package com.zalnera.social;

import android.os.Looper;
import android.view.View;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import unnamed.ApiClient;
import unnamed.ClickGuard;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in on a copy of an area's test data (src/test/resources/AREA/data), with the
 * app's ApiClient pointed at it; and the waits of the screen tests.
 */
public final class TestServer {

    private TestServer() {
    }

    public static ApiServer start(TemporaryFolder tmp, String area) throws Exception {
        File source = Paths.get(TestServer.class.getResource("/" + area + "/data/routes.json").toURI()).getParent().toFile();
        File data = StartApp.copy(source, new File(tmp.getRoot(), "data"));
        // ClickGuard keeps its last taps in a static map, which outlives the test while each test's
        // clock starts over: forget them, as a fresh process would
        Field lastTimes = ClickGuard.class.getDeclaredField("lastTimes");
        lastTimes.setAccessible(true);
        ((Map<?, ?>) lastTimes.get(null)).clear();
        ApiServer server = ApiServer.start(data, 0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        return server;
    }

    /** What the server now holds in a collection of the copied data. */
    public static String collection(TemporaryFolder tmp, String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), "data/collections/" + name + ".json").toPath()), "UTF-8");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(null, condition);
    }

    /** The same, laying the screen out first when given one (so lists make their rows). */
    public static void waitFor(View root, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (root != null) {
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
