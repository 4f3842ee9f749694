/*
 * Receives WeChat SDK callbacks in an activity and passes each request or response to up to two
 * listeners taken from ShareRegistry. onCreate builds the IWXAPI once, looks up the listeners, and
 * hands the launching intent to the SDK, which then calls onReq or onResp on this activity.
 * onNewIntent does the same for later intents. After dispatch the activity finishes itself unless
 * a subclass overrides the shouldFinish hooks, and onDestroy detaches the API and drops the
 * listener references.
 */
package com.zalnera.android.third.share.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.third.share.core.ShareRegistry;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ShareEventListener;
import unnamed.WxEventListener;

/**
 * Base activity that receives WeChat SDK requests and responses
 * and forwards them to the registered listeners.
 */
public abstract class BaseWxActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in initWxApi only when the registry's current handler implements ShareEventListener;
     * otherwise it stays null and dispatch skips it.
     */
    private ShareEventListener      shareListener;
    private WxEventListener         eventListener;
    private IWXAPI                  wxApi;

    /**
     * Uses the runtime subclass name, so log lines name the concrete activity.
     */
    private String                  logTag = getClass().getSimpleName();

    private void initWxApi() {
        Logger.info(logTag, "initWXApi: ");
        if (ShareRegistry.getCurrentShareHandler() instanceof ShareEventListener) {
            shareListener = (ShareEventListener) ShareRegistry.getCurrentShareHandler();
        }
        if (ShareRegistry.getWxEventHandler() instanceof WxEventListener) {
            eventListener = (WxEventListener) ShareRegistry.getWxEventHandler();
        }
        // getAppId is called twice here and must give the same id both times. Registration is
        // skipped when WeChat is not installed, but the intent is still handed to the SDK.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), getAppId(), true);
        if (wxApi.isWXAppInstalled()) {
            wxApi.registerApp(getAppId());
        }
        // Runs after both listeners are assigned, so any callback it triggers reaches them.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate: ");
        // The null check keeps a second onCreate on the same instance from building a second API.
        if (shouldInitWxApi() && wxApi == null) {
            initWxApi();
        }
    }

    @Override
    protected void onDestroy() {
        // wxApi is null here when shouldInitWxApi returns false, so detach is skipped then.
        if (wxApi != null) {
            wxApi.detach();
        }
        wxApi = null;
        eventListener = null;
        shareListener = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(logTag, "onNewIntent: ");
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.info(logTag, "onReq: ");
        if (shareListener != null) {
            shareListener.handleReq(req);
        }
        if (eventListener != null) {
            eventListener.onReq(req);
        }
        // Finishing happens only after both listeners have run, with the share listener first.
        if (shouldFinishOnReq()) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(logTag, "onResp: ");
        if (shareListener != null) {
            shareListener.handleResp(resp);
        }
        if (eventListener != null) {
            eventListener.onResp(resp);
        }
        if (shouldFinishOnResp()) {
            finish();
        }
    }


    protected boolean shouldInitWxApi() {
        return true;
    }

    protected boolean shouldFinishOnReq() {
        return true;
    }

    protected boolean shouldFinishOnResp() {
        return true;
    }

    protected abstract String getAppId();

}
