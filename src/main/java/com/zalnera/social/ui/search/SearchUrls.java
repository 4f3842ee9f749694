package com.zalnera.social.ui.search;

import android.support.annotation.NonNull;

public final class SearchUrls {

    @NonNull
    public static final String INDEX_URL = "wits://localhost/search/index";
    @NonNull
    public static final String CIRCLE_URL = "wits://localhost/search/circle";
    @NonNull
    public static final String TOPIC_URL = "wits://localhost/search/topic";
    @NonNull
    public static final String COURSE_URL = "wits://localhost/search/course";
    @NonNull
    public static final String COURSE_CONTENT_URL = "wits://localhost/search/courseContent";


    /**
     * Parameter key names kept next to the routes: one for a circle id, one for a joined-only
     * flag.
     */
    @NonNull
    public static final String CIRCLE_ID_KEY = "circleId";
    @NonNull
    public static final String ONLY_JOINED_KEY = "only_joined";


}
