// Stand-in for Huawei HMS 2.x: the answer to a token request (the token itself reaches the app
// through PushReceiver.onToken).
package com.huawei.hms.support.api.push;

public class TokenResult {
}
