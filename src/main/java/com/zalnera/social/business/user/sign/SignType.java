/*
 * String tags naming the sign-in route, with source retention so the annotation itself never
 * reaches compiled classes.
 */
package com.zalnera.social.business.user.sign;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SignType {
    String PASSWORD = "password";
    String CAPTCHA = "captcha";
    String WECHAT = "wechat";
    String WSCN = "wscn";
}
