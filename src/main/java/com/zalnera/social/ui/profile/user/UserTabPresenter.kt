/*
 * Loads the current user for a SignUserCallback. Each result passes through RequestTransformer,
 * AccountInfoSaver and SignUserConsumer before reaching onSignUser, and failures go to error.
 */
package com.zalnera.social.ui.profile.user

import com.zalnera.social.ui.setting.AccountInfoSaver
import com.zalnera.social.ui.setting.SignUserConsumer
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.RequestTransformer
import unnamed.UserApi

class UserTabPresenter(view: SignUserCallback) : AbsPresenter<SignUserCallback>(view) {

    /**
     * Created on first use by loadData.
     */
    val api: UserApi by lazy { ApiClient.create(UserApi::class.java) }

    fun loadData() {
        addDisposable(api.userInfo().compose(RequestTransformer())
                .doOnNext(AccountInfoSaver())
                .doOnNext(SignUserConsumer())
                .subscribe(
                        { getView()?.onSignUser(it) },
                        { getView()?.error(it) }
                ))
    }
}
