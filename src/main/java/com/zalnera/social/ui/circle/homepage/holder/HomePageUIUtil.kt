/*
 * Helpers for topic previews: a photo count taken from a JSON preview and a file count, and a
 * shared two-decimal number formatter.
 */
package com.zalnera.social.ui.circle.homepage.holder

import com.alibaba.fastjson.JSON
import com.zalnera.social.bean.topic.TopicDetailEntity
import java.math.RoundingMode
import java.text.DecimalFormat
import unnamed.CollectionUtils

object HomePageUIUtil {
    fun extractPhotoCount(data: TopicDetailEntity) : Int {
        return try {
            // The larger count wins: image_count 3 with 5 files gives 5; any parse failure returns
            // 0, even when files exist.
            Math.max(JSON.parseObject(data.content_preview).getIntValue("image_count"), CollectionUtils.size(data.files))
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun extractPhotoCount(content_preview: String, file_size: Int): Int {
        return try {
            val json = JSON.parseObject(content_preview)
            Math.max(json.getIntValue("image_count"), file_size)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Built on first use; HALF_UP makes 0.125 format as "0.13", and 1.5 keeps two decimals as
     * "1.50".
     */
    val formatter by lazy {
        DecimalFormat("0.00").apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }
}
