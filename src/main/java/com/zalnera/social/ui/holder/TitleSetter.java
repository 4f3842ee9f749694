/*
 * Contract for handing a non-null title string to an implementer.
 */
package com.zalnera.social.ui.holder;

import android.support.annotation.NonNull;

public interface TitleSetter {
    void setTitle2(@NonNull String title);
}
