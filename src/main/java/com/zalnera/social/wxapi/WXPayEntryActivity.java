/*
 * Overrides getAppId of unnamed.WXPayEntryActivity to return the wechat_app_key string resource.
 */
package com.zalnera.social.wxapi;

import com.zalnera.social.R;

/**
 * 微信支付回调界面
 *
 */
public class WXPayEntryActivity extends unnamed.WXPayEntryActivity {

    @Override
    public String getAppId() {
        return getString(R.string.wechat_app_key);
    }
}
