/*
 * Maps any Throwable to a null user result list, discarding the error itself.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.search.UserResult
import io.reactivex.functions.Function

object SearchUserErrorToNull : Function<Throwable, List<UserResult>?> {
    override fun apply(it: Throwable): List<UserResult>? = null
}
