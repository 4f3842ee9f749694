/*
 * Adds to a RouteRequest the handler that created it, which getHandler returns for the rest of the
 * request's handling.
 */
package unnamed;

/**
 * A request made by a {@link UriHandler} for a URL (see UriHandler.createUri).
 */
public abstract class AbstractUri extends RouteRequest {

    private final UriHandler handler;

    public AbstractUri(UriHandler handler, String url) {
        super(url);
        this.handler = handler;
    }

    public UriHandler getHandler() {
        return handler;
    }
}
