/*
 * Wraps each Member in a UserResult together with the keyword given at construction.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.circle.Member
import com.zalnera.social.bean.search.UserResult
import io.reactivex.functions.Function

class SearchUserResultMapper(private val keyword: String) : Function<Member, UserResult> {
    override fun apply(it: Member) = UserResult(keyword, it)
}
