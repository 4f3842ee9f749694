/*
 * Exposes, through one shared instance, a fixed map from topic push scope codes 1, 2 and 0 to
 * their Chinese labels. Kotlin mapOf keeps that listed order when iterating.
 */
package com.zalnera.social.ui.circle.manage;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class TopicScope {

    public static final TopicScope instance = new TopicScope();

    @NotNull
    private static final Map<Integer, String> labels = MapsKt.mapOf(TuplesKt.to(1, "仅推送圈主的话题"), TuplesKt.to(2, "推送圈主、嘉宾、管理员的话题"), TuplesKt.to(0, "推送全部话题"));

    private TopicScope() {
    }

    @NotNull
    public final Map<Integer, String> getLabels() {
        return labels;
    }

}
