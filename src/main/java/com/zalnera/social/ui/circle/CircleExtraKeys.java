/*
 * Declares fifteen string constants, each one a key name. As fields of an annotation type they are
 * implicitly public, static and final.
 */
package com.zalnera.social.ui.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention applies only where the annotation is placed; the constants remain usable as
 * compile-time values from compiled code.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CircleExtraKeys {

    String approvalKey = "approval";
    String circleIdKey = "circleId";
    String answererIdKey = "answererId";
    String consultingTypeKey = "consulting_type";
    String roleIdKey = "roleId";
    String memberIdKey = "memberId";
    String isBanedKey = "is_baned";
    String userIdKey = "userId";
    String categoryKey = "categorykey";
    String circleDetailKey = "circleDetail";
    String categoryNameKey = "categoryName";
    String circleNameKey = "circleName";
    String circleDesKey = "circleDes";
    String circleRuleKey = "circle_rule";
    String postRuleKey = "post_rule";
}
