/*
 * Mutable holder of an app id, secret, redirect URI, scope, state, user and session ids, access
 * token and headers, filled through setters and read through getters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {

    private String appId;
    /**
     * 应用安全码
     */
    private String appSecret;
    /**
     * 重定向URI
     */
    private String redirectUrl;
    /**
     * 应用授权作用域
     */
    private String scope;
    /**
     * state, userId and sessionId can be set but have no getter in this class.
     */
    private String state;
    /**
     * 用戶id
     */
    private String userId;
    /**
     * session id
     */
    private String sessionId;
    /**
     * access token.
     */
    private String accessToken;
    private Map<String, String> headers;

    /**
     * The appId, appSecret, redirectUrl and scope getters pass the stored value through
     * StringUtils.nullToEmpty, while getAccessToken returns its field as stored, so it may be
     * null.
     */
    public final String getAppId() {
        return StringUtils.nullToEmpty(appId);
    }

    public final void setAppId(String app_id) {
        this.appId = app_id;
    }

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final String getAppSecret() {
        return StringUtils.nullToEmpty(appSecret);
    }

    public final void setAppSecret(String app_secret) {
        this.appSecret = app_secret;
    }

    public final String getRedirectUrl() {
        return StringUtils.nullToEmpty(redirectUrl);
    }

    public final void setRedirectUrl(String redirect_uri) {
        this.redirectUrl = redirect_uri;
    }

    public final String getScope() {
        return StringUtils.nullToEmpty(scope);
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * With no headers set, each call returns a new empty HashMap, so entries put into it are not
     * kept; a map that was set is returned as is, shared with whoever passed it to setHeaders.
     */
    public final Map<String, String> getHeaders() {
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public final void setAccessToken(String access_token) {
        this.accessToken = access_token;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setUserId(String user_id) {
        this.userId = user_id;
    }

    public final void setSessionId(String session_id) {
        this.sessionId = session_id;
    }
}
