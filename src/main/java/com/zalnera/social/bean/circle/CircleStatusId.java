/*
 * Source-only values for CircleStatus.id: 1 for none and 2 for banned.
 */
package com.zalnera.social.bean.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CircleStatusId {
    int STATUS_BAN = 2; //Banned
    int STATUS_NONE= 1;
}
