/*
 * Holds the fields of a bind request: bind code, type and value, source, platform, open id, tokens
 * and signup code.
 */
package com.zalnera.social.bean;

public class SignDataCaptcha {
    public String code; //微信code

    public String access_token;//验证码
    public String bind_code;//86
    public String bind_type;//phone
    public String bind_value;//手机号码
    public String from;//来自哪里
    public String open_id;
    public String platform;//验证验证码来源平台
    public String signup_code;
    public boolean refresh_token;

    public SignDataCaptcha() {

    }

    /**
     * The full constructor takes its arguments in alphabetical order and leaves code null, so code
     * must be set separately when needed.
     */
    public SignDataCaptcha(String access_token, String bind_code, String bind_type, String bind_value, String from, String open_id, String platform, boolean refresh_token, String signup_code) {
        this.access_token = access_token;
        this.bind_code = bind_code;
        this.bind_type = bind_type;
        this.bind_value = bind_value;
        this.from = from;
        this.open_id = open_id;
        this.platform = platform;
        this.signup_code = signup_code;
        this.refresh_token = refresh_token;
    }
}
