package com.zalnera.social.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.cOn;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.social.R;

import java.io.File;
import java.io.InputStream;

import unnamed.FileGlideModel;
import unnamed.FileGlideModelLoader;
import unnamed.e9;
import unnamed.f8;
import unnamed.j8;
import unnamed.l8;
import unnamed.n8;
import unnamed.ProgressUrlModel;
import unnamed.ProgressUrlModelLoader;
import unnamed.q8;
import unnamed.vb;
import unnamed.vt;
import unnamed.y6;

/**
 * 配置Glide
 */
@y6
public class WitAppModule extends vb {
    private static final String CACHE_DIR_NAME = "image_cache";
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, which is 200 MB and still fits in an int.
     */
    private static final int DISK_CACHE_SIZE = 200 * 1024 * 1024;

    /**
     * Default options for every request: a loading drawable plus a grey colour drawable, with
     * #ffcccccc as opaque light grey.
     */
    private static RequestOptions createLoadingOptions() {
        return new RequestOptions()
                .b()
                .b(R.drawable.bg_loading)
                .b(new ColorDrawable(Color.parseColor("#ffcccccc")));
    }

    @Override
    public void a(Context context, GlideBuilder builder) {
        // The superclass runs first so that the sizes set below take precedence over its settings.
        super.a(context, builder);
        /*
        * 给Glide设置内存缓存与图片池为默认计算大小的0.5
        * 给Glide设置缓存空间为200M
        * */
        q8 calculator = new q8.aux(context).a();
        int defaultMemoryCacheSize = calculator.c();
        int defaultBitmapPoolSize = calculator.b();
        // The values are truncated to int; for example, a default of 33,554,433 bytes becomes
        // 16,777,216.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 0.5);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 0.5);
        builder.a(new n8(customMemoryCacheSize));
        builder.a(new cOn(customBitmapPoolSize));
        // The builder cache uses CACHE_DIR_NAME inside the context cache, while getDiskCache uses
        // the external cache directory, so the two can point to different locations.
        builder.a(new l8(context, CACHE_DIR_NAME, DISK_CACHE_SIZE));
        builder.a(createLoadingOptions());
    }

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        /*
        * 注册网络图片及自定义模型的加载器
        * */
        registry.c(e9.class, InputStream.class, new vt.aux());
        registry.a(FileGlideModel.class, InputStream.class, new FileGlideModelLoader.Factory());
        registry.a(ProgressUrlModel.class, InputStream.class, new ProgressUrlModelLoader.Factory());
        // Custom loaders are registered before the superclass call; registry.c and registry.a may
        // differ in priority.
        super.a(context, glide, registry);
    }

    /*
    * 设置缓存位置
    * */
    public static f8 getDiskCache(Context context) {
        // getExternalCacheDir can return null when storage is unavailable, and new File then
        // resolves the folder name relative to the working directory.
        File diskCacheDir = context.getExternalCacheDir();
        File diskCacheFolder = new File(diskCacheDir, CACHE_DIR_NAME);
        if (!diskCacheFolder.exists()) {
            // The result of mkdirs is ignored, so a failure only shows up later, when the cache is
            // used.
            diskCacheFolder.mkdirs();
        }
        return j8.a(diskCacheFolder, DISK_CACHE_SIZE);
    }

    /*
    * 关闭manifest文件注册
    * */
    @Override
    public boolean a() {
        // Returning false disables manifest module parsing, so only this annotated module is
        // applied.
        return false;
    }
}
