package com.zalnera.android.basic.webview.widget;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient with default behavior.
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
