/*
 * Declares the view callbacks for checking and binding an account. Both callbacks have empty
 * default bodies, so an implementer overrides only the ones it needs.
 */
package com.zalnera.social.business.connectWscn

import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.connectWscn.CheckResponse

interface ConnectWscnApi : IBaseNetView {
    fun checkWscnResult(checkResponse: CheckResponse) {}
    fun bindSuccess(bind: Boolean) {}
}
