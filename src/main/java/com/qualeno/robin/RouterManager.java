/*
 * Holds the route table and dispatches URLs in a fixed order. init scans the manifest's activities
 * and records each route that RouteUtils reports for them. open then tries, in turn: a route match
 * for hosts that RouterSettings.trusts passes, which starts the activity with path values, query
 * parameters, the URL and the request's extras; the handler chain, again only for such hosts; and
 * the uri handlers, for any URL whose scheme RouterSettings.accepts. Setters and table reads are
 * synchronized on the instance, and open copies the chain and the handler list under the lock, so
 * handlers run without holding it.
 */
package com.qualeno.robin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.HandlerChain;
import unnamed.RouteRequest;
import unnamed.RouteUtils;
import unnamed.UriHandler;

/**
 * The route table and the dispatch of a URL. The table maps each @Route / @RouterUri URI of the activities
 * that the manifest declares to its activity. A URL of a trusted host that matches a route opens that activity
 * (the full URI, or its path alone); any other URL of a trusted host goes to the handler chain, then to the
 * uri handlers; one of another host, if RouterSettings accepts its scheme, goes to the uri handlers.
 */
public final class RouterManager {

    /** The extra that holds the URL an activity was routed with. */
    public static final String EXTRA_ROUTER_URL = "key_and_activity_router_url";

    /**
     * A route path segment written :i{name} binds an int and :s{name} binds a string; e.g. :i{id}
     * against segment 12 puts id=12.
     */
    private static final Pattern PARAM = Pattern.compile(":([is])\\{(\\w+)\\}");
    private static final RouterManager INSTANCE = new RouterManager();

    /**
     * LinkedHashMap keeps manifest order, which decides ties in match; a route declared twice
     * keeps its first position but maps to the later activity.
     */
    private final Map<String, Class<?>> routes = new LinkedHashMap<>();
    private final List<UriHandler> uriHandlers = new ArrayList<>();
    private HandlerChain handlerChain;
    private RouterSettings.Settings settings;
    /**
     * Application context set by init, used to start a matched activity when open gets no context.
     */
    private Context context;

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    /** The route URIs known so far (empty before init). */
    public synchronized List<String> getRoutes() {
        return new ArrayList<>(routes.keySet());
    }

    synchronized void init(Context context) {
        // Storing the application context keeps the singleton from holding on to a caller's
        // activity.
        this.context = context.getApplicationContext();
        // Clearing first lets init run again without leaving stale routes behind.
        routes.clear();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                Class<?> page;
                try {
                    // Passing false skips static initialisation. A class that fails to load is
                    // skipped, so one bad manifest entry does not stop the scan.
                    page = Class.forName(activity.name, false, context.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                for (String route : RouteUtils.getRoutes(page)) {
                    routes.put(route, page);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
    }

    synchronized void addUriHandler(UriHandler handler) {
        uriHandlers.add(handler);
    }

    synchronized void setHandlerChain(HandlerChain handlerChain) {
        this.handlerChain = handlerChain;
    }

    synchronized void setSettings(RouterSettings.Settings settings) {
        this.settings = settings;
    }

    /** Opens the request from the given context (the application's when null); false when nothing did. */
    boolean open(Context from, RouteRequest request) {
        String url = request.getUrl();
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        Bundle extras = new Bundle();
        boolean trusted;
        synchronized (this) {
            trusted = RouterSettings.trusts(settings, uri);
        }
        // A URL that trusts rejects never reaches the route table and can only go on to the uri
        // handlers.
        Class<?> page = trusted ? match(uri, extras) : null;
        if (page != null) {
            Context start = from != null ? from : context;
            Intent intent = new Intent(start, page);
            // The order of these calls sets priority: path and query values first, then the router
            // URL, then the request's own extras, which overwrite any key of the same name.
            intent.putExtras(extras);
            intent.putExtra(EXTRA_ROUTER_URL, url);
            intent.putExtras(request.getExtras());
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(start instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start.startActivity(intent);
            return true;
        }
        HandlerChain chain;
        List<UriHandler> handlers;
        synchronized (this) {
            // A scheme that RouterSettings does not accept ends here, even for a listed host; a
            // path without a scheme always passes.
            if (!RouterSettings.accepts(settings, uri)) return false;
            chain = handlerChain;
            handlers = new ArrayList<>(uriHandlers);
        }
        // The chain is asked only about a URL that trusts passed, and its true stops the dispatch.
        if (trusted && chain != null && chain.handle(url)) return true;
        for (UriHandler handler : handlers) {
            RouteRequest handlerRequest = handler.createUri(url);
            if (!handler.matchesUri(handlerRequest)) continue;
            // With a caller context, the first matching handler that handles the URL wins; without
            // one, only canHandle is asked, so true means some handler could take it.
            if (from == null ? handler.canHandle(handlerRequest) : handler.handle(from, url)) return true;
        }
        return false;
    }

    /**
     * The activity of the route that matches the uri with the most fixed path segments, or null; puts the
     * route's path values and the uri's query parameters into extras.
     */
    private synchronized Class<?> match(Uri uri, Bundle extras) {
        // Opaque URIs such as mailto: have no path segments to match against.
        if (!uri.isHierarchical()) return null;
        List<String> segments = uri.getPathSegments();
        Class<?> best = null;
        int bestScore = -1;
        Bundle bestValues = null;
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            Uri pattern = Uri.parse(route.getKey());
            // A URL with a scheme must match the route's scheme and host, ignoring case; a bare
            // path like /circles/12 skips this check and is compared with every route's path.
            if (!TextUtils.isEmpty(uri.getScheme())
                    && !(uri.getScheme().equalsIgnoreCase(pattern.getScheme())
                    && TextUtils.equals(lower(uri.getHost()), lower(pattern.getHost())))) {
                continue;
            }
            List<String> parts = pattern.getPathSegments();
            // Segment counts must be equal, so /circles never matches /circles/:i{id}.
            if (parts.size() != segments.size()) continue;
            Bundle values = new Bundle();
            int score = 0;
            boolean matches = true;
            for (int i = 0; i < parts.size() && matches; i++) {
                Matcher param = PARAM.matcher(parts.get(i));
                if (!param.matches()) {
                    matches = parts.get(i).equals(segments.get(i));
                    // Only literal segments add to the score: for the URL /circles/new, the route
                    // /circles/new scores 2 and beats /circles/:s{id}, which scores 1.
                    score++;
                } else if ("i".equals(param.group(1))) {
                    try {
                        values.putInt(param.group(2), Integer.parseInt(segments.get(i)));
                    } catch (NumberFormatException e) {
                        // A non-numeric value in an :i segment rejects the route, e.g.
                        // /circles/abc against /circles/:i{id}.
                        matches = false;
                    }
                } else {
                    values.putString(param.group(2), segments.get(i));
                }
            }
            // Strict greater-than keeps the earlier route when two scores tie.
            if (matches && score > bestScore) {
                best = route.getValue();
                bestScore = score;
                bestValues = values;
            }
        }
        if (best == null) return null;
        extras.putAll(bestValues);
        // Query parameters are added after path values and always as strings, so ?id=5 replaces a
        // path value named id; a repeated name keeps its first value.
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        return best;
    }

    private static String lower(String s) {
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        return s == null ? null : s.toLowerCase(java.util.Locale.ROOT);
    }
}
