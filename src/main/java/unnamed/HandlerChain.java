/*
 * Handlers are tried in the order they were added, and add returns the chain so registrations can
 * be chained; an empty chain handles nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Route handlers asked in order; the first that can handle a URL and handles it ends the chain.
 */
public class HandlerChain {

    private final List<RouteHandler> handlers = new ArrayList<>();

    public HandlerChain add(RouteHandler handler) {
        handlers.add(handler);
        return this;
    }

    public boolean handle(String url) {
        for (RouteHandler handler : handlers) {
            // handle runs only after canHandle is true; a false from handle passes the URL on to
            // the next handler.
            if (handler.canHandle(url) && handler.handle(url)) return true;
        }
        return false;
    }
}
