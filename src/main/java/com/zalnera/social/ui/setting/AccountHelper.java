/*
 * Signs the user out on both the server and the device. logout clears the local account only when
 * a mobile number is bound, then opens the sign-in screen with no transition animation. signOut
 * logs out the chat engine through LoginDelegate and posts a logout request asking the server to
 * delete this device's token. Only when that request succeeds is the X-Ivanka-Token header removed
 * from later requests.
 */
package com.zalnera.social.ui.setting;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.ApiSubscriber;
import com.zalnera.social.app.AppHelper;
import com.zalnera.social.ui.sign.WitsSigninActivity;
import com.tencent.qcloud.timchat.engine.LoginDelegate;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountApi;
import unnamed.FilePickHelper;
import unnamed.ServiceFactory;
import unnamed.ThreadTransformer;
import unnamed.HttpHeaders;
import unnamed.TrackEvent;

/**
 * 退出登录功能辅助类
 */
public class AccountHelper {

    /**
     * Does nothing when no mobile is bound, so repeated calls are harmless. The server logout
     * is fired before local data is cleared and is not awaited.
     */
    public static void logout(Activity activity) {
        if (com.zalnera.android.account.AccountHelper.hasBoundMobile()) {
            signOut();
            com.zalnera.android.account.AccountHelper.logout();
            activity.startActivity(new Intent(activity, WitsSigninActivity.class));
            activity.overridePendingTransition(0,0);
        }
    }

	/**
	 * 用户注销
	 */
	@TrackEvent(value = "Log Out")
	private static void signOut() {
        LoginDelegate.logout();
		AccountApi api = ServiceFactory.create(AccountApi.class);
		Map<String, Object> param = new HashMap<>();

		// delete_token is sent as the string "true", not a boolean, alongside this device's id and
		// type.
		param.put("delete_token", "true");
		param.put("device_id", FilePickHelper.getDeviceId());
		param.put("device_type", AppHelper.DEVICE_TYPE);

		api.logout(param)
			.a(new ThreadTransformer()).d(new ApiSubscriber<String>() {
			@Override
			public void onNext(String object) {
				onLogoutSuccess(object);
			}
			public void onLogoutSuccess(String t) {
				Logger.debug(t);
                // The header is removed only in onNext, so a failed request leaves it in place.
                HttpHeaders.removeHeaders(new String[]{"X-Ivanka-Token"});
			}
		});
	}

}
