/*
 * Requests the real-name certification record through RealNameAuthApi and, when it arrives, only
 * logs it at debug level; nothing is returned to the caller or stored.
 */
package com.zalnera.social.util;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.certification.RealNameCertification;

import unnamed.ApiClient;
import unnamed.RealNameAuthApi;
import unnamed.RequestTransformer;

public class CertificationHelper {
	private static String TAG = "CertificationUtil";

	public static void fetchCertification() {
		ApiClient.create(RealNameAuthApi.class).fetchRealNameAuth()
				.compose(new RequestTransformer())
				.subscribe(new EntitySubscriber<RealNameCertification>() {
					@Override
					public void onNext(RealNameCertification s) {
						Logger.d(TAG, "onNext: s==" + s);
					}
				});
	}

}
