/*
 * Holds the fixed file name index.html as a shared constant.
 */
package com.zalnera.social.bean.hotfix;

import android.support.annotation.NonNull;

public final class TemplateConstantKt {
    @NonNull
    public static final String INDEX_FILE = "index.html";
}
