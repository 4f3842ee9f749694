// Stand-in for Huawei HMS 2.x push entry point. getToken asks the HMS service, which is not here:
// the request is kept pending and no token is made up.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static class HuaweiPushApi {
        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>();
        }
    }
}
