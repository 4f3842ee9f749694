package com.zalnera.social.config;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extends Glide's RequestOptions so that every option call returns AppRequestOptions and chains
 * keep the subclass type. Most static factories start from a new instance and apply one option, so
 * their results are independent of each other. Six of them instead build their instance once, call
 * a() on it and keep it in a static field for every later call. The instance overrides call the
 * superclass and downcast the result, and AppRequestManager.c uses a(BaseRequestOptions) to turn
 * plain RequestOptions into this type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public static AppRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        // Takes a Drawable and calls a(Drawable), while withPlaceholder(int) calls e(int). The
        // parameter's static type decides which setter runs.
        return new AppRequestOptions().a(drawable);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withError(@Nullable Drawable drawable) {
        // The Drawable form calls c(Drawable) and the resource form below calls b(int). Both start
        // from a fresh instance.
        return new AppRequestOptions().c(drawable);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withThumbnail(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The float parameter routes to a(float). For example, withThumbnail(0.25f) calls
        // a(float), not the a(int) used by withQuality.
        return new AppRequestOptions().a(sizeMultiplier);
    }

    // 以下静态选项只创建一次，之后复用同一个已锁定的实例
    @CheckResult
    @NonNull
    public static AppRequestOptions withFitCenter() {
        // Built lazily on the first call. The null check and store are not synchronized, so
        // simultaneous first calls on two threads can each build an instance, and whichever store
        // lands last is what later calls return.
        if (FIT_CENTER_CACHE == null) {
            FIT_CENTER_CACHE = new AppRequestOptions().b().a();
        }
        // Returned by reference, so every caller shares this one object. A caller that needs its
        // own variant can start from clone().
        return FIT_CENTER_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withCenterInside() {
        if (CENTER_INSIDE_CACHE == null) {
            CENTER_INSIDE_CACHE = new AppRequestOptions().c().a();
        }
        return CENTER_INSIDE_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withCenterCrop() {
        if (CENTER_CROP_CACHE == null) {
            CENTER_CROP_CACHE = new AppRequestOptions().d().a();
        }
        return CENTER_CROP_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withCircleCrop() {
        if (CIRCLE_CROP_CACHE == null) {
            CIRCLE_CROP_CACHE = new AppRequestOptions().h().a();
        }
        return CIRCLE_CROP_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withNoTransformation() {
        if (NO_TRANSFORM_CACHE == null) {
            NO_TRANSFORM_CACHE = new AppRequestOptions().f().a();
        }
        return NO_TRANSFORM_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withNoAnimation() {
        if (NO_ANIMATION_CACHE == null) {
            NO_ANIMATION_CACHE = new AppRequestOptions().g().a();
        }
        return NO_ANIMATION_CACHE;
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withFallback(@IntRange(from = 0) int resourceId) {
        // Calls f(int), unlike e(int) in withPlaceholder(int) and b(int) in withError(int). The
        // three int-resource factories differ only in which setter they call.
        return new AppRequestOptions().f(resourceId);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withQuality(@IntRange(from = 0, to = 100) int value) {
        // The int variable resolves to a(int), so withQuality(90) lands on the overload declared
        // with range 0 to 100.
        return new AppRequestOptions().a(value);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withTimeout(@IntRange(from = 0) int value) {
        return new AppRequestOptions().d(value);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withPlaceholder(@DrawableRes int resourceId) {
        return new AppRequestOptions().e(resourceId);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withError(@DrawableRes int resourceId) {
        return new AppRequestOptions().b(resourceId);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withAnimation(boolean animate) {
        // Passes the flag as given to b(boolean). No factory here reaches the other boolean
        // setters a, c and d.
        return new AppRequestOptions().b(animate);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withTransformation(@NonNull Transformation<Bitmap> transformation) {
        // This single-transformation factory uses b(Transformation), not a(Transformation); both
        // overloads exist below.
        return new AppRequestOptions().b(transformation);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return new AppRequestOptions().a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withPriority(@NonNull Priority priority) {
        return new AppRequestOptions().a(priority);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withOverrideSize(@IntRange(from = 0) int width,
                                                     @IntRange(from = 0) int height) {
        return new AppRequestOptions().a(width, height);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withSignature(@NonNull com.bumptech.glide.load.Key signature) {
        return new AppRequestOptions().a(signature);
    }

    @CheckResult
    @NonNull
    public static <T> AppRequestOptions withOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // T ties the option to its value, so an Option<Integer> accepts only an Integer value at
        // compile time.
        return new AppRequestOptions().a(option, value);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withResourceClass(@NonNull Class<?> resourceClass) {
        return new AppRequestOptions().a(resourceClass);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withDecodeFormat(@NonNull DecodeFormat format) {
        return new AppRequestOptions().a(format);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withFrameTime(@IntRange(from = 0) long value) {
        // The long parameter makes a(value) resolve to a(long). withFrameTime(1000) widens 1000 to
        // a long in the factory, so a(int) is never chosen.
        return new AppRequestOptions().a(value);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        return new AppRequestOptions().a(strategy);
    }

    @CheckResult
    @NonNull
    public static AppRequestOptions withCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new AppRequestOptions().a(format);
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Instance overrides like this one only change the declared return type. Each cast throws
        // ClassCastException if the superclass returns an object that is not an AppRequestOptions.
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.b(drawable);
    }

    @NonNull
    @Override
    public AppRequestOptions a() {
        // Unlike most overrides here, this one carries no @CheckResult. The cached factories call
        // it last in their chains.
        return (AppRequestOptions) super.a();
    }

    @NonNull
    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }


    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions h() {
        return (AppRequestOptions) super.h();
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        // Object.clone produces an object of the receiver's runtime class. When the superclass
        // clone is built on it, the cast succeeds and yields a separate AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.a(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.c(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.c(resourceId);
    }



    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions c(boolean value) {
        return (AppRequestOptions) super.c(value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d(boolean value) {
        return (AppRequestOptions) super.d(value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(boolean value) {
        // The four boolean overloads a, b, c and d each forward to the superclass method of the
        // same name. To callers, only the name tells them apart.
        return (AppRequestOptions) super.a(value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(boolean value) {
        return (AppRequestOptions) super.b(value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions d(@IntRange(from = 0) int timeoutMs) {
        // withTimeout is the factory that reaches this int overload.
        return (AppRequestOptions) super.d(timeoutMs);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions e(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.e(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions f(@IntRange(from = 0) int resourceId) {
        return (AppRequestOptions) super.f(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    @Deprecated
    @NonNull
    @SafeVarargs
    @CheckResult
    @Override
    public final AppRequestOptions b(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.b(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Y binds the resource class to the transformation type, so a Transformation for one type
        // cannot be paired with another type's class.
        return (AppRequestOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.a(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(int width, int height) {
        // Takes width then height, in the order withOverrideSize passes them.
        return (AppRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull com.bumptech.glide.load.Key signature) {
        return (AppRequestOptions) super.a(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> AppRequestOptions a(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Bitmap.CompressFormat compressFormat) {
        return (AppRequestOptions) super.a(compressFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@IntRange(from = 0, to = 100) int quality) {
        // @IntRange is a lint hint and does not check the value at run time, so numbers outside 0
        // to 100 reach the superclass unchanged.
        return (AppRequestOptions) super.a(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@IntRange(from = 0) long value) {
        return (AppRequestOptions) super.a(value);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }


    @NonNull
    @SafeVarargs
    @CheckResult
    @Override
    public final AppRequestOptions a(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.a(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Same type binding as b(Class, Transformation) above, for the a variant.
        return (AppRequestOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public AppRequestOptions a(@NonNull BaseRequestOptions<?> options) {
        // AppRequestManager.c calls this on a new AppRequestOptions to fold a plain RequestOptions
        // into this subclass before storing it.
        return (AppRequestOptions) super.a(options);
    }

    /**
     * Caches for the six shared factories, null until the matching factory first runs. Nothing
     * resets them, so once built each is kept for as long as the class is loaded.
     */
    private static AppRequestOptions CENTER_CROP_CACHE =  null;
    private static AppRequestOptions CIRCLE_CROP_CACHE =  null;
    private static AppRequestOptions FIT_CENTER_CACHE =  null;
    private static AppRequestOptions CENTER_INSIDE_CACHE =  null;
    private static AppRequestOptions NO_TRANSFORM_CACHE =  null;
    private static AppRequestOptions NO_ANIMATION_CACHE =  null;
}
