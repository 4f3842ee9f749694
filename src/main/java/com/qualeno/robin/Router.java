/*
 * Static entry points over the RouterManager singleton. The setters configure it, and every open
 * variant wraps the URL in a RouteRequest and returns the result of RouterManager.open. The many
 * other names, such as navigate and route, are plain aliases of open.
 */
package com.qualeno.robin;

import android.content.Context;

import unnamed.HandlerChain;
import unnamed.RouteRequest;
import unnamed.UriHandler;

/**
 * Opens the app's pages by URL ("wits://localhost/circles/12", "/circles/12", an http(s) link). See
 * {@link RouterManager}. Every open returns whether something opened the URL; one without a context starts
 * from the application context.
 */
public final class Router {

    private Router() {
    }

    /** Reads the route table from the activities of the manifest. */
    public static void init(Context context) {
        // Call this before any open that has no context, since such an open starts from the
        // application context stored here; until then the route table is empty.
        RouterManager.getInstance().init(context);
    }

    public static void addUriHandler(UriHandler handler) {
        RouterManager.getInstance().addUriHandler(handler);
    }

    public static void setHandlerChain(HandlerChain handlerChain) {
        RouterManager.getInstance().setHandlerChain(handlerChain);
    }

    public static void setSettings(RouterSettings.Settings settings) {
        RouterManager.getInstance().setSettings(settings);
    }

    /**
     * Returns a request to fill in before open(RouteRequest); nothing is opened here.
     */
    public static RouteRequest build(String url) {
        return new RouteRequest(url);
    }

    public static boolean open(Context context, String url) {
        return RouterManager.getInstance().open(context, new RouteRequest(url));
    }

    public static boolean open(String url) {
        // With a null context, a matched route starts from the application context in a new task,
        // and uri handlers are only asked canHandle, never handle.
        return open(null, url);
    }

    public static boolean open(RouteRequest request) {
        return RouterManager.getInstance().open(null, request);
    }

    public static boolean navigate(Context context, String url) {
        return open(context, url);
    }

    public static boolean navigate(String url) {
        return open(url);
    }

    public static boolean navigate(RouteRequest request) {
        return open(request);
    }

    public static boolean openUrl(Context context, String url) {
        return open(context, url);
    }

    public static boolean openUrl(String url) {
        return open(url);
    }

    public static boolean go(Context context, String url) {
        return open(context, url);
    }

    public static boolean goToPage(Context context, String url) {
        return open(context, url);
    }

    public static boolean openFrom(Context context, String url) {
        return open(context, url);
    }

    public static boolean startUri(Context context, String url) {
        return open(context, url);
    }

    public static boolean route(Context context, String url) {
        return open(context, url);
    }
}
