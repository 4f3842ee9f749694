/*
 * canHandle picks the URLs a link takes; handle reports whether it handled one.
 */
package unnamed;

/**
 * A link of the {@link HandlerChain}: handles the URLs that no route matches.
 */
public interface RouteHandler {

    boolean canHandle(String url);

    /** True when the URL has been handled. */
    boolean handle(String url);
}
