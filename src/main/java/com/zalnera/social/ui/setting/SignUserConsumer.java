/*
 * An RxJava Consumer of SignData.SignUser values whose accept takes no action on any value, null
 * included.
 */
package com.zalnera.social.ui.setting;

import com.zalnera.social.bean.SignData;

import io.reactivex.functions.Consumer;
import android.support.annotation.Nullable;

public final class SignUserConsumer implements Consumer<SignData.SignUser> {
    @Override
    public void accept(@Nullable SignData.SignUser signUser) {
    }
}
