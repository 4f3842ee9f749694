/*
 * Glide bitmap transformation that, on Android N and later, shrinks a decoded bitmap whose
 * allocation exceeds a fixed byte limit. transform checks the API level and size, then delegates
 * to resizeBitmap. It returns the input unchanged when no resize is needed or when scaling runs
 * out of memory. A constant id is hashed into Glide's disk cache key.
 */
package com.zalnera.social.ui.gallery

import android.graphics.Bitmap
import android.os.Build
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 图片占用内存过大时，将其缩小
 */
object BitmapResizeTransformation : BitmapTransformation() {

    private var id = "com.zalnera.social.ui.gallery.BitmapResizeTransformation"
    private val idBytes = id.toByteArray(Key.CHARSET)
    const val scaleFactor = 0.66f
    /**
     * The limit is 100 MiB (104,857,600 bytes), and it can only be changed from inside this
     * object.
     */
    var maxAllocationBytes = 1024 * 1024 * 100
        private set

    fun resizeBitmap(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap =
        try {
            // The width is 0.66 of outWidth and the height follows the source aspect ratio, so
            // outHeight does not shape the result; for example, outWidth 1000 with a 4000x3000
            // source gives 660x495.
            Bitmap.createScaledBitmap(
                toTransform,
                (outWidth * scaleFactor).toInt(),
                (outWidth * toTransform.height * scaleFactor / toTransform.width).toInt(),
                true
            )
        } catch (e: OutOfMemoryError) {
            // resize失败，返回原细节大图
            toTransform
        }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // 低于 Android N 的版本不处理图片resize逻辑
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return toTransform
        }
        // 如果 getAllocationByteCount 大于 maxAllocationBytes，那么需要尝试来resize这个bitmap
        if (toTransform.allocationByteCount > maxAllocationBytes) {
            return resizeBitmap(pool, toTransform, outWidth, outHeight)
        }
        return toTransform
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }
}
