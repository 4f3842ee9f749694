/*
 * Pairs a member with flags that set its sort priority.
 */
package com.zalnera.social.ui.activeMember.data;

import com.zalnera.social.bean.circle.Member;

public class ActiveMemberItem {

  public Member member;

  public boolean isExcluded;
  public boolean isTop = false;

  /**
   * Order matters: excluded returns -1 even for a null member, as does an active member not marked
   * top.
   */
  public long getSortPriority() {
    if (isExcluded) {
      return -1;
    }
    if (member == null) {
      return -2;
    }
    if (isTop) {
      return 1;
    } else if (member.is_active_member) {
      return -1;
    }
    return 2;
  }
}
