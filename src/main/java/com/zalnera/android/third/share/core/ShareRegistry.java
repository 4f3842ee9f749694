/*
 * share wraps the caller's listener, so that onSuccess, onError or onCancel first ends the share
 * and then passes the outcome on. Ending a share clears the current handler and listener and
 * releases the handler. authorize does the same for its own sign-in slot. onActivityResult
 * forwards each result to whichever handlers are current. All of this state lives in static fields
 * and none of it is locked.
 */
package com.zalnera.android.third.share.core;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.listener.ShareListener;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;

import java.util.Map;

import unnamed.AliPayAuthHandler;
import unnamed.BaseShareAction;
import unnamed.CopyLinkShareHandler;
import unnamed.QqShare;
import unnamed.QzoneShare;
import unnamed.ShareApi;
import unnamed.ShareEventListener;
import unnamed.ShareHost;
import unnamed.SinaShareHandler;
import unnamed.WeChatMomentsShare;
import unnamed.WeiboShare;
import unnamed.WxEventListener;

/**
 * Entry point of sharing and third-party sign-in. It makes the handler of the chosen platform and
 * keeps it as the current one until it reports an outcome, so that answers coming back from the
 * other app (WXEntryActivity, activity results) reach it.
 */
public class ShareRegistry {

    /**
     * Built with defaults on the first share if it was never set; each handler gets it when it is
     * created.
     */
    private static WitsShareConfiguration configuration;
    /**
     * The handler of the share in progress. There is at most one, and finishShare clears it
     * together with currentShareListener.
     */
    private static ShareApi currentShareHandler;
    private static ShareListener currentShareListener;
    /**
     * A separate slot from the share, so a share and a sign-in can both wait at the same time.
     */
    private static ShareHost authHandler;

    public static void setConfiguration(WitsShareConfiguration shareConfiguration) {
        configuration = shareConfiguration;
    }

    public static WitsShareConfiguration getConfiguration() {
        return configuration;
    }

    public static ShareApi getCurrentShareHandler() {
        return currentShareHandler;
    }

    /**
     * The sign-in handler waiting for an answer (a WxEventListener while WeChat sign-in runs).
     */
    public static ShareHost getWxEventHandler() {
        return authHandler;
    }

    public static void share(Activity activity, final SocializeMedia media, BaseShareParam param, final ShareListener listener) {
        if (configuration == null) {
            // The default builder fills only the image cache path; the Weibo redirect and scope
            // stay null unless setConfiguration ran first.
            configuration = new WitsShareConfiguration.Builder(activity).build();
        }
        final ShareApi handler = createShareHandler(activity, media);
        // Every final callback runs through this wrapper, whether the handler reports it, the
        // local-share branch reports it below, or a catch does.
        ShareListener outcome = new ShareListener() {
            @Override
            public void onStart(SocializeMedia m) {
                if (listener != null) listener.onStart(m);
            }

            @Override
            public void onProgress(SocializeMedia m, String message) {
                if (listener != null) listener.onProgress(m, message);
            }

            @Override
            public void onSuccess(SocializeMedia m, int code) {
                // finishShare acts only while this handler is still current, so a late answer from
                // a replaced share leaves the newer one alone.
                finishShare(handler);
                if (listener != null) listener.onSuccess(m, code);
            }

            @Override
            public void onError(SocializeMedia m, int code, Throwable error) {
                finishShare(handler);
                if (listener != null) listener.onError(m, code, error);
            }

            @Override
            public void onCancel(SocializeMedia m) {
                finishShare(handler);
                if (listener != null) listener.onCancel(m);
            }
        };
        // An unsupported media is reported through the wrapper; finishShare does nothing there
        // because handler is null.
        if (handler == null) {
            outcome.onError(media, -242, new ShareException("Sharing to " + media + " is not supported"));
            return;
        }
        // Starting a new share releases a previous share that is still pending, without calling
        // that share's listener.
        finishShare(currentShareHandler);
        currentShareHandler = handler;
        currentShareListener = outcome;
        try {
            handler.share(param, outcome);
            // A local share ends inside share() and is reported here with 200. Other handlers
            // report later through outcome or onActivityResult.
            if (handler.isLocalShare()) {
                outcome.onSuccess(media, 200);
            }
        } catch (ShareException e) {
            outcome.onError(media, e.getCode(), e);
        } catch (Exception e) {
            outcome.onError(media, -242, e);
        }
    }

    /**
     * Returns null for QQ and ALIPAY, which only authorize accepts.
     */
    private static ShareApi createShareHandler(Activity activity, SocializeMedia media) {
        switch (media) {
            case WEIXIN:
                return new ShareEventListener(activity, configuration);
            case WEIXIN_MONMENT:
                return new WeChatMomentsShare(activity, configuration);
            case SINA:
                return new SinaShareHandler(activity, configuration);
            case QZONE:
                return new QzoneShare(activity, configuration);
            case COPY:
                return new CopyLinkShareHandler(activity, configuration);
            default:
                return null;
        }
    }

    /**
     * Calling this twice, or for a handler that has been replaced, does nothing. The fields are
     * cleared before release is called.
     */
    private static void finishShare(ShareApi handler) {
        if (handler != null && handler == currentShareHandler) {
            currentShareHandler = null;
            currentShareListener = null;
            handler.release();
        }
    }

    /**
     * listener must not be null. A previous sign-in handler is overwritten without being released,
     * and an exception thrown by handler.authorize reaches the caller.
     */
    public static void authorize(Activity activity, final SocializeMedia media, final unnamed.ShareListener listener) {
        final BaseShareAction handler;
        switch (media) {
            case WEIXIN:
                handler = new WxEventListener(activity);
                break;
            case SINA:
                handler = new WeiboShare(activity);
                break;
            case QQ:
                handler = new QqShare(activity);
                break;
            case ALIPAY:
                handler = new AliPayAuthHandler(activity);
                break;
            default:
                // An unsupported media leaves authHandler unchanged.
                listener.onError(media, -242, new ShareException("Sign-in with " + media + " is not supported"));
                return;
        }
        // Set before the request goes out, so an answer routed through getWxEventHandler or
        // onActivityResult can find it.
        authHandler = handler;
        handler.authorize(new unnamed.ShareListener() {
            @Override
            public void onCancel() {
                finishAuth(handler);
                listener.onCancel();
            }

            @Override
            public void onComplete(SocializeMedia platform, int action, Map<String, String> data) {
                finishAuth(handler);
                listener.onComplete(platform, action, data);
            }

            @Override
            public void onError(SocializeMedia platform, int action, Throwable t) {
                finishAuth(handler);
                listener.onError(platform, action, t);
            }
        });
    }

    private static void finishAuth(ShareHost handler) {
        // Clears the slot only if it still holds this handler, so an older sign-in that finishes
        // late does not drop a newer one.
        if (handler == authHandler) {
            authHandler = null;
        }
    }

    /**
     * The activity that started a share or sign-in hands its results on here (Weibo share, QQ).
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Both slots receive the same result. The share handler also gets the wrapped listener to
        // report its outcome on.
        if (currentShareHandler != null) {
            currentShareHandler.onActivityResult(activity, requestCode, resultCode, data, currentShareListener);
        }
        if (authHandler != null) {
            authHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
