/*
 * Gives the circle tab its page of the user's circles, built by MyCircleListResultFragment.
 * @JvmStatic lets Java call newInstance as a static method.
 */
package com.zalnera.social.ui.circle

import com.zalnera.social.ui.circle.mycircle.MyCircleListResultFragment
import unnamed.WitsFragment

/**
 * The "我的" page of the circle tab: every circle of the user (attend_flag 0), in their own order.
 */
object MyCircleFragmentFactory {
    @JvmStatic
    fun newInstance(): WitsFragment = MyCircleListResultFragment.newInstance()
}
