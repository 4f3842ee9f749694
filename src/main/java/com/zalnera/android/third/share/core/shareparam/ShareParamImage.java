/*
 * An image share; the image is set after construction and stays null until setImage is called.
 */
package com.zalnera.android.third.share.core.shareparam;

public class ShareParamImage extends BaseShareParam {

    private ShareImage image;

    public ShareParamImage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
