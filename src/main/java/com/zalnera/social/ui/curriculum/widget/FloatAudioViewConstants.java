package com.zalnera.social.ui.curriculum.widget;

import unnamed.NonNull2;

/**
 * Holds the name used to identify the floating audio view.
 */
public final class FloatAudioViewConstants {
    @NonNull2
    public static final String VIEW_NAME = "FloatAudioView";
}
