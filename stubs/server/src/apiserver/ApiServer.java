/*
 * Stand-in for the app's API server, which can't be had. A small HTTP server (JDK com.sun.net.httpserver)
 * that answers the app's paths in its envelope {"code":20000,"message":"OK","data":...} from a data
 * folder, and applies the app's writes to that folder. Nothing it answers is written here: routes.json
 * maps method + path to actions on collections (collections/<name>.json), GET paths without a route
 * are served from <path>.json, uploads go to files/ and are served back under /files/.
 * Any other code than 20000 is an error the app shows (ResponseLifter); unknown paths answer 40400.
 * A route with "envelope": false answers its data alone and takes any body (the analytics SDK's uploads).
 * A create with "key" updates the item holding the same value of that field; "join" copies fields from another collection.
 * Run: java stubs/server/src/apiserver/ApiServer.java <dataDir> [port]   (port 0 = a free port)
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    static final int OK = 20000;
    static final int BAD_REQUEST = 40000;
    static final int UNAUTHORIZED = 40100;
    static final int NOT_FOUND = 40400;
    static final int SERVER_ERROR = 50000;
    private static final String FILES = "files";
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    private final File dataDir;
    private final List<Object> routes;
    private final Map<String, Object> idFields;
    private final Map<String, List<Object>> collections = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    @SuppressWarnings("unchecked")
    private ApiServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        File routesFile = new File(dataDir, "routes.json");
        Object config = routesFile.isFile() ? readJson(routesFile) : new LinkedHashMap<String, Object>();
        Map<String, Object> top = config instanceof Map ? (Map<String, Object>) config : new HashMap<String, Object>();
        this.routes = config instanceof List ? (List<Object>) config : list(top.get("routes"));
        this.idFields = map(top.get("idFields"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server on the data folder; port 0 takes a free port. */
    public static ApiServer start(File dataDir, int port) throws IOException {
        ApiServer server = new ApiServer(dataDir, port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The URL the app's localUrl setting points at, with a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java ApiServer.java <dataDir> [port]");
            System.exit(2);
        }
        ApiServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("ApiServer serving " + new File(args[0]).getAbsolutePath() + " on " + server.getBaseUrl());
    }

    // ---- one exchange ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = trimSlashes(ex.getRequestURI().getPath());
        String query = ex.getRequestURI().getRawQuery();
        int status = 200;
        String note;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            File served = "GET".equals(method) && path.startsWith(FILES + "/") ? dataFile(path, "") : null;
            if (served != null) {
                if (served.isFile()) {
                    out = Files.readAllBytes(served.toPath());
                    String guessed = URLConnection.guessContentTypeFromName(served.getName());
                    type = guessed != null ? guessed : "application/octet-stream";
                } else {
                    status = 404;
                    out = new byte[0];
                }
                note = "file";
            } else {
                int code = OK;
                String message = "OK";
                Object data = null;
                Request req = null;
                try {
                    req = read(ex, method, path, query);
                    synchronized (this) {
                        data = answer(req);
                    }
                } catch (Failure f) {
                    code = f.code;
                    message = f.getMessage();
                } catch (RuntimeException | IOException e) {
                    code = SERVER_ERROR;
                    message = e.toString();
                }
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("code", code);
                envelope.put("message", message);
                envelope.put("data", data);
                // "envelope": false routes answer their data alone (a client that reads no envelope)
                out = Json.write(req != null && req.bare && code == OK ? data : envelope, false).getBytes(StandardCharsets.UTF_8);
                note = code == OK ? String.valueOf(code) : code + " " + message;
            }
        } catch (Failure f) {
            status = 400;
            out = new byte[0];
            note = f.getMessage();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream body = ex.getResponseBody()) {
                body.write(out);
            }
        }
        ex.close();
        System.out.println(method + " /" + path + (query != null ? "?" + query : "") + " -> " + status + " " + note);
    }

    @SuppressWarnings("unchecked")
    private Object answer(Request req) {
        for (Object r : routes) {
            Map<String, Object> route = (Map<String, Object>) r;
            String method = str(route.get("method"), "GET");
            if (!"*".equals(method) && !method.equalsIgnoreCase(req.method)) {
                continue;
            }
            Map<String, String> vars = match(trimSlashes(str(route.get("path"), "")), req.path);
            // "if": a field the request must carry (two kinds of request on one path, e.g. circle_id or kol_id)
            if (vars == null || route.get("if") != null && !req.params.containsKey(String.valueOf(route.get("if")))) {
                continue;
            }
            req.params.putAll(vars);
            req.bare = Boolean.FALSE.equals(route.get("envelope"));
            if (req.badJson != null && !req.bare) {
                throw new Failure(BAD_REQUEST, req.badJson);
            }
            return run(route, req);
        }
        if (req.badJson != null) {
            throw new Failure(BAD_REQUEST, req.badJson);
        }
        if ("GET".equals(req.method)) {
            File f = dataFile(req.path, ".json");
            if (f.isFile()) {
                return readJson(f);
            }
        }
        throw new Failure(NOT_FOUND, "Not found: " + req.method + " /" + req.path);
    }

    /** Path pattern: literal segments, {name} takes one segment, a trailing ** takes the rest. */
    private static Map<String, String> match(String pattern, String path) {
        String[] want = pattern.isEmpty() ? new String[0] : pattern.split("/");
        String[] have = path.isEmpty() ? new String[0] : path.split("/");
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("**") && i == want.length - 1) {
                return vars;
            }
            if (i >= have.length) {
                return null;
            }
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                vars.put(want[i].substring(1, want[i].length() - 1), have[i]);
            } else if (!want[i].equals(have[i])) {
                return null;
            }
        }
        return want.length == have.length ? vars : null;
    }

    private Object run(Map<String, Object> route, Request req) {
        String action = str(route.get("action"), "file");
        switch (action) {
            case "list":
                return list(route, req);
            case "get":
                return get(route, req);
            case "create":
                return create(route, req);
            case "delete":
                return delete(route, req);
            case "update":
                return update(route, req);
            case "file": {
                File f = dataFile(fill(str(route.get("file"), req.path), req), ".json");
                if (!f.isFile()) {
                    throw new Failure(NOT_FOUND, "No data for /" + req.path);
                }
                return resolve(readJson(f), new Ctx(req));
            }
            case "upload":
                return upload(route, req);
            case "generate": {
                int count = toInt(req.params.get(str(route.get("countParam"), "count")), 1);
                List<Object> out = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    Ctx ctx = new Ctx(req);
                    ctx.n = n;
                    out.add(resolve(route.get("template"), ctx));
                }
                return out;
            }
            case "ok":
                return result(route, new Ctx(req), "");
            default:
                throw new Failure(SERVER_ERROR, "Unknown action in routes.json: " + action);
        }
    }

    // ---- actions ----

    private Object list(Map<String, Object> route, Request req) {
        List<Object> hits = new ArrayList<>();
        for (Object item : collection(route)) {
            if (matches(route, req, item)) {
                hits.add(item);
            }
        }
        if ("array".equals(route.get("shape"))) {
            return hits;
        }
        int offset = Math.max(0, Math.min(hits.size(), toInt(req.params.get(str(route.get("cursorParam"), "cursor")), 0)));
        int limit = toInt(req.params.get(str(route.get("limitParam"), "limit")), toInt(route.get("limit"), 20));
        int end = limit <= 0 ? hits.size() : Math.min(hits.size(), offset + limit);
        Map<String, Object> page = new LinkedHashMap<>();
        if (route.get("extra") != null) {
            page.putAll(map(resolve(route.get("extra"), new Ctx(req))));
        }
        page.put("items", new ArrayList<>(hits.subList(offset, end)));
        page.put("next_cursor", end < hits.size() ? String.valueOf(end) : "");
        page.put("total_count", hits.size());
        return page;
    }

    /** filters: {param: field or {field, skip:[values]}}, where: {field: value}, search: {param: [fields]}. */
    private static boolean matches(Map<String, Object> route, Request req, Object item) {
        for (Map.Entry<String, Object> e : map(route.get("filters")).entrySet()) {
            Object value = req.params.get(e.getKey());
            Object spec = e.getValue();
            String field = spec instanceof Map ? str(map(spec).get("field"), e.getKey()) : String.valueOf(spec);
            boolean skip = spec instanceof Map && strings(list(map(spec).get("skip"))).contains(String.valueOf(value));
            if (value == null || value.toString().isEmpty() || skip) {
                continue;
            }
            if (!value.toString().equals(String.valueOf(field(item, field)))) {
                return false;
            }
        }
        for (Map.Entry<String, Object> e : map(route.get("where")).entrySet()) {
            if (!String.valueOf(e.getValue()).equals(String.valueOf(field(item, e.getKey())))) {
                return false;
            }
        }
        for (Map.Entry<String, Object> e : map(route.get("search")).entrySet()) {
            Object value = req.params.get(e.getKey());
            if (value == null || value.toString().isEmpty()) {
                continue;
            }
            String word = value.toString().toLowerCase(Locale.ROOT);
            List<Object> fields = e.getValue() instanceof List ? list(e.getValue()) : Collections.singletonList(e.getValue());
            boolean found = false;
            for (Object f : fields) {
                Object v = field(item, String.valueOf(f));
                found |= v != null && v.toString().toLowerCase(Locale.ROOT).contains(word);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private Object get(Map<String, Object> route, Request req) {
        Object id = idValue(route, req);
        Object item = find(collection(route), idField(route), id);
        if (item == null) {
            throw new Failure(NOT_FOUND, "No item " + id + " in " + route.get("collection"));
        }
        // check: {param: field} the request must match (e.g. a password); omit: fields not answered
        for (Map.Entry<String, Object> e : map(route.get("check")).entrySet()) {
            if (!String.valueOf(req.params.get(e.getKey())).equals(String.valueOf(field(item, String.valueOf(e.getValue()))))) {
                throw new Failure(UNAUTHORIZED, "Wrong " + e.getKey());
            }
        }
        if (route.get("omit") != null) {
            Map<String, Object> copy = new LinkedHashMap<>(map(item));
            copy.keySet().removeAll(strings(list(route.get("omit"))));
            return copy;
        }
        return item;
    }

    private Object create(Map<String, Object> route, Request req) {
        List<Object> items = collection(route);
        String idField = idField(route);
        Ctx ctx = new Ctx(req);
        // "key": a field that names one item, so a create with a value already held updates that item
        String key = str(route.get("key"), null);
        Object same = key != null && req.params.containsKey(key) ? find(items, key, req.params.get(key)) : null;
        ctx.id = same != null ? field(same, idField) : nextId(items, idField);
        Map<String, Object> item = same != null ? map(same) : new LinkedHashMap<>();
        item.put(idField, ctx.id);
        if (same == null && route.get("defaults") != null) {
            item.putAll(map(resolve(route.get("defaults"), ctx)));
        }
        item.putAll(req.params);
        if (route.get("set") != null) {
            item.putAll(map(resolve(route.get("set"), ctx)));
        }
        // "join": {collection, idField, idParam, fields}: copies those fields of the item the request names there
        Map<String, Object> join = map(route.get("join"));
        Object other = join.isEmpty() ? null : find(collection(join), idField(join), req.params.get(str(join.get("idParam"), "id")));
        if (other != null) {
            for (Object f : list(join.get("fields"))) {
                item.put(String.valueOf(f), field(other, String.valueOf(f)));
            }
        }
        item.put(idField, ctx.id);
        if (same == null) {
            items.add("last".equals(route.get("insert")) ? items.size() : 0, item);
        }
        save(route);
        ctx.item = item;
        return result(route, ctx, "item");
    }

    private Object delete(Map<String, Object> route, Request req) {
        Object id = idValue(route, req);
        List<Object> items = collection(route);
        String idField = idField(route);
        List<Object> ids = id instanceof List ? list(id) : Collections.singletonList(id);
        boolean removed = false;
        for (Object one : ids) {
            Object item = find(items, idField, one);
            removed |= item != null && items.remove(item);
        }
        if (!removed) {
            throw new Failure(NOT_FOUND, "No item " + id + " in " + route.get("collection"));
        }
        save(route);
        return result(route, new Ctx(req), "");
    }

    /** Merges what was sent (or only "fields", plus "set") into an item, or into a data file ("file"). */
    private Object update(Map<String, Object> route, Request req) {
        Ctx ctx = new Ctx(req);
        Map<String, Object> sent = new LinkedHashMap<>();
        if (route.get("fields") != null) {
            for (Object name : list(route.get("fields"))) {
                if (req.params.containsKey(String.valueOf(name))) {
                    sent.put(String.valueOf(name), req.params.get(String.valueOf(name)));
                }
            }
        } else {
            sent.putAll(req.params);
        }
        if (route.get("set") != null) {
            sent.putAll(map(resolve(route.get("set"), ctx)));
        }
        if (route.get("file") != null) {
            File f = dataFile(fill(str(route.get("file"), ""), req), ".json");
            Object current = f.isFile() ? readJson(f) : null;
            Object stored;
            if (current instanceof Map && !Boolean.TRUE.equals(route.get("replace"))) {
                map(current).putAll(sent);
                stored = current;
            } else {
                stored = req.body != null && route.get("set") == null ? req.body : sent;
            }
            writeJson(f, stored);
            ctx.item = stored;
            return result(route, ctx, "item");
        }
        Object id = idValue(route, req);
        String idField = idField(route);
        Object item = find(collection(route), idField, id);
        if (item == null) {
            throw new Failure(NOT_FOUND, "No item " + id + " in " + route.get("collection"));
        }
        sent.remove(str(route.get("idParam"), "id"));
        sent.remove(idField);
        map(item).putAll(sent);
        save(route);
        ctx.id = id;
        ctx.item = item;
        return result(route, ctx, "item");
    }

    /** Uploaded files are stored on reading (see storeUploads); this answers their URLs. */
    private Object upload(Map<String, Object> route, Request req) {
        if (req.files.isEmpty() && req.raw.length > 0 && req.body == null) {
            req.files.add(storeFile(req, str(req.params.get("key"), null), null, req.raw));
        }
        if (req.files.isEmpty()) {
            throw new Failure(BAD_REQUEST, "No file in the upload");
        }
        Ctx ctx = new Ctx(req);
        ctx.item = req.files.get(0);
        if (route.get("result") != null) {
            return result(route, ctx, "item");
        }
        return req.files.size() == 1 ? req.files.get(0) : new ArrayList<Object>(req.files);
    }

    private Object result(Map<String, Object> route, Ctx ctx, String fallback) {
        Object r = route.containsKey("result") ? route.get("result") : fallback;
        if ("item".equals(r)) {
            return ctx.item;
        }
        if ("id".equals(r)) {
            return ctx.id;
        }
        return resolve(r, ctx);
    }

    // ---- data ----

    private List<Object> collection(Map<String, Object> route) {
        String name = str(route.get("collection"), null);
        if (name == null || name.contains("/") || name.contains("..")) {
            throw new Failure(SERVER_ERROR, "Bad collection in routes.json: " + name);
        }
        List<Object> items = collections.get(name);
        if (items == null) {
            File f = new File(dataDir, "collections/" + name + ".json");
            items = f.isFile() ? list(readJson(f)) : new ArrayList<>();
            collections.put(name, items);
        }
        return items;
    }

    private void save(Map<String, Object> route) {
        String name = str(route.get("collection"), null);
        writeJson(new File(dataDir, "collections/" + name + ".json"), collections.get(name));
    }

    private String idField(Map<String, Object> route) {
        return str(route.get("idField"), str(idFields.get(str(route.get("collection"), "")), "id"));
    }

    /** The id comes from the path variable or request field named idParam (default "id"). */
    private static Object idValue(Map<String, Object> route, Request req) {
        String param = str(route.get("idParam"), "id");
        Object id = req.params.get(param);
        if (id == null || id.toString().isEmpty()) {
            throw new Failure(BAD_REQUEST, "Missing " + param);
        }
        return id;
    }

    private static Object find(List<Object> items, String idField, Object id) {
        for (Object item : items) {
            if (String.valueOf(field(item, idField)).equals(String.valueOf(id))) {
                return item;
            }
        }
        return null;
    }

    /** One more than the largest numeric id; a string if the collection keeps its ids as strings. */
    private static Object nextId(List<Object> items, String idField) {
        long max = 0;
        boolean strings = false;
        for (Object item : items) {
            Object id = field(item, idField);
            strings |= id instanceof String;
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(id)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't count
            }
        }
        return strings ? (Object) String.valueOf(max + 1) : (Object) (max + 1);
    }

    /** A dotted path into nested objects, e.g. "user.id". */
    private static Object field(Object item, String path) {
        Object v = item;
        for (String part : path.split("\\.")) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
        }
        return v;
    }

    private File dataFile(String path, String suffix) {
        if (path.contains("..") || path.contains("\\")) {
            throw new Failure(BAD_REQUEST, "Bad path " + path);
        }
        return new File(dataDir, trimSlashes(path) + suffix);
    }

    /** Fills {name} in a file path from the request's path variables and fields. */
    private static String fill(String template, Request req) {
        Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(req.params.get(m.group(1)))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Values in routes.json (and in the data files of "file" routes) may hold ${id} ${n} ${uuid} ${now} ${nowMillis} ${date} ${base} ${param:x} ${item:x} ${file:path}. */
    private Object resolve(Object template, Ctx ctx) {
        if (template instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) template).entrySet()) {
                out.put(String.valueOf(e.getKey()), resolve(e.getValue(), ctx));
            }
            return out;
        }
        if (template instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) template) {
                out.add(resolve(v, ctx));
            }
            return out;
        }
        if (!(template instanceof String)) {
            return template;
        }
        Matcher m = PLACEHOLDER.matcher((String) template);
        if (m.matches()) {
            return value(m.group(1), ctx);
        }
        StringBuffer sb = new StringBuffer();
        m.reset();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(value(m.group(1), ctx))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private Object value(String name, Ctx ctx) {
        if (name.startsWith("param:")) {
            return ctx.req.params.get(name.substring(6));
        }
        if (name.startsWith("item:")) {
            return field(ctx.item, name.substring(5));
        }
        if (name.startsWith("file:")) {
            File f = dataFile(name.substring(5), ".json");
            return f.isFile() ? readJson(f) : null;
        }
        switch (name) {
            case "id":
                return ctx.id;
            case "n":
                return ctx.n;
            case "uuid":
                return ctx.uuid;
            case "now":
                return System.currentTimeMillis() / 1000;
            case "nowMillis":
                return System.currentTimeMillis();
            case "date":
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            case "base":
                return ctx.req.base;
            default:
                throw new Failure(SERVER_ERROR, "Unknown placeholder in routes.json: ${" + name + "}");
        }
    }

    private static Object readJson(File f) {
        try {
            return Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            throw new Failure(SERVER_ERROR, "Can't read " + f.getName() + ": " + e.getMessage());
        }
    }

    private static void writeJson(File f, Object value) {
        try {
            f.getParentFile().mkdirs();
            File tmp = new File(f.getPath() + ".tmp");
            Files.write(tmp.toPath(), (Json.write(value, true) + "\n").getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new Failure(SERVER_ERROR, "Can't write " + f.getName() + ": " + e.getMessage());
        }
    }

    // ---- reading a request: query string, form fields, JSON body, multipart ----

    private Request read(HttpExchange ex, String method, String path, String query) throws IOException {
        Request req = new Request();
        req.method = method;
        req.path = path;
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
        parseForm(query, req.params);
        req.raw = readAll(ex.getRequestBody());
        String type = str(ex.getRequestHeaders().getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!m.find()) {
                throw new Failure(BAD_REQUEST, "Multipart without boundary");
            }
            parseMultipart(req, m.group(1));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(req.raw, StandardCharsets.UTF_8), req.params);
        } else if (req.raw.length > 0) {
            String text = new String(req.raw, StandardCharsets.UTF_8).trim();
            if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                try {
                    req.body = Json.parse(text);
                } catch (IllegalArgumentException e) {
                    if (type.contains("json")) {
                        req.badJson = "Bad JSON: " + e.getMessage();
                    }
                }
                if (req.body instanceof Map) {
                    req.params.putAll(map(req.body));
                }
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, Object> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become fields; file parts are stored under files/ and their field holds the URL. */
    private void parseMultipart(Request req, String boundary) {
        byte[] raw = req.raw;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Object[]> fileParts = new ArrayList<>();
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += start < raw.length && raw[start] == '\r' ? 2 : 1;
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int end = next >= 2 && raw[next - 2] == '\r' ? next - 2 : next - 1;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, end));
                String name = headerParam(head, "name");
                String fileName = headerParam(head, "filename");
                if (fileName != null) {
                    fileParts.add(new Object[]{name, fileName, content});
                } else if (name != null) {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        for (Object[] part : fileParts) {
            String key = fileParts.size() == 1 ? str(req.params.get("key"), null) : null;
            Map<String, Object> info = storeFile(req, key, (String) part[1], (byte[]) part[2]);
            req.files.add(info);
            if (part[0] != null) {
                req.params.put((String) part[0], info.get("url"));
            }
        }
    }

    private static String headerParam(String head, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Map<String, Object> storeFile(Request req, String key, String fileName, byte[] bytes) {
        String name = key != null && !key.isEmpty() ? key
                : UUID.randomUUID().toString().replace("-", "") + (fileName != null ? "-" + fileName : "");
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        File f = new File(dataDir, FILES + "/" + name);
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("key", name);
            info.put("name", fileName != null ? fileName : name);
            info.put("size", (long) bytes.length);
            info.put("url", req.base + FILES + "/" + URLEncoder.encode(name, "UTF-8"));
            return info;
        } catch (IOException e) {
            throw new Failure(SERVER_ERROR, "Can't store " + name + ": " + e.getMessage());
        }
    }

    // ---- small helpers ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String trimSlashes(String s) {
        int a = 0;
        int b = s.length();
        while (a < b && s.charAt(a) == '/') {
            a++;
        }
        while (b > a && s.charAt(b - 1) == '/') {
            b--;
        }
        return s.substring(a, b);
    }

    private static String str(Object o, String fallback) {
        return o == null ? fallback : o.toString();
    }

    private static int toInt(Object o, int fallback) {
        try {
            return o == null ? fallback : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static List<String> strings(List<Object> values) {
        List<String> out = new ArrayList<>();
        for (Object v : values) {
            out.add(String.valueOf(v));
        }
        return out;
    }

    static final class Request {
        String method;
        String path;
        String base;
        byte[] raw = new byte[0];
        Object body;
        boolean bare;
        String badJson;
        /** Query fields, then body fields, then path variables. */
        final Map<String, Object> params = new LinkedHashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();
    }

    /** What ${...} placeholders see. */
    static final class Ctx {
        final Request req;
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        Object id;
        Object item;
        int n;

        Ctx(Request req) {
            this.req = req;
        }
    }

    /** An answer with an error code. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A tiny JSON reader/writer: objects are LinkedHashMaps, arrays ArrayLists, integers Longs. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw p.error("trailing text");
            }
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> obj = new LinkedHashMap<>();
                i++;
                ws();
                if (peek('}')) {
                    return obj;
                }
                do {
                    ws();
                    String key = string();
                    ws();
                    expect(':');
                    obj.put(key, value());
                    ws();
                } while (peek(','));
                expect('}');
                return obj;
            }
            if (c == '[') {
                List<Object> arr = new ArrayList<>();
                i++;
                ws();
                if (peek(']')) {
                    return arr;
                }
                do {
                    arr.add(value());
                    ws();
                } while (peek(','));
                expect(']');
                return arr;
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            try {
                if (num.matches("-?\\d+")) {
                    try {
                        return Long.parseLong(num);
                    } catch (NumberFormatException tooBig) {
                        return new java.math.BigDecimal(num);
                    }
                }
                return Double.parseDouble(num);
            } catch (NumberFormatException e) {
                throw error("bad value");
            }
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = i < s.length() ? s.charAt(i++) : ' ';
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) {
                            throw error("bad escape");
                        }
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("expected '" + c + "'");
            }
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException(what + " at " + i);
        }

        static String write(Object v, boolean pretty) {
            StringBuilder sb = new StringBuilder();
            write(sb, v, pretty ? 0 : -1);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v, int indent) {
            if (v == null || (v instanceof Double && (((Double) v).isNaN() || ((Double) v).isInfinite()))) {
                sb.append("null");
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map || v instanceof Collection) {
                boolean isMap = v instanceof Map;
                Iterator<?> it = isMap ? ((Map<?, ?>) v).entrySet().iterator() : ((Collection<?>) v).iterator();
                sb.append(isMap ? '{' : '[');
                boolean any = it.hasNext();
                while (it.hasNext()) {
                    Object e = it.next();
                    newline(sb, indent < 0 ? -1 : indent + 1);
                    if (isMap) {
                        quote(sb, String.valueOf(((Map.Entry<?, ?>) e).getKey()));
                        sb.append(indent < 0 ? ":" : ": ");
                        e = ((Map.Entry<?, ?>) e).getValue();
                    }
                    write(sb, e, indent < 0 ? -1 : indent + 1);
                    if (it.hasNext()) {
                        sb.append(',');
                    }
                }
                if (any) {
                    newline(sb, indent);
                }
                sb.append(isMap ? '}' : ']');
            } else {
                quote(sb, v.toString());
            }
        }

        private static void newline(StringBuilder sb, int indent) {
            if (indent >= 0) {
                sb.append('\n');
                for (int k = 0; k < indent; k++) {
                    sb.append("  ");
                }
            }
        }

        private static void quote(StringBuilder sb, String text) {
            sb.append('"');
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
