/*
 * Holds one request code constant, 132, for the post package.
 */
package com.zalnera.social.ui.post;

public final class PostRequestCodes {

    public static final int REQUEST_CODE         = 132;
}
