/*
 * Turns a MemberList into an Observable that emits each of its items in order, so they can be
 * mapped one by one downstream.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.social.bean.circle.Member
import com.zalnera.social.bean.circle.MemberList
import io.reactivex.Observable
import io.reactivex.functions.Function

object SearchUserMemberFlattener : Function<MemberList, Observable<Member>> {
    override fun apply(it: MemberList): Observable<Member> {
        return Observable.fromIterable(it.items)
    }
}
