/*
 * Glide bitmap transformation that crops the system navigation bar's height off the bottom of a
 * screenshot.
 */
package com.zalnera.social.ui.circle.share

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import unnamed.AppContextHolder
import unnamed.DensityUtil
import java.security.MessageDigest

/**
 * desc : 裁掉截图底部导航栏的高度
 */
class ScreenShotTransform : BitmapTransformation() {

    private val key = "com.zalnera.social.ui.circle.share.ScreenShotTransform"
    /**
     * Encoded once, so every disk-cache key update feeds the same constant bytes and all instances
     * share one cache key.
     */
    private val keyBytes: ByteArray = key.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val navHeight = DensityUtil.getNavHeight(AppContextHolder.getContext())
        //底部裁掉导航栏的高度
        if (navHeight > 0) {
            // Keeps the full width and cuts from the top-left, e.g. a 1080x1920 bitmap with a 126
            // px bar becomes 1080x1794.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height - navHeight)
        }
        return toTransform
    }


}
