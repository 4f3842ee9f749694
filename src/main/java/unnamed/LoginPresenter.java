/*
 * Sends a login code and fetches user info through LoginApi, reporting to a LoginView.
 * loginWithCode posts the code in a "code" field and reports true on a response and false on an
 * error. fetchUserInfo reads "info_str" from the returned JSON and shows it only when it is not
 * empty. Each view callback first checks that getView is not null.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends AbsPresenter<LoginPresenter.LoginView> {

    /**
     * The field is set during construction, so ApiClient's base URL must be set before a
     * LoginPresenter is created, or ApiClient throws.
     */
    private LoginApi api = ApiClient.create(LoginApi.class);

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void loginWithCode(String code) {
        Map<String, String> param = new HashMap<>();
        param.put("code", code);
        api.loginByCode(param)
                .compose(new RequestTransformer<String>())
                .subscribe(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Logger.print(s);
                        // The view is checked for null, as in fetchUserInfo.
                        if (LoginPresenter.this.getView() != null) {
                            LoginPresenter.this.getView().onLoginResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so the base subscriber handles the error
                        // before the view hears of the failure.
                        super.onError(e);
                        if (LoginPresenter.this.getView() != null) {
                            LoginPresenter.this.getView().onLoginResult(false);
                        }
                    }
                });

    }

    public void fetchUserInfo() {
        api.fetchInfo()
                .compose(new RequestTransformer<String>())
                .subscribe(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Logger.print(s);
                        // A missing "info_str" gives null, which the empty check then drops.
                        String info = JSON.parseObject(s).getString("info_str");
                        if (!TextUtils.isEmpty(info) && LoginPresenter.this.getView() != null) {
                            LoginPresenter.this.getView().showInfo(info);
                        }
                    }
                });

    }

    public interface LoginView extends IBaseNetView {

        /**
         * 通过code请求用户授权信息的结果
         *
         * @param isSucc 请求是否成功
         */
        void onLoginResult(boolean isSucc);

        void showInfo(String info);
    }
}
