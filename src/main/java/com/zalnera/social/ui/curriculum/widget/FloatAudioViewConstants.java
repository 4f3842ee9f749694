/*
 * Holds one non-null string constant naming the float audio view.
 */
package com.zalnera.social.ui.curriculum.widget;

import android.support.annotation.NonNull;

public final class FloatAudioViewConstants {
    @NonNull
    public static final String VIEW_NAME = "FloatAudioView";
}
