/*
 * Holds a single key constant for a circle id among search fragment arguments.
 */
package com.zalnera.social.ui.search.fragment;

import android.support.annotation.NonNull;

public final class SearchFragmentArgs {
    @NonNull
    public static final String CIRCLE_ID_KEY = "CIRCLEID";
}
