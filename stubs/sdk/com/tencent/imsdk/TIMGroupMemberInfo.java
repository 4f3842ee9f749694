// Stand-in for Tencent IM: a group member (user id and the name card shown in the group, "" if
// none).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    private final String nameCard;

    public TIMGroupMemberInfo(String user, String nameCard) {
        this.user = user;
        this.nameCard = nameCard == null ? "" : nameCard;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }
}
