// Stand-in for Tencent IM's connection layer (QAL). It is "inited" once TIMManager.init has run.
package com.tencent.qalsdk;

public class QALSDKManager {
    private static final QALSDKManager INSTANCE = new QALSDKManager();

    public volatile boolean inited;

    public static QALSDKManager getInstance() {
        return INSTANCE;
    }
}
