/*
 * Two process-wide synchronized maps: put and removeHeaders change the headers, while params has
 * no setter here and is changed through getParams. Both getters return the live maps, so handing
 * them to HttpClientFactory.createBuilder makes later puts apply to its requests. Its copy locks
 * the map, so a put never lands mid-copy.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers (and query parameters) sent with every API request; read at each request, so a
 * change (a new token after sign-in) applies to services made before it.
 */
public class HttpHeaders {
    private static final Map<String, String> headers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final Map<String, String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /**
     * A null value removes the header.
     */
    public static void put(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    public static void removeHeaders(String... names) {
        for (String name : names) {
            headers.remove(name);
        }
    }

    public static void setUserAgent(String userAgent) {
        put("User-Agent", userAgent);
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static Map<String, String> getParams() {
        return params;
    }
}
