// Stand-in for the QQ SDK's utilities: the QQ app is not here, so it cannot take a share.
package com.tencent.open.utils;

import android.content.Context;

public class Util {
    public static boolean isMobileQQSupportShare(Context context) {
        return false;
    }
}
