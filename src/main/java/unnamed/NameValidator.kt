/*
 * Rejects a title that is empty or only whitespace and shows a toast. Any other title passes.
 */
package unnamed

import android.text.TextUtils

/** Checks the active-member title a circle owner types before it is sent. */
object NameValidator {

    fun isValid(name: String): Boolean {
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtil.show("称号不能为空")
            return false
        }
        return true
    }
}
