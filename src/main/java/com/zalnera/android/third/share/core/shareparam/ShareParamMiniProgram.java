/*
 * Adds no fields to BaseShareParam and only marks the kind of share.
 */
package com.zalnera.android.third.share.core.shareparam;

/**
 * A WeChat mini program page; no handler here supports it.
 */
public class ShareParamMiniProgram extends BaseShareParam {

    public ShareParamMiniProgram(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
