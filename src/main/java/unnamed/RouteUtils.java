/*
 * Looks up a page's routes by reflection on its class, preferring @Route over @RouterUri, and
 * derives a per-class extra key for the inner page name.
 */
package unnamed;

/**
 * Reads the router URIs that a page declares (@Route or @RouterUri).
 */
public class RouteUtils {

    public static String[] getRoutes(Class<?> pageClass) {
        Route route = pageClass.getAnnotation(Route.class);
        if (route != null) return route.value();
        // Reached only when @Route is absent, so a class carrying both returns the @Route values.
        RouterUri routerUri = pageClass.getAnnotation(RouterUri.class);
        if (routerUri != null) return routerUri.value();
        // No annotation gives an empty array, never null.
        return new String[0];
    }

    /** The routes of an activity or fragment. */
    public static String[] getRoutes(Object page) {
        return getRoutes(page.getClass());
    }

    /** The extra (intent or arguments) that names the inner page shown by a page. */
    public static String getInnerPageNameKey(Object page) {
        // For a page of class a.b.Home the key is a.b.Home.innerPageName; a subclass gets a key of
        // its own.
        return page.getClass().getName() + ".innerPageName";
    }
}
