/*
 * Gives each step of the forgotten-password flow its host as the flow's callback, or null when the
 * host is not one.
 */
package com.zalnera.social.ui.sign.forgetPwd

import unnamed.WitsFragment

/**
 * A step of the forgotten-password flow; the hosting activity is the flow's [ForgetPwdView].
 */
abstract class ForgetPwdBaseFragment : WitsFragment() {

    fun getCallback(): ForgetPwdView? = activity as? ForgetPwdView
}
