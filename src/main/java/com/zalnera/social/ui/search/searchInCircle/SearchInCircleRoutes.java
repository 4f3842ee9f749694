/*
 * Route for searching inside a circle, and the key naming the circle id sent with it.
 */
package com.zalnera.social.ui.search.searchInCircle;

import android.support.annotation.NonNull;

public final class SearchInCircleRoutes {

    @NonNull
    public static final String SEARCH_IN_CIRCLE_URL = "wits://localhost/search_in_circle";

    @NonNull
    public static final String CIRCLE_ID_KEY = "circleId";
}
