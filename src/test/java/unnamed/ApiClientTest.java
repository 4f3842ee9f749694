/*
 * Tests ApiClient against a MockWebServer: each test queues a canned JSON envelope and calls
 * getQiniuFiles through RequestTransformer, which turns the envelope into its data or an
 * ApiException. Results are delivered on the main thread, so waiting means sleeping and idling the
 * main looper in turn. setUp points the base URL at the new server for every test; tearDown
 * removes the token header and the error handler, which are static and would otherwise reach later
 * tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.network.entity.ApiException;
import com.zalnera.android.basic.network.entity.EntitySubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A service made by ApiClient.create against a local server: the envelope becomes its data or an
 * ApiException, and the common headers go with the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Each MockWebServer listens on a new port, so the base URL must be set again before
        // ApiClient.create in every test.
        ApiClient.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        HttpHeaders.removeHeaders("X-Ivanka-Token");
        ErrorMessages.setHandler(null);
    }

    /** Runs the main looper until the stream ends (results are delivered on the main thread). */
    private static <T> TestObserver<T> await(TestObserver<T> observer) throws InterruptedException {
        // Stops as soon as one value or one error has arrived, or after 500 rounds of 10 ms (about
        // five seconds); callers' assertions then report what is missing.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    private List<QiniuFile> fetch(TestObserver<List<QiniuFile>> observer) throws InterruptedException {
        ApiClient.create(ApiService.class)
                .getQiniuFiles(QiniuFile.genQiniuBody(null, "token-1"))
                .compose(new RequestTransformer<List<QiniuFile>>())
                .subscribe(observer);
        await(observer);
        // null when no value arrived, as happens when the envelope becomes an error.
        return observer.values().isEmpty() ? null : observer.values().get(0);
    }

    @Test
    public void successEnvelopeGivesItsDataAndCarriesTheHeaders() throws Exception {
        // Set before the request, so the request recorded below must carry it.
        HttpHeaders.put("X-Ivanka-Token", "token-abc");
        server.enqueue(new MockResponse().setBody(
                "{\"code\":20000,\"message\":\"OK\",\"data\":[{\"url\":\"http://files.test/a.png\"}]}"));

        List<QiniuFile> files = fetch(new TestObserver<List<QiniuFile>>());

        assertEquals(1, files.size());
        assertEquals("http://files.test/a.png", files.get(0).url);
        // The client has already sent the request, so takeRequest returns it without waiting.
        RecordedRequest request = server.takeRequest();
        assertEquals("/apiv1/upload/file_urls", request.getPath());
        assertEquals("token-abc", request.getHeader("X-Ivanka-Token"));
        // The token passed to genQiniuBody must reach the request body.
        assertTrue(request.getBody().readUtf8().contains("token-1"));
    }

    @Test
    public void errorEnvelopeBecomesApiExceptionWithItsCode() throws Exception {
        // A code other than the 20000 of the first test must become an ApiException carrying the
        // envelope's code and message.
        server.enqueue(new MockResponse().setBody("{\"code\":40100,\"message\":\"no such file\",\"data\":null}"));

        TestObserver<List<QiniuFile>> observer = new TestObserver<>();
        fetch(observer);

        observer.assertError(ApiException.class);
        ApiException error = (ApiException) observer.errors().get(0);
        assertEquals(40100, error.getErrorCode());
        assertEquals("no such file", error.getErrorMsg());
    }

    @Test
    public void loginRequiredCodesReachTheErrorListener() throws Exception {
        // Codes are collected in order, so the final assertion also shows each response reached
        // the listener exactly once.
        final List<Integer> codes = new ArrayList<>();
        // The app's listener (AppBootstrap) prompts for sign-in on these codes.
        ErrorMessages.setHandler(new ErrorMessages.ErrorHandler() {
            @Override
            public boolean onApiError(int code, ApiException e) {
                codes.add(code);
                return true;
            }
        });
        final List<Object> data = new ArrayList<>();
        // One request per code; the inner loop waits until the listener has recorded it before the
        // next response is queued, so codes match responses in order.
        for (int code : new int[]{50012, 50014, 50008}) {
            server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"message\":\"sign in\"}"));
            ApiClient.create(ApiService.class)
                    .getQiniuFiles(QiniuFile.genQiniuBody(null, "token-1"))
                    .compose(new RequestTransformer<List<QiniuFile>>())
                    .subscribe(new EntitySubscriber<List<QiniuFile>>() {
                        @Override
                        public void onNext(List<QiniuFile> files) {
                            data.add(files);
                        }
                    });
            int before = codes.size();
            for (int i = 0; i < 500 && codes.size() == before; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        assertEquals(Arrays.asList(50012, 50014, 50008), codes);
        // None of these envelopes may deliver data to onNext.
        assertTrue(data.isEmpty());
    }
}
