/*
 * Confirm-dialog callback for the wechat row of ProfileEditActivity: confirming asks that
 * activity's presenter to unbind "wechat", and cancelling does nothing.
 */
package com.zalnera.social.ui.profile.setting;

import android.view.View;

import com.zalnera.social.util.DialogUtil;

class WechatUnbindListener implements DialogUtil.ConfirmDialogListener {
    final ProfileEditActivity activity;

    WechatUnbindListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        activity.presenter.unbind("wechat");
    }

    @Override
    public void onCancel(View v) {

    }
}
