// Stand-in for Tencent IM: kinds of group notice.
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    Join, Kick, Quit, ModifyMemberInfo, ModifyGroupInfo, SetAdmin, CancelAdmin
}
