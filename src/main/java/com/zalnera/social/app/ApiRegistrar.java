/*
 * Creates one handler of each bridge class and registers it in the shared JsBridgeRegistry
 * singleton under the key that the handler itself reports.
 */
package com.zalnera.social.app;

import unnamed.AccountJsBridge;
import unnamed.JsBridgeHandler;
import unnamed.JsBridgeRegistry;
import unnamed.ShareJsBridge;
import unnamed.WebViewBridge;

public class ApiRegistrar {
    /**
     * AppBootstrap.init calls this after routing, sharing, storage and analytics are set up, and
     * before emoji support.
     */
    public static void registerAll() {
        JsBridgeHandler webView = new WebViewBridge();
        JsBridgeRegistry.getInstance().register(webView.getKey(), webView);

        JsBridgeHandler share = new ShareJsBridge();
        JsBridgeRegistry.getInstance().register(share.getKey(), share);

        JsBridgeHandler shareModal = new ShareJsBridge();
        JsBridgeRegistry.getInstance().register(shareModal.getKey(), shareModal);

        JsBridgeHandler account = new AccountJsBridge();
        JsBridgeRegistry.getInstance().register(account.getKey(), account);
    }
}
