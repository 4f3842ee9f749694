/*
 * Annotation type whose body holds two payment-channel string constants, implicitly public static
 * final.
 */
package com.zalnera.social.bean;

public @interface PayChannel {
    String WECHAT = "wxapp";
    String ALI = "aliapp";
}
