package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Drives the API server stand-in over plain HTTP on a temp copy of a tiny data folder. */
public class ApiServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Path source = Paths.get(getClass().getResource("/apiserver/data/routes.json").toURI()).getParent();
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
        server = ApiServer.start(data.toFile(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void writesShowUpInTheReads() throws Exception {
        JSONObject page = ok(call("GET", "apiv1/topic/circle_topics?circle_id=1&cursor=0&limit=10", null, null)).getJSONObject("data");
        assertEquals(1, page.getJSONArray("items").size());
        assertEquals("", page.getString("next_cursor"));

        long id = ok(call("POST", "/apiv1/topic/create", "application/json; charset=UTF-8",
                "{\"circle_id\":1,\"content\":\"hello\\nworld\"}")).getLongValue("data");
        assertEquals(3, id);
        ok(call("POST", "apiv1/topic/create", "application/x-www-form-urlencoded", "circle_id=1&content=by+form"));
        ok(call("POST", "apiv1/topic/topics/3/set_sticky", "application/json", "{\"is_sticky\":true}"));

        page = ok(call("GET", "apiv1/topic/circle_topics?circle_id=1&limit=2", null, null)).getJSONObject("data");
        JSONArray items = page.getJSONArray("items");
        assertEquals("by form", items.getJSONObject(0).getString("content"));
        assertEquals(3, items.getJSONObject(1).getIntValue("id"));
        assertEquals("hello\nworld", items.getJSONObject(1).getString("content"));
        assertEquals(true, items.getJSONObject(1).getBooleanValue("is_sticky"));
        assertEquals("Ann", items.getJSONObject(1).getJSONObject("user").getString("nickname"));
        assertEquals("2", page.getString("next_cursor"));
        assertEquals(3, page.getIntValue("total_count"));

        ok(call("POST", "apiv1/topic/topics/3/delete", "application/json", "{}"));
        assertEquals(40400, JSON.parseObject(call("GET", "apiv1/topic/topics/3", null, null)).getIntValue("code"));
        page = ok(call("GET", "apiv1/topic/circle_topics?circle_id=1&keyword=FIRST", null, null)).getJSONObject("data");
        assertEquals(1, page.getIntValue("total_count"));
        assertEquals(1, page.getJSONArray("items").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void staticFilesAndUnknownPaths() throws Exception {
        JSONObject categories = ok(call("GET", "apiv1/circle/categories", null, null)).getJSONObject("data");
        assertEquals("Books", categories.getJSONArray("items").getJSONObject(0).getString("name"));

        JSONObject unknown = JSON.parseObject(call("GET", "apiv1/no/such/path", null, null));
        assertEquals(40400, unknown.getIntValue("code"));
        assertEquals(40400, JSON.parseObject(call("POST", "apiv1/circle/categories", "application/json", "{}")).getIntValue("code"));
    }

    @Test
    public void uploadsAreServedBack() throws Exception {
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nfile text\r\n--XyZ--\r\n";
        JSONObject file = ok(call("POST", "apiv1/upload/files", "multipart/form-data; boundary=XyZ", body))
                .getJSONObject("data");
        String url = file.getString("url");
        assertEquals(server.getBaseUrl(), url.substring(0, server.getBaseUrl().length()));
        assertArrayEquals("file text".getBytes(StandardCharsets.UTF_8), fetch(new URL(url)));
    }

    /** Parses an answer and checks it is a success. */
    private static JSONObject ok(String answer) {
        JSONObject envelope = JSON.parseObject(answer);
        assertEquals(answer, 20000, envelope.getIntValue("code"));
        return envelope;
    }

    private String call(String method, String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path.replaceFirst("^/", "")).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] fetch(URL url) throws Exception {
        return read(url.openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
