/*
 * Callbacks a sign-in presenter makes on its screen: the sign-in result, the outcome of asking for
 * a mobile code, a hand-off to binding a mobile number after a WeChat sign-in, and closing the
 * page.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;

/**
 * The sign-in screen as WitsSignPresenter reports to it.
 */
public interface SignInView extends IBaseNetView {

    /**
     * result is "success" or "failure"; type is the sign-in method ("password", "captcha", "wechat").
     */
    void signIn(String result, SignData.SignUser user, String errorMsg, String errorCode);

    void mobileCode(boolean status, String errorMsg);

    void showWeChatBindMobilePage(SignData.ThirdParty thirdParty, String signupCode, String token);

    void finishPage();
}
