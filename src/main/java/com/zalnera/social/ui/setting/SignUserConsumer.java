package com.zalnera.social.ui.setting;

import com.zalnera.social.bean.SignData;

import unnamed.Consumer;
import unnamed.Nullable2;

/**
 * Accepts a sign-in user and does nothing with it.
 */
public final class SignUserConsumer implements Consumer<SignData.SignUser> {
    @Override
    public void accept(@Nullable2 SignData.SignUser signUser) {
    }
}
