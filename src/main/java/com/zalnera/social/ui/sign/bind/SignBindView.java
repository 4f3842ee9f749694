/*
 * Declares a view contract, extending the base network view, for binding an account to a phone
 * number with open and session IDs, or cancelling.
 */
package com.zalnera.social.ui.sign.bind;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 绑定
 */

public interface SignBindView extends IBaseNetView {

    void bindAccount(@NonNull String phone, @Nullable SignData.SignUser user, @NonNull String openId, @NonNull String sessionId);

    void cancel();
}
