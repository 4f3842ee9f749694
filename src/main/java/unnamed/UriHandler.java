/*
 * Contract for fallback URL handlers: each one builds its own request from a URL, filters on it
 * and opens it, and uriType names the request class it works with.
 */
package unnamed;

import android.content.Context;

/**
 * Opens URLs that no route matches. The router asks each handler for its request (createUri), skips the
 * handler unless matchesUri, then calls handle(context, url), or canHandle(request) when the caller gave no
 * context; true means the URL has been opened.
 */
public interface UriHandler {

    boolean canHandle(RouteRequest request);

    boolean handle(Context context, String url);

    AbstractUri createUri(String url);

    boolean matchesUri(RouteRequest request);

    Class<? extends RouteRequest> uriType();
}
