package com.zalnera.social.ui.holder;

import unnamed.NonNull2;

/**
 * Implemented by screens whose title is pushed in from outside.
 */
public interface TitleSetter {
    void setTitle2(@NonNull2 String title);
}
