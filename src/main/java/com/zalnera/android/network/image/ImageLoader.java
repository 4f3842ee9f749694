/*
 * Wraps Glide in static helpers for preloading, downloading and bitmap loading, for pausing and
 * resuming requests, and for clearing or trimming its caches. Preloads and disk-cache clearing run
 * on a shared pool of two threads; the other calls run on the caller's thread. Results of
 * downloads and bitmap loads reach the caller through a ResultCallback.
 */
package com.zalnera.android.network.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ProgressManager;
import unnamed.ProgressUrlModel;
import unnamed.ResultCallback;
import unnamed.SizeConfig;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    public static final String TAG = "ImageLoader";

    /**
     * Shared by preload and clearDiskCache, so at most two such jobs run at once and later ones
     * queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 加载图片, 只下载不渲染
     *
     * @param url      图片url
     * @param listener 进度监听，可为null
     */
    public static void preload(final Context context, String url, ProgressManager.ProgressTarget listener) {
        // Without a listener the bare url string is loaded; with one, the url is wrapped in a
        // ProgressUrlModel that carries the listener.
        final Object source = listener == null ? url : new ProgressUrlModel(url, listener);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(source).preload();
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        executor.execute(thread);
    }

    /**
     * 清除内存
     */
    public static void clearMemory(Context context) {
        if (context != null) {
            try {
                // A null context is skipped, and any exception from Glide is swallowed, so a
                // failed clear is silent.
                Glide.get(context).clearMemory();
            } catch (Exception ignore) {
            }
        }
    }

    public static void setup(Context context) {
        SizeConfig.init(context);
    }


    /**
     * 恢复图片加载
     */
    public static void resumeRequests(Context context) {
        try {
            // The context must be an Activity: any other context throws ClassCastException, which
            // is caught and printed like other failures. A finishing activity is left untouched.
            if (!((Activity) context).isFinishing()) {
                Glide.with(context).resumeRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停图片加载
     */
    public static void pauseRequests(Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                Glide.with(context).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下载图片
     */
    public static void downloadFile(final Context context, String url, final ResultCallback<File> callback) {
        // The callback receives the cached File on success and null on failure, so callers must
        // handle null.
        SimpleTarget<File> target = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                callback.onResult(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onResult(null);
            }
        };

        Glide.with(context).downloadOnly().load(url).into(target);
    }

    /**
     * 加载图片, 只下载不渲染
     *
     * @param url 图片url
     */
    public static void load(Context context, String url) {
        // Same as preload with no progress listener.
        preload(context, url, null);
    }


    /**
     * 清除硬盘缓存(在工作线程执行)
     */
    public static void clearDiskCache(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide's disk cache clear has to run off the main thread, and the executor
                // provides that thread.
                Glide.get(context).clearDiskCache();
            }
        });

        executor.execute(thread);
    }

    /**
     * 按级别裁剪内存
     */
    public static void trimMemory(Context context, int level) {
        if (context != null) {
            try {
                Glide.get(context).trimMemory(level);
            } catch (Exception ignore) {
            }
        }

    }


    public static void loadBitmap(final Context context, String url, final ResultCallback<Bitmap> callback) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Only success reaches the callback; a failed load never calls it.
                callback.onResult(resource);
            }
        };

        Glide.with(context).asBitmap().load(url).into(target);
    }


}
