/*
 * Subclasses Glide's RequestManager so that loads started through it return AppRequestBuilder and
 * AppRequestManager instead of the base types. Nearly every override calls the superclass and
 * casts the result. a(Class) is the one place that constructs an AppRequestBuilder, and
 * c(RequestOptions) makes sure stored options are AppRequestOptions. Callers can therefore chain
 * AppRequestBuilder and AppRequestOptions methods without casting themselves.
 */
package com.zalnera.social.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

import unnamed.mb;
import unnamed.qa;
import unnamed.rb;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(@NonNull Glide glide, @NonNull mb lifecycle,
                             @NonNull rb requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<File> g() {
        // Raw casts here and below drop the type argument, so the returned type parameter is taken
        // on trust. Each cast throws ClassCastException if the superclass returns a builder that
        // is not an AppRequestBuilder.
        return (AppRequestBuilder) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<File> b(@Nullable Object model) {
        return (AppRequestBuilder<File>) super.b(model);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> d() {
        return (AppRequestBuilder<Drawable>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Bitmap> c() {
        return (AppRequestBuilder) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<File> e() {
        return (AppRequestBuilder) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> d(@Nullable Drawable resourceDrawable) {
        return (AppRequestBuilder) super.d(resourceDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<qa> f() {
        return (AppRequestBuilder) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly from the superclass fields a and b, this manager and the
        // requested class. This is the only override that constructs an AppRequestBuilder rather
        // than casting one.
        return new AppRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager a(@NonNull RequestOptions requestOptions) {
        // Returns the superclass result cast to AppRequestManager so chained calls keep the
        // subclass type. Because it is synchronized, calls on one manager from several threads run
        // one at a time, together with the synchronized b(RequestOptions).
        return (AppRequestManager)super.a(requestOptions);
    }

    @NonNull
    @Override
    public AppRequestManager a(RequestListener<Object> requestListener) {
        return (AppRequestManager) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder) super.a(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable String string) {
        return (AppRequestBuilder) super.a(string);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (AppRequestBuilder) super.a(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable File file) {
        return (AppRequestBuilder) super.a(file);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager b(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager)super.b(requestOptions);
    }

    @Override
    protected void c(@NonNull RequestOptions requestOptions) {
        // Options stored through this method are always AppRequestOptions. An AppRequestOptions
        // instance passes through as is. A plain RequestOptions with, say, a placeholder set is
        // merged into a fresh AppRequestOptions via a(BaseRequestOptions), and that copy is passed
        // on.
        if (requestOptions instanceof AppRequestOptions) {
            super.c(requestOptions);
        } else {
            super.c(new AppRequestOptions().a(requestOptions));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Takes a drawable or raw resource id. A bare null argument selects this overload only
        // when its static type is Integer.
        return (AppRequestBuilder) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable byte[] model) {
        return (AppRequestBuilder) super.a(model);
    }

    @Deprecated
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable URL url) {
        return (AppRequestBuilder) super.a(url);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestBuilder<Drawable> a(@Nullable Object model) {
        // Catch-all for any Object model. Overload resolution picks the more specific overloads
        // above whenever the argument's static type matches one of them.
        return (AppRequestBuilder) super.a(model);
    }
}
