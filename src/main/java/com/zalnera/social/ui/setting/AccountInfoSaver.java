/*
 * An RxJava Consumer that copies a signed-in user's profile fields into the stored account user
 * data. A null user leaves everything as it was.
 */
package com.zalnera.social.ui.setting;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.social.bean.SignData;

import io.reactivex.functions.Consumer;
import android.support.annotation.Nullable;

public final class AccountInfoSaver implements Consumer<SignData.SignUser> {
    @Override
    public void accept(@Nullable SignData.SignUser signUser) {
        if (signUser != null) {
            // Booleans are stored as text through String.valueOf, so true becomes "true".
            AccountHelper.setUserData("WITS_REALNAME_AUTH", String.valueOf(signUser.real_name_authed));
            AccountHelper.setUserData("USER_NICK", signUser.display_name);
            AccountHelper.setUserData("AVATAR", signUser.avatar);
            AccountHelper.setUserData("INTRODUCTION", signUser.introduction);
            AccountHelper.setUserData("WECHAT_BIND", String.valueOf(signUser.weixin_bind));
            AccountHelper.setUserData("WSCN_UID", signUser.wscn_uid);
            String mobile = signUser.mobile;
            // Only mobile is turned from null into an empty string; the other string fields are
            // passed as they are.
            if (mobile == null) mobile = "";
            AccountHelper.setUserData("MOBILE", mobile);
        }
    }
}
