/*
 * Configures the app's Glide instance, and through glideName it names the class that Glide's
 * annotation processor generates for it. applyOptions halves the default memory cache and bitmap
 * pool sizes, sets a 200 MiB internal disk cache and installs default request options.
 * registerComponents switches GlideUrl loading to OkHttp and adds loaders for two custom model
 * types. Manifest module parsing is turned off.
 */
package com.zalnera.social.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.social.R;

import java.io.File;
import java.io.InputStream;

import unnamed.FileGlideModel;
import unnamed.OkHttpUrlLoader;
import unnamed.OkHttpUrlLoader2;
import unnamed.ProgressUrlModel;

/**
 * 配置Glide
 */
@GlideModule(glideName = "ImageLoader")
public class WitAppModule extends AppGlideModule {
    private static final String CACHE_DIR_NAME = "image_cache";
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, well inside int range.
     */
    private static final int DISK_CACHE_SIZE = 200 * 1024 * 1024;

    private static RequestOptions createLoadingOptions() {
        // Builds a fresh options object on each call: no animation, the bg_loading drawable while
        // loading, and a solid ColorDrawable of the parsed opaque ARGB color on error.
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.bg_loading)
                .error(new ColorDrawable(Color.parseColor("#ffcccccc")));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        /*
        * 给Glide设置内存缓存与图片池为默认计算大小的0.5
        * 给Glide设置缓存空间为200M
        * */
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Halving truncates toward zero: a default of 41,943,041 bytes gives 20,971,520.5, stored
        // as 20,971,520.
        int customMemoryCacheSize = (int) (defaultMemoryCacheSize * 0.5);
        int customBitmapPoolSize = (int) (defaultBitmapPoolSize * 0.5);
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        // Puts the disk cache in image_cache under the app's internal cache directory.
        // getDiskCache below builds a separate one under the external cache directory and is not
        // used here.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CACHE_DIR_NAME, DISK_CACHE_SIZE));
        builder.setDefaultRequestOptions(createLoadingOptions());
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        /*
        * 注册网络图片及自定义模型的加载器
        * */
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory());
        registry.append(FileGlideModel.class, InputStream.class, new OkHttpUrlLoader.OkHttpUrlLoaderFactory());
        registry.append(ProgressUrlModel.class, InputStream.class, new OkHttpUrlLoader2.OkHttpUrlLoaderFactory());
        // Custom loaders are registered before the superclass call; replace drops the other GlideUrl
        // loaders, append adds after the existing ones.
        super.registerComponents(context, glide, registry);
    }

    /*
    * 设置缓存位置
    * */
    public static DiskCache getDiskCache(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable. new File(null,
        // name) then yields the relative path image_cache.
        File diskCacheDir = context.getExternalCacheDir();
        File diskCacheFolder = new File(diskCacheDir, CACHE_DIR_NAME);
        if (!diskCacheFolder.exists()) {
            diskCacheFolder.mkdirs();
        }
        // Uses the same size limit as the internal cache set in applyOptions.
        return DiskLruCacheWrapper.create(diskCacheFolder, DISK_CACHE_SIZE);
    }

    /*
    * 关闭manifest文件注册
    * */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
