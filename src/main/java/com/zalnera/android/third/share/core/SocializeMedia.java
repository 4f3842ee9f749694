/*
 * WEIXIN_MONMENT, QZONE and COPY are accepted only by share, QQ and ALIPAY only by authorize, and
 * WEIXIN and SINA by both.
 */
package com.zalnera.android.third.share.core;

/**
 * Targets of a share or a sign-in.
 */
public enum SocializeMedia {
    WEIXIN,
    WEIXIN_MONMENT,
    SINA,
    QQ,
    QZONE,
    ALIPAY,
    COPY
}
