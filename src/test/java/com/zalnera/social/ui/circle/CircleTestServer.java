package com.zalnera.social.ui.circle;

import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import apiserver.ApiServer;
import unnamed.ApiClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in on a copy of src/test/resources/circle/data (circles, topics, members), with
 * the app's ApiClient pointed at it; and a wait for the answers of the circle screens.
 */
final class CircleTestServer {

    private CircleTestServer() {
    }

    static ApiServer start(TemporaryFolder tmp) throws Exception {
        Path source = Paths.get(CircleTestServer.class.getResource("/circle/data/routes.json").toURI()).getParent();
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
        // ClickGuard keeps its last tap across tests while each test's clock starts over: step past it
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        ApiServer server = ApiServer.start(data.toFile(), 0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
