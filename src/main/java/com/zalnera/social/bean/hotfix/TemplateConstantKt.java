package com.zalnera.social.bean.hotfix;

import kotlin.Metadata;

import android.support.annotation.NonNull;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 2, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = {"INDEX_FILE", "", "wits_WitsRelease"})
public final class TemplateConstantKt {
    @NonNull
    public static final String INDEX_FILE = "index.html";
}
