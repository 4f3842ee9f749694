/*
 * Constants for the mode extra that PhotoPicker writes into its intent and that ThumbPhotoView
 * reads to show or hide the mark.
 */
package com.zalnera.android.basic.explorer.photo;

/**
 * How many photos a pick takes: one (a tap picks it) or several (taps toggle, then done).
 */
public final class PhotoPickMode {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PhotoPickMode() {
    }
}
