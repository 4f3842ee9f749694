/*
 * Supplies BaseWxActivity with its app id, read from the wechat_app_key string resource.
 */
package com.zalnera.social.wxapi;

import com.zalnera.android.third.share.core.ui.BaseWxActivity;
import com.zalnera.social.R;

public class WXEntryActivity extends BaseWxActivity {
    @Override
    protected String getAppId() {
        return getString(R.string.wechat_app_key);
    }
}
