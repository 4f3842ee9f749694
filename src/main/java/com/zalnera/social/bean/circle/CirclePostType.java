/*
 * Source-only int constants for a circle's posting rule: BESIDE_MEMBER, anyone, or the owner only.
 */
package com.zalnera.social.bean.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 圈子发帖规则
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CirclePostType {
    int BESIDE_MEMBER = 1;
    int FREE = 2;   //随便发
    int OWNER = 3; //群主
}
