// Stand-in for Tencent IM: the settings TIMManager.init is given. Kept only; nothing here logs or
// reports crashes.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private boolean crashReport = true;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        this.crashReport = enable;
        return this;
    }
}
