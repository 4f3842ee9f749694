/*
 * User search screen: each keyword from the inherited stream triggers a member search. The results
 * are turned into one list of UserResult tagged with that keyword and shown in place of the
 * previous list.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import com.zalnera.social.bean.search.UserResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.MemberApi
import unnamed.RequestTransformer
import unnamed.RetryCount
import unnamed.SearchUserAdapter
import unnamed.SimpleObserver

/**
 * Describe : 搜索用户界面
 */
class SearchUserFragment : BaseSearchFragment<SearchUserAdapter>() {

    companion object {
        fun newInstance(circleId: Int): SearchUserFragment {
            val bundle = Bundle()
            bundle.putInt("CIRCLEID", circleId)
            val fragment = SearchUserFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so it reads the CIRCLEID argument set by newInstance on first use, with -1 as the
     * default.
     */
    val circleId by lazy { BundleHelper.getInt(arguments, "CIRCLEID", -1) }

    override fun createAdapter(context: Context): SearchUserAdapter {
        // activity!! throws unless the fragment is attached.
        return SearchUserAdapter(activity!!)
    }

    /**
     * switchMap drops the previous keyword's request when a new keyword arrives, so only the
     * latest keyword's results reach the adapter.
     */
    override fun dataStream(obs: Observable<String>): Disposable {
        return obs
                .switchMap {
                    loadUser(it)
                }
                .subscribeWith(object : SimpleObserver<List<UserResult>>() {
                    override fun onNext(t: List<UserResult>) {
                        // setData replaces the list, so an empty result from a failed search
                        // clears earlier rows.
                        adapter.setData(t)
                        removeCover()
                    }
                })
    }

    /**
     * Passes circleId unchanged. toList emits only after all members are mapped, and onErrorReturn
     * yields an empty list so a failing request keeps the keyword stream alive.
     */
    private fun loadUser(s: String) = ApiClient.create(MemberApi::class.java).searchMembers(circleId, s)
            .retryWhen(RetryCount(2))
            .compose(RequestTransformer())
            .flatMap(SearchUserMemberFlattener)
            .map(SearchUserResultMapper(s))
            .toList()
            .toObservable()
            .onErrorReturn { emptyList<UserResult>() }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
