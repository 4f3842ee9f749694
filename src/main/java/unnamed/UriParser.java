/*
 * Splits a URL with the platform Uri parser into its path segments and an ordered map of its query
 * parameters.
 */
package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Path segments and query parameters of a URL, full ("wits://localhost/a/b?x=1") or path only ("/a/b?x=1").
 */
public class UriParser {

    public static List<String> parsePath(String url) {
        return Uri.parse(url).getPathSegments();
    }

    public static Map<String, String> parseParams(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new LinkedHashMap<>();
        // Opaque URIs have no readable query, and getQueryParameterNames throws on them, so they
        // give an empty map.
        if (!uri.isHierarchical()) return params;
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
