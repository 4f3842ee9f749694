// Stand-in for Tencent IM: session events that the IM server sends (never sent here, no server).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
