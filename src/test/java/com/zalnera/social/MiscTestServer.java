package com.zalnera.social;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;
import unnamed.ApiClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in on a copy of src/test/resources/misc/data (search, questions, messages,
 * report), the app's ApiClient pointed at it; waits and layout for the screen tests.
 */
public final class MiscTestServer {

    private MiscTestServer() {
    }

    public static ApiServer start(TemporaryFolder tmp) throws Exception {
        Path source = Paths.get(MiscTestServer.class.getResource("/misc/data/routes.json").toURI()).getParent();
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
        ApiServer server = ApiServer.start(data.toFile(), 0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        return server;
    }

    public static String collection(TemporaryFolder tmp, String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), "data/collections/" + name + ".json").toPath()), "UTF-8");
    }

    /** Lays the screen out (so lists make their rows) and runs the main looper until the condition holds. */
    public static void waitFor(View root, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
