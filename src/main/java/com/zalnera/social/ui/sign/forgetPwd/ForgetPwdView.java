/*
 * Declares the steps of a forgotten-password view: sending a code to a phone, checking that code,
 * and setting a new password for a user.
 */
package com.zalnera.social.ui.sign.forgetPwd;

import com.zalnera.social.bean.SignData;

import android.support.annotation.NonNull;

public interface ForgetPwdView {
    /**
     * 验证码发送
     */
    void sendCode(@NonNull String phone);

    /**
     * 验证验证码
     */
    void verifyCode(@NonNull String phone, @NonNull String code);


    void resetPassword(@NonNull SignData.SignUser user, @NonNull String phone,@NonNull String password) ;
}
