// Stand-in for the Meizu push SDK's UnRegisterStatus, a status the receiver is told about; no status details
// are read by the app.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
