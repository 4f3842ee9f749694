// Stand-in for Tencent IM: a group notice (who joined, left, was removed or changed) as a message
// part.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String opUser;
    private final List<String> userList;
    private final Map<String, TIMGroupMemberInfo> changedGroupMemberInfo;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String opUser, List<String> userList,
                            Map<String, TIMGroupMemberInfo> changedGroupMemberInfo) {
        this.tipsType = tipsType;
        this.opUser = opUser;
        this.userList = new ArrayList<>(userList);
        this.changedGroupMemberInfo = new LinkedHashMap<>(changedGroupMemberInfo);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changedGroupMemberInfo;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
