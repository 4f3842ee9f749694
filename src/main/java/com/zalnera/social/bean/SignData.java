/*
 * Request and response beans for signing in. The static factories build a SignData or ThirdParty
 * with app_type fixed as "wits" and refresh_token true, then log a JSON copy in which the secret
 * field is set to null, and return the original unchanged. ThirdParty and SignUser carry
 * third-party login data and the signed-in user's profile; ThirdParty is Parcelable so it can
 * travel between Android components, and SignUser implements ProfileSummary by returning its own
 * fields.
 */
package com.zalnera.social.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;
import com.tencent.qcloud.timchat.model.ProfileSummary;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignData {
    public String signin_key;
    public String signin_value;
    public String app_type;
    public String type;
    public boolean refresh_token;

    /**
     * Parameters are in alphabetical order, not field order, so callers must pass app_type first
     * and type last.
     */
    public SignData(String app_type, boolean refresh_token, String signin_key, String signin_value, String type) {
        this.app_type = app_type;
        this.refresh_token = refresh_token;
        this.signin_key = signin_key;
        this.signin_value = signin_value;
        this.type = type;
    }

    /**
     * Builds a request with a null type and refresh_token set, then logs the request as
     * JSON, leaving out signin_value.
     */
    public static SignData signData(String signup_key, String signup_value) {
        SignData data = new SignData("wits", true, signup_key, signup_value, null);
        // The log copy is a separate object, so nulling signin_value there leaves the returned
        // data intact.
        Logger.log(JSON.toJSONString(new SignData(data.app_type, data.refresh_token, data.signin_key, null, data.type)));

        return data;
    }

    /**
     * Same as the two-argument form but sets type to the given value, which also appears in the
     * logged JSON.
     */
    public static SignData signData(String signup_key, String signup_value, String type) {
        SignData data = new SignData("wits", true, signup_key, signup_value, type);
        Logger.log(JSON.toJSONString(new SignData(data.app_type, data.refresh_token, data.signin_key, null, data.type)));

        return data;
    }

    /**
     * Reads access_token and openid from the map; a missing key gives null rather than an error.
     * Code is empty and the source is fixed as "wechatm". The logged JSON leaves out the access
     * token.
     */
    public static ThirdParty wechatData(Map<String, String> result) {
        // A null map throws NullPointerException before anything is logged.
        ThirdParty third_party = new ThirdParty(result.get("access_token"), "wits", "", "wechatm", result.get("openid"), "wechat", true);
        Logger.log(JSON.toJSONString(new ThirdParty(null, third_party.app_type, third_party.code, third_party.from, third_party.open_id, third_party.platform, third_party.refresh_token)));

        return third_party;
    }

    /**
     * Third-party login payload; the Parcel form keeps every field, access_token included.
     */
    public static class ThirdParty implements Parcelable {

        public String access_token;

        public String app_type;
        public String code;
        public String from;
        public String open_id;
        public String platform;
        public boolean refresh_token;

        public ThirdParty(String accessToken, String appType, String code, String from, String openId, String platform, boolean refreshToken) {
            this.access_token = accessToken;
            this.app_type = appType;
            this.code = code;
            this.from = from;
            this.open_id = openId;
            this.platform = platform;
            this.refresh_token = refreshToken;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back in the
            // same order; reordering one side breaks the other.
            dest.writeString(this.access_token);
            dest.writeString(this.app_type);
            dest.writeString(this.code);
            dest.writeString(this.from);
            dest.writeString(this.open_id);
            dest.writeString(this.platform);
            // The flag travels as one byte, 1 for true and 0 for false.
            dest.writeByte(this.refresh_token ? (byte) 1 : (byte) 0);
        }

        protected ThirdParty(Parcel in) {
            this.access_token = in.readString();
            this.app_type = in.readString();
            this.code = in.readString();
            this.from = in.readString();
            this.open_id = in.readString();
            this.platform = in.readString();
            // Any nonzero byte reads back as true.
            this.refresh_token = in.readByte() != 0;
        }

        /**
         * Required by Parcelable to rebuild ThirdParty objects and arrays from a Parcel.
         */
        public static final Creator<ThirdParty> CREATOR = new Creator<ThirdParty>() {
            @Override
            public ThirdParty createFromParcel(Parcel source) {
                return new ThirdParty(source);
            }

            @Override
            public ThirdParty[] newArray(int size) {
                return new ThirdParty[size];
            }
        };
    }

    public static class CountyCode {//国家地区
        public String code;
        public String name;
    }

    /**
     * Signed-in user profile, Serializable with a fixed serialVersionUID so stored copies stay
     * readable while the class shape is compatible.
     */
    public static class SignUser implements ProfileSummary, Serializable {
        private static final long serialVersionUID = -3725778490640367925L;
        public String uid;
        public String username;
        public String display_name;
        public String mobile;
        public String token;
        public String avatar;
        public String user_bought_num;
        public String user_favourite_num;
        public String user_get_favourite_num;
        public String user_topic_num;
        public String user_comment_num;

        public List<String> categories_of_interest;
        public boolean recommend_circles;

        public boolean allow_pushing;
        public String app_type;
        public boolean is_new;
        public boolean weixin_bind;
        public String signup_code;

        public String openid;
        public String email;
        public String member_name;
        public boolean zalnera_authed;
        public String wscn_uid;//资讯的id
        public String unionid;//微信id
        public boolean is_followed;
        public String introduction;
        /**
         * Starts as an empty HashMap, so reads see an empty map unless JSON or code replaces it.
         */
        public Map<String, String> extended_info = new HashMap<>();
        public String zalnera_auth_info;
        public boolean is_quality_master;
        public int user_course_book_num;
        public int message_receive_type;
        public int user_joined_circles_num;
        public int user_course_master_num;
        public int user_course_num;
        public int settling_balance;
        public int transferred_balance;
        public int today_transferable_balance;
        public boolean real_name_authed;
        public int balance;
        public String alipay_user_id;

        public void setDisplay_name(String display_name) {
            // Strips every newline from the name while keeping carriage returns; a null argument
            // throws NullPointerException.
            this.display_name = display_name.replaceAll("\n", "");
        }

        /**
         * getName, getAvatarUrl and getIdentify return display_name, avatar and uid directly;
         * getDescription always returns an empty string.
         */
        @Override
        public String getName() {
            return display_name;
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public String getAvatarUrl() {
            return avatar;
        }

        @Override
        public String getIdentify() {
            return uid;
        }
    }

}
