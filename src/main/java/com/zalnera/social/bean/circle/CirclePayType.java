/*
 * Source-only int constants for subscription length: MONTH, SEASON, YEAR, ALL and HALT_YEAR.
 */
package com.zalnera.social.bean.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 一个月，三个月，一年，一直
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CirclePayType {
    int MONTH = 1;
    int SEASON = 2;
    int YEAR = 3;
    int ALL = 4;
    int HALT_YEAR = 5;
}
