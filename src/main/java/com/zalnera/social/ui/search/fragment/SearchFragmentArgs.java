package com.zalnera.social.ui.search.fragment;

import unnamed.NonNull2;

/**
 * Argument key for search fragments; its value differs from the "circleId" route keys.
 */
public final class SearchFragmentArgs {
    @NonNull2
    public static final String CIRCLE_ID_KEY = "CIRCLEID";
}
