package com.zalnera.social.ui.sign.bind;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;

import unnamed.NonNull2;
import unnamed.Nullable2;

/**
 * 绑定
 */

public interface SignBindView extends IBaseNetView {

    /**
     * The user argument may be null while phone, openId and sessionId must be non-null.
     */
    void bindAccount(@NonNull2 String phone, @Nullable2 SignData.SignUser user, @NonNull2 String openId, @NonNull2 String sessionId);

    void cancel();
}
