/*
 * Drives the analytics SDK end to end under Robolectric against a MockWebServer that answers /time
 * with a clock one hour ahead and every other path with an empty JSON object. The single test
 * checks three stages. At start-up the SDK sends a time request and a Snappy-compressed activation
 * event. Tracked and page-view events then only go to the file store. Advancing the main looper to
 * the heartbeat uploads them with server-adjusted times, after which the store empties. Before
 * each test, the SDK's static singletons are cleared by reflection so that one JVM's earlier tests
 * leave nothing behind.
 */
package com.qualeno.taotie;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.qualeno.taotie.network.Endpoints;
import com.qualeno.taotie.network.ServerTimeSync;

import org.iq80.snappy.Snappy;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.EventStore;
import unnamed.Taotie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK as the app starts it (Taotie.init), against an analytics server on this machine: time
 * sync, the activation event, tracked events queued to the file store and uploaded by the
 * heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaotieTrackingTest {
    /** The test server's clock runs one hour ahead of this machine's. */
    private static final long SERVER_AHEAD = 3_600_000L;

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // A dispatcher answers by path, so the start-up requests may arrive in either order, and
        // the time body is computed per request so the offset stays SERVER_AHEAD however late it
        // is asked.
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/time")) {
                    return new MockResponse().setBody("{\"time\":" + (System.currentTimeMillis() + SERVER_AHEAD) + "}");
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // Must be set before Taotie.init so that every SDK request reaches this server; the /v1
        // prefix is why the paths checked below start with /v1.
        Endpoints.baseUrl = server.url("/v1").toString();
        // one Taotie and one event file a process: an earlier test's WitsApp left them (on that app)
        // in this JVM; forget them, as a new process would
        for (Class<?> single : new Class<?>[]{TaotieCore.class, FileRecorder.class}) {
            // Nulling the private static instance field makes the next init build fresh objects
            // bound to this test's application; renaming that field makes this throw
            // NoSuchFieldException.
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() throws Exception {
        // Each test gets a new server on a new port, and startServer rewrites Endpoints.baseUrl to
        // match it.
        server.shutdown();
    }

    @Test
    public void trackedEventsAreQueuedThenUploadedByTheHeartbeatWithServerTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives the SDK a device id to derive from; the upload later checks
        // only that deviceId is 32 characters long.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d3e46");
        Taotie.init(app);

        // Start-up: the time request and the activation event, sent at once.
        Map<String, RecordedRequest> startup = new HashMap<>();
        // Exactly two requests are expected before any heartbeat; keying them by path makes the
        // checks independent of arrival order, and a missing one becomes a null after the
        // 10-second wait.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("start-up request " + i, request);
            startup.put(request.getPath(), request);
        }
        assertNotNull(startup.get("/v1/time"));
        RecordedRequest activation = startup.get("/v1/track");
        assertEquals("POST", activation.getMethod());
        assertEquals("Snappy", activation.getHeader("Compression-Type"));
        assertEquals("com.zalnera.social.android", activation.getHeader("AppId"));
        assertEquals("ApplicationActivatedEvent", events(activation).getJSONObject(0).getString("eventName"));
        // The offset is set asynchronously once the time reply is read, so this polls for up to 5
        // s; the 5 s tolerance absorbs the gap between the server stamping its time and the client
        // reading its own clock.
        long deadline = System.currentTimeMillis() + 5000;
        while (Math.abs(ServerTimeSync.serverTimeOffset - SERVER_AHEAD) > 5000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue("offset " + ServerTimeSync.serverTimeOffset, Math.abs(ServerTimeSync.serverTimeOffset - SERVER_AHEAD) < 5000);

        // An event tracked by the app while a page is shown, then the page left: both wait in the
        // file store.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The event is tracked while the page is resumed, so its additional map gets the page's
        // duration beside circleId; pausing the page then stores a PageViewEvent.
        TaotieCore.trackEvent("circle_purchase", new AdditionalMap().putParam("circleId", "12"));
        page.pause();
        // Writes to the file store happen on the SDK dispatcher's executor, so it is drained
        // before the file is read.
        drainDispatcher();
        File file = FileRecorder.requireQueue().getStorage().getFile();
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("circle_purchase") && stored.contains("PageViewEvent"));
        // Two stored events while the request count stays at the start-up pair of 2 show that
        // tracking only queues.
        assertEquals(2, EventStore.count());
        assertEquals("nothing sent before the heartbeat", 2, server.getRequestCount());

        // The heartbeat (first beat after 10 s) uploads them.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(upload);
        assertEquals("/v1/track", upload.getPath());
        JSONArray events = events(upload);
        assertEquals(2, events.length());
        JSONObject purchase = events.getJSONObject(0);
        assertEquals("circle_purchase", purchase.getString("eventName"));
        assertEquals(32, purchase.getJSONObject("deviceInfo").getString("deviceId").length());
        assertEquals("12", purchase.getJSONObject("additional").getString("circleId"));
        assertTrue("the page's duration beside the caller's entry", purchase.getJSONObject("additional").has("duration"));
        // The event time must be within a minute of the server's clock (local time plus 3,600,000
        // ms); a time taken from the local clock alone would be an hour off and fail.
        assertTrue("server time", Math.abs(purchase.getLong("time") - (System.currentTimeMillis() + SERVER_AHEAD)) < 60_000);
        JSONObject pageView = events.getJSONObject(1);
        assertEquals("PageViewEvent", pageView.getString("eventName"));
        assertEquals("urn:wits:page:android.app.Activity", pageView.getJSONObject("pageInfo").getString("pageUrn"));

        // Once the server has taken them they leave the store.
        deadline = System.currentTimeMillis() + 5000;
        // Events leave the store asynchronously after the upload's reply, so this polls, then
        // drains the dispatcher so that any pending store write has run.
        while (!EventStore.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        drainDispatcher();
        assertTrue(EventStore.isEmpty());
    }

    /**
     * Upload bodies are Snappy-compressed JSON arrays of events; readByteArray consumes the
     * recorded body, so each request can be decoded only once.
     */
    private static JSONArray events(RecordedRequest request) throws Exception {
        byte[] body = request.getBody().readByteArray();
        return new JSONArray(new String(Snappy.uncompress(body, 0, body.length), StandardCharsets.UTF_8));
    }

    /**
     * Used as a barrier: it submits an empty task and waits up to 5 s for it, so that work queued
     * earlier on an in-order executor is done when this returns; a timeout fails the test.
     */
    private static void drainDispatcher() throws Exception {
        TaotieDispatcher.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
    }
}
