/*
 * Holds the settings that ShareRegistry passes to each handler, built through Builder. It is
 * Serializable so it can travel in an Intent extra, which SinaAssistActivity reads back. The
 * executor is left out of serialization and created on first use, so a copy that has been read
 * back makes its own pool.
 */
package com.zalnera.android.third.share.core;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Share settings: Weibo sign-in redirect and scope, where shared images are kept, and the executor
 * that runs share work off the main thread.
 */
public class WitsShareConfiguration implements Serializable {

    private String sinaRedirectUrl;
    private String sinaScope;
    private String imageCachePath;
    /**
     * Not serialized; it is null after construction and after deserialization until
     * getTaskExecutor runs.
     */
    private transient Executor taskExecutor;

    /**
     * The builder has no executor, so every instance starts without one.
     */
    private WitsShareConfiguration(Builder builder) {
        this.sinaRedirectUrl = builder.sinaRedirectUrl;
        this.sinaScope = builder.sinaScope;
        this.imageCachePath = builder.imageCachePath;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getSinaScope() {
        return sinaScope;
    }

    public String getImageCachePath() {
        return imageCachePath;
    }

    /**
     * Synchronized so that two threads asking at once get the same pool. A cached pool starts
     * threads as needed and reuses idle ones.
     */
    public synchronized Executor getTaskExecutor() {
        if (taskExecutor == null) {
            taskExecutor = Executors.newCachedThreadPool();
        }
        return taskExecutor;
    }

    public static class Builder {
        private String sinaRedirectUrl;
        private String sinaScope;
        private String imageCachePath;

        public Builder(Context context) {
            // The application context keeps no activity alive. The path is the app cache directory
            // plus "share_image", and the directory is not created here.
            imageCachePath = new File(context.getApplicationContext().getCacheDir(), "share_image").getAbsolutePath();
        }

        /**
         * Without this call both values stay null.
         */
        public Builder setAuth(String sinaRedirectUrl, String sinaScope) {
            this.sinaRedirectUrl = sinaRedirectUrl;
            this.sinaScope = sinaScope;
            return this;
        }

        public WitsShareConfiguration build() {
            return new WitsShareConfiguration(this);
        }
    }
}
