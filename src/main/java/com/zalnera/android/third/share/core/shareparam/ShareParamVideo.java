package com.zalnera.android.third.share.core.shareparam;

/**
 * A video share with an optional thumbnail, which stays null until setThumb is called.
 */
public class ShareParamVideo extends BaseShareParam {

    private ShareImage thumb;

    public ShareParamVideo(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getThumb() {
        return thumb;
    }

    public void setThumb(ShareImage thumb) {
        this.thumb = thumb;
    }
}
