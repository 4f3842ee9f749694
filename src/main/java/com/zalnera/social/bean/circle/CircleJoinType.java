/*
 * Source-only int constants for how a user joins: free entry, application, invitation or paid
 * join.
 */
package com.zalnera.social.bean.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CircleJoinType {
    int FREEDOM = 1; //自由加入
    int APPLY = 2; //申请加入
    int INVITE = 3; //被邀请加入
    int PAID_JOIN = 4;
}
