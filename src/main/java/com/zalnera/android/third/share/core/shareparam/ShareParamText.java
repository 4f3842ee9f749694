/*
 * A share made of only a title, a text and a link.
 */
package com.zalnera.android.third.share.core.shareparam;

public class ShareParamText extends BaseShareParam {

    public ShareParamText(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
