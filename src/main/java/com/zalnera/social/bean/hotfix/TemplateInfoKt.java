/*
 * Holds the log tag string TemplateInfo as one shared constant.
 */
package com.zalnera.social.bean.hotfix;

import android.support.annotation.NonNull;

public final class TemplateInfoKt {
    @NonNull
    public static final String TAG = "TemplateInfo";
}
