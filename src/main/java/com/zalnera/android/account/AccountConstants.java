/*
 * Holds the string keys shared across the account code. The ARG_ names label extras on the sign-in
 * intent, most of the rest name per-account user data entries read and written through
 * AccountHelper, and APP_PACKAGE prefixes the sign-in action.
 */
package com.zalnera.android.account;

public class AccountConstants {
	public static final String ARG_ACCOUNT_TYPE = "ARG_ACCOUNT_TYPE";
	public static final String ARG_AUTH_TYPE = "ARG_AUTH_TYPE";
	public static final String ARG_IS_ADDING_NEW_ACCOUNT = "ARG_IS_ADDING_NEW_ACCOUNT";
	public static final String ARG_TO_BIND_MOBILE = "ARG_TO_BIND_MOBILE";
	/**
	 * Prefix for the sign-in activity action that AccountAuthenticator builds.
	 */
	public static final String APP_PACKAGE = "com.zalnera.social";
	public static final String FULL_ACCESS_SCOPE = "Full access";

	public static final String AVATAR = "AVATAR";
	public static final String BACKGROUND = "BACKGROUND";
	public static final String TIME = "TIME";
	public static final String MOBILE = "MOBILE";

	public static final String USER_NICK = "USER_NICK";
	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String USER_EMAIL = "USER_EMAIL";
	public static final String USER_APP_TYPE = "USER_APP_TYPE";
	public static final String USER_OPEN_ID = "USER_OPEN_ID";
	public static final String USER_UNION_ID = "USER_UNION_ID";
	public static final String USER_SIGNUP_CODE = "USER_SIGNUP_CODE";

	public static final String BALANCE = "BALANCE";
	public static final String INTRODUCTION = "INTRODUCTION";
	/**
	 * Stored as text; AccountHelper.isNewUser treats only the exact value "true" as a new user.
	 */
	public static final String IS_NEW_USER = "IS_NEW_USER";
	public static final String WSCN_UID = "WSCN_UID";

	public static final String WITS_REALNAME_AUTH = "WITS_REALNAME_AUTH";
	public static final String WECHAT_BIND = "WECHAT_BIND";
	public static final String MESSAGE_RECEIVE_TYPE = "MESSAGE_RECEIVE_TYPE";
}
