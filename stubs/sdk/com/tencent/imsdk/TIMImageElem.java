// Stand-in for Tencent IM: an image part of a message (the path of the image file).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
