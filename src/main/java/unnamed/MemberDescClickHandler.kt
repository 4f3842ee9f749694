/*
 * Shows the active_member_desc string as a toast through ToastUtil, and nothing more.
 */
package unnamed

import com.zalnera.social.R

/** "什么是活跃成员？" in the title dialog: says what active members are. */
object MemberDescClickHandler {

    fun handleClick() {
        ToastUtil.show(R.string.active_member_desc)
    }
}
