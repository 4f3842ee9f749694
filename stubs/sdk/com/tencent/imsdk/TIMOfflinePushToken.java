// Stand-in for Tencent IM: a phone maker's push token with the IM business id of that maker's
// channel, handed to TIMManager.setOfflinePushToken.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    public long getBussid() {
        return bussid;
    }

    public String getToken() {
        return token;
    }
}
