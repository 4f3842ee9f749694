/*
 * Actions a sign-in fragment passes up to its host: signing in by mobile code, by password or by
 * WeChat, requesting a code, and switching pages.
 */
package unnamed;

import com.zalnera.social.bean.SignData;

/**
 * What the sign-in fragments ask of their host activity.
 */
public interface SignListener {

    void mobileSign(SignData signData);

    void signWithPassword(SignData signData);

    void getSignCode(String mobile);

    void showPasswordLogin(boolean show);

    void signInWithWeChat();

    void toForgetPasswordPage();
}
