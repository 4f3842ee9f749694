// Stand-in for Huawei HMS 2.x: without the HMS service app there is nothing that could install or
// update it, so no error counts as resolvable by the user and resolveError shows nothing.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
