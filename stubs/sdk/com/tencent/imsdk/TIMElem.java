// Stand-in for Tencent IM: one part of a message (text, image, file, ...).
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
