package unnamed

import android.text.Spanned
import android.text.SpannedString

/**
 * 转换为富文本内容
 */
fun CharSequence.toSpanned(): Spanned = SpannedString.valueOf(this)

/**
 * 可获取具体化类型的富文本内容类数组
 */
private inline fun <reified T> Spanned.getSpans2(): Array<T> = getSpans(0, length, T::class.java)
