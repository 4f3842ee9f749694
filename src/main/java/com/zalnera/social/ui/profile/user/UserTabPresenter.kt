package com.zalnera.social.ui.profile.user

import com.zalnera.social.ui.setting.SignUserMapper
import com.zalnera.social.ui.setting.UserInfoMapper
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.UserApi

class UserTabPresenter(view: SignUserCallback) : AbsPresenter<SignUserCallback>(view) {

    val api: UserApi by lazy { ApiClient.create(UserApi::class.java) }

    /**
     * Each call starts a new request without cancelling one still in flight, so quick resumes and
     * refreshes can overlap.
     */
    fun loadData() {
        addDisposable(api.userInfo().compose(RequestTransformer())
                .map(UserInfoMapper())
                .map(SignUserMapper())
                .subscribe(
                        { getView()?.onSignUser(it) },
                        { getView()?.error(it) }
                ))
    }
}
