/*
 * Holds the keys and labels for who may see a user's circles and topics. It has three
 * preference-style string keys and a fixed map from visibility codes to display labels, reached
 * through the single INSTANCE.
 */
package com.zalnera.social.ui.setting;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import android.support.annotation.NonNull;

public final class ContentVisibility {

    @NonNull
    public static final String JOINED_CIRCLES_SEEN_RULE = "joined_circles_seen_rule";

    @NonNull
    public static final String OWN_CIRCLES_SEEN_RULE = "own_circles_seen_rule";

    @NonNull
    public static final String OWN_TOPICS_SEEN_RULE = "own_topics_seen_rule";
    public static final ContentVisibility INSTANCE = new ContentVisibility();

    /**
     * Kotlin's mapOf keeps insertion order, so iterating this map yields codes 1, 3, 2, not
     * numeric order.
     */
    @NonNull
    private static final Map<Integer, String> VISIBILITY_OPTIONS = MapsKt.mapOf(
            TuplesKt.to(1, "仅自己"),
            TuplesKt.to(3, "同圈圈友"),
            TuplesKt.to(2, "所有人")
    );

    private ContentVisibility() {
    }

    @NonNull
    public final Map<Integer, String> getVisibilityOptions() {
        return VISIBILITY_OPTIONS;
    }
}
