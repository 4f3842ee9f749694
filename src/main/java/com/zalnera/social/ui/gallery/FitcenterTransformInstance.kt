/*
 * Glide fit-center transformation that downsizes bitmaps larger than the device's maximum GL
 * texture size, as reported through EGL, and leaves smaller bitmaps untouched. transform compares
 * both dimensions against the cached limit and computes one uniform scale. It then hands the
 * target size to Glide's fitCenter helper, falling back to the original bitmap on
 * OutOfMemoryError. A fixed id feeds the disk cache key.
 */
package com.zalnera.social.ui.gallery

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

object FitcenterTransformInstance : FitCenter() {

    private var cacheId = "com.zalnera.social.ui.gallery.FitcenterTransform"
    private val cacheIdBytes = cacheId.toByteArray(Key.CHARSET)

    /**
     * Each lazy reads the maxTextureSize getter on its first access and then keeps the value, so
     * each one runs the EGL probe at most once.
     */
    val maxAllowPixelDimension by lazy { maxTextureSize }
    val maxPixelDimension by lazy { maxTextureSize }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // 读取图片大小，超过 maxTextureSize，则尝试解码后，将它resize
        if (height > maxAllowPixelDimension || width > maxAllowPixelDimension) {
            // Taking the smaller ratio keeps the aspect ratio while fitting both sides; for
            // example, 8192x4096 with a 4096 limit gives scale 0.5 and a 4096x2048 target.
            val scale = Math.min(
                maxPixelDimension / width.toFloat(),
                maxPixelDimension / height.toFloat()
            )
            val scaledWidth = (width * scale).toInt()
            val scaledHeight = (height * scale).toInt()
            try {
                return TransformationUtils.fitCenter(pool, toTransform, scaledWidth, scaledHeight)
            } catch (e: OutOfMemoryError) {
                // 尝试捕获一次OOM，OOM时返回原图
                return toTransform
            }
        }
        return toTransform
    }

    /**
     * Every read re-runs the EGL probe: it counts the configs, loads them, and keeps the largest
     * EGL_MAX_PBUFFER_WIDTH. The result is never less than 4096.
     */
    val maxTextureSize: Float
        get() {
            try {
                val egl =
                    EGLContext.getEGL() as EGL10
                val display =
                    egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                val version = IntArray(2)
                egl.eglInitialize(display, version)
                val totalConfigurations = IntArray(1)
                // This first call passes a null array only to learn the config count, which sizes
                // the array below.
                egl.eglGetConfigs(display, null, 0, totalConfigurations)
                val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations[0])
                egl.eglGetConfigs(
                    display,
                    configurationsList,
                    totalConfigurations[0],
                    totalConfigurations
                )
                val textureSize = IntArray(1)
                var maximumTextureSize = 0
                for (i in 0 until totalConfigurations[0]) {
                    egl.eglGetConfigAttrib(
                        display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize
                    )
                    if (maximumTextureSize < textureSize[0]) {
                        maximumTextureSize = textureSize[0]
                    }
                }
                egl.eglTerminate(display)
                return Math.max(maximumTextureSize.toFloat(), 4096f)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception during the probe yields the 4096 default.
                return 4096f
            }
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheIdBytes)
    }
}
