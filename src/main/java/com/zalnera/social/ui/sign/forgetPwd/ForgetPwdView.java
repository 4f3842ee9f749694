package com.zalnera.social.ui.sign.forgetPwd;

import com.zalnera.social.bean.SignData;

import unnamed.NonNull2;

public interface ForgetPwdView {
    /**
     * 验证码发送
     */
    void sendCode(@NonNull2 String phone);

    /**
     * 验证验证码
     */
    void verifyCode(@NonNull2 String phone, @NonNull2 String code);


    /**
     * Needs the user plus the phone and the new password, all non-null.
     */
    void resetPassword(@NonNull2 SignData.SignUser user, @NonNull2 String phone,@NonNull2 String password) ;
}
