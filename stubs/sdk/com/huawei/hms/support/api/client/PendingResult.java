// Stand-in for Huawei HMS 2.x: a result the HMS service answers later. Without that service no
// answer comes; the callback is only kept.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private ResultCallback<R> callback;

    public void setResultCallback(ResultCallback<R> callback) {
        this.callback = callback;
    }
}
