/*
 * Turns a millisecond duration into clock text after rounding to whole seconds: 3,725,400 ms gives
 * 3725 s, which prints as 1:02:05, and 65,000 ms prints as 01:05.
 */
package com.qualeno.framework.media

object TimeFormatter {


	fun formatDuration(timeMs: Long): String {
		// -9223372036854775807 表示时间未知，按 0 处理；四舍五入到秒
		var time = ((if (timeMs == -9223372036854775807L) 0L else timeMs) + 500) / 1000

		val totalSeconds: Long = time
		val seconds: Long = totalSeconds % 60
		val minutes = totalSeconds / 60 % 60
		val hours = totalSeconds / 3600
		val positionText: String = if (hours > 0) {
			java.lang.String.format("%d:%02d:%02d", hours, minutes, seconds)
		} else {
			java.lang.String.format("%02d:%02d", minutes, seconds)
		}
		return positionText
	}
}
