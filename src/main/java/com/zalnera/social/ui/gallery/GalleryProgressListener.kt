/*
 * Forwards download progress for a URL to the held GalleryImageView, which may be null or replaced
 * through the public property.
 */
package com.zalnera.social.ui.gallery

import unnamed.ProgressManager

/**
 * 将图片下载进度传递给 GalleryImageView
 */
class GalleryProgressListener(imageView: GalleryImageView?) : ProgressManager.ProgressTarget {

    var imageView: GalleryImageView? = imageView

    override fun getThreshold(): Float = 3f

    override fun onProgress(url: String?, bytesRead: Long, totalBytes: Long) {
        if (imageView != null) {
            // The check repeats inside the lock, so updateProgress is skipped if imageView became
            // null after the first check.
            synchronized(this) {
                if (imageView != null) {
                    (imageView as GalleryImageView).updateProgress(bytesRead, totalBytes)
                }
            }
        }
    }
}
