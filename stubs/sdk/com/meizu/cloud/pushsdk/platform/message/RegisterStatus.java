// Stand-in for the Meizu push SDK's register status: the push id the device was registered under.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private final String pushId;

    /**
     * Carries only the push id, not the SDK's code, message or expiry.
     */
    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{pushId=" + pushId + "}";
    }
}
