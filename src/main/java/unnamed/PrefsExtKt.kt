package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences

/**
 * [SharedPreferences] 的编辑
 *
 * @param commit 是否使用 commit 同步提交，否则使用 apply
 */
@SuppressLint("ApplySharedPref")
fun SharedPreferences.editPrefs(commit: Boolean = false, block: SharedPreferences.Editor.() -> Unit) {
    // commit blocks until the write reaches disk; apply returns immediately and writes
    // asynchronously.
    edit().apply(block).run { if (commit) commit() else apply() }
}
