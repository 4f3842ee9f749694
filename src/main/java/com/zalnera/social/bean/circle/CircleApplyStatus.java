/*
 * Source-only int constants for a join application's state: pending approval, approved, refused.
 */
package com.zalnera.social.bean.circle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CircleApplyStatus {
    int APPLY_APPLIED = 1;  //待审批
    int APPLY_APPROVED = 2; //通过
    int APPLY_REFUSED = 3; //拒绝
}
