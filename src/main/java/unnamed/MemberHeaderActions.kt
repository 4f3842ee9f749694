package unnamed

import com.zalnera.social.R

/** A tap on the active-member list's recommended section header: says how the list is made. */
object MemberHeaderActions {

    fun onHeaderClick() {
        ToastUtil.show(R.string.active_member_desc)
    }
}
