/*
 * Reads the share, the configuration and the app key from its starting Intent and checks that the
 * Weibo app is installed. It then sends the share's text to that app with a plain ACTION_SEND and
 * finishes at once, without waiting for the post. The result code is always RESULT_OK; success or
 * failure appears only in the extra.
 */
package com.zalnera.android.third.share.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import unnamed.ToastUtil;

/**
 * Started for result by SinaShareHandler: hands the share to the Weibo app and answers with
 * "sina_share_result_code" 200 (handed over) or 202 (failed, e.g. Weibo is not installed).
 */
public class SinaAssistActivity extends Activity {

    /**
     * Limiting the Intent to this package means only the Weibo app can receive it, and no chooser
     * offers other apps.
     */
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        BaseShareParam param = (BaseShareParam) intent.getSerializableExtra("sina_share_param");
        WitsShareConfiguration config = (WitsShareConfiguration) intent.getSerializableExtra("sina_share_config");
        String appKey = intent.getStringExtra("sina_share_appkey");
        // AuthInfo is used here only to ask SsoHandler whether Weibo is installed. A missing
        // config leaves redirect and scope null.
        AuthInfo authInfo = new AuthInfo(this, appKey,
                config == null ? null : config.getSinaRedirectUrl(), config == null ? null : config.getSinaScope());
        if (!new SsoHandler(this, authInfo).isWeiboAppInstalled()) {
            ToastUtil.show(getString(R.string.wits_share_sdk_not_install_weibo));
            finishWithResult(202);
            return;
        }
        // 200 means the Intent was started, not that anything was posted.
        finishWithResult(sendToWeibo(param) ? 200 : 202);
    }

    private boolean sendToWeibo(BaseShareParam param) {
        if (param == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{param.getTitle(), param.getContent(), param.getTargetUrl()}) {
            // The first check guards against null before trim is called.
            if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                text.append(text.length() > 0 ? " " : "").append(part.trim());
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(WEIBO_PACKAGE);
        // Only text is sent; images or thumbnails of a subclass are not attached.
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            startActivity(send);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void finishWithResult(int code) {
        Intent data = new Intent();
        data.putExtra("sina_share_result_code", code);
        // RESULT_OK even on failure, so the caller has to read sina_share_result_code.
        setResult(RESULT_OK, data);
        finish();
    }
}
