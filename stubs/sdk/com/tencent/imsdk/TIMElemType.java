// Stand-in for Tencent IM: kinds of message element (those this stand-in has).
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Custom, File, GroupTips
}
