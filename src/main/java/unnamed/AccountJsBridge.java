/*
 * Answers calls from web pages under the handler name set in the constructor. handle dispatches on
 * the method name. "info" builds a JSON object from AccountHelper with the sign-in state, user id,
 * nickname and cached auth token, and passes it to WSCNWebView.callbackJs with the page's
 * callbackId. "login" opens the sign-in route through Router, and any other method is ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.webview.widget.WSCNWebView;
import com.qualeno.robin.Router;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler "Account" of the app's web pages: "info" answers the signed-in user (to the
 * data's callbackId), "login" opens the sign-in screen.
 */
public class AccountJsBridge extends JsBridgeHandler {

    public AccountJsBridge() {
        name = "Account";
    }

    @Override
    public void handle(WSCNWebView webView, String method, JSONObject data) {
        if (TextUtils.equals(method, "info")) {
            JSONObject user = new JSONObject();
            // If a put throws, the error is printed and the fields added so far are still sent.
            try {
                user.put("signed_in", AccountHelper.isSignedIn());
                user.put("user_id", AccountHelper.getUserId());
                user.put("nickname", AccountHelper.getNickname());
                user.put("token", AccountHelper.getCachedAuthToken("Full access"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.callbackJs(data.optString("callbackId"), user);
        } else if (TextUtils.equals(method, "login")) {
            Router.open(webView.getContext(), "wits://localhost/sign/signIn");
        }
    }
}
