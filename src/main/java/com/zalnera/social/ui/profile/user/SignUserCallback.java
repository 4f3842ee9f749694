/*
 * Network view callback, extending IBaseNetView, that is handed a non-null SignData.SignUser
 * result through onSignUser.
 */
package com.zalnera.social.ui.profile.user;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;

import android.support.annotation.NonNull;

public interface SignUserCallback extends IBaseNetView {

	public void onSignUser(@NonNull SignData.SignUser signUser);
}
