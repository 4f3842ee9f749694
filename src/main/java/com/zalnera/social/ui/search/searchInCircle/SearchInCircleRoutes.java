package com.zalnera.social.ui.search.searchInCircle;

import unnamed.NonNull2;

/**
 * Route and query key for searching inside one circle.
 */
public final class SearchInCircleRoutes {

    @NonNull2
    public static final String SEARCH_IN_CIRCLE_URL = "wits://localhost/search_in_circle";

    @NonNull2
    public static final String CIRCLE_ID_KEY = "circleId";
}
