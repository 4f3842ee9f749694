/*
 * Serves WebView requests whose URL contains ImageResizeUtils.IMG_KEY from a file obtained through
 * Glide, and passes every other request to the default WebViewClient handling.
 * shouldInterceptRequest rewrites a matching URL with ImageResizeUtils.resizeUrl and hands it to
 * fetchCachedBytes, which blocks on Glide for the file and reads it whole with Okio. A null result
 * from that read sends the request down the default path.
 */
package com.zalnera.android.basic.webview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import okio.BufferedSource;
import okio.Okio;

import unnamed.ImageResizeUtils;
import unnamed.ImageUrlUtil;

/**
 * Fetch webview resources from glide cache.
 */
public class CachingWebViewClient extends WebViewClient {

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A missing URL stays empty, so the isEmpty check below lets the request pass through
        // without interception.
        String requestUrl = "";
        if (request.getUrl() != null) {
            requestUrl = request.getUrl().toString();
        }
        if (!TextUtils.isEmpty(requestUrl) && requestUrl.contains(ImageResizeUtils.IMG_KEY)) {
            // The rewritten URL, not the requested one, is what Glide is asked for; it is built
            // from dpToPx of 300 for the view's context and 0.
            String formattedUrl = ImageResizeUtils.resizeUrl(requestUrl, ImageUrlUtil.dpToPx(view.getContext(), 300.0F), 0);
            byte[] bytes = fetchCachedBytes(view.getContext(), formattedUrl);
            if (bytes == null) {
                return super.shouldInterceptRequest(view, request);
            }
            InputStream inputStream = new ByteArrayInputStream(bytes);
            return new WebResourceResponse("text/html", "utf-8", inputStream);
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Both failures of the blocking get(), and a failed read, are printed and swallowed, so the
     * caller gets null and falls back to normal loading.
     */
    private static byte[] fetchCachedBytes(Context context, String url) {
        try {
            // Blocks the calling thread until Glide returns the file from its cache or a download;
            // get() throws ExecutionException when the load fails and InterruptedException when
            // the wait is interrupted.
            File cacheFile = (File) Glide.with(context).download(url).submit().get();
            // try-with-resources closes the file source even when readByteArray throws.
            try (BufferedSource source = Okio.buffer(Okio.source(cacheFile))) {
                return source.readByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void storeBytes(String url, byte[] bytes) {
    }
}
