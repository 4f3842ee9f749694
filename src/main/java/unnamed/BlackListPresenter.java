/*
 * Presenter for the blacklist screen. loadData requests the whole list and passes it to
 * onDataLoaded, and unblock posts a removal for one user and then tells the view to drop that row.
 */
package unnamed;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The message blacklist: loads it, and takes a user off it.
 */
public class BlackListPresenter extends ListContract.Presenter<User, UserListener> {

    private final BlackListService api = ApiClient.create(BlackListService.class);

    public BlackListPresenter(UserListener view) {
        super(view);
    }

    @Override
    public void loadData(final boolean refresh) {
        // The list is requested without a cursor or a page, and refresh is only passed on to
        // onDataLoaded.
        addDisposable(api.listBlackList()
                .compose(new RequestTransformer<CommonList<User>>())
                .subscribeWith(new EntitySubscriber<CommonList<User>>(getView()) {
                    @Override
                    public void onNext(CommonList<User> page) {
                        onDataLoaded(page, refresh);
                    }
                }));
    }

    public void unblock(final User user) {
        Map<String, Object> body = new HashMap<>();
        // black false asks for removal from the blacklist, and target_user_id names the user.
        body.put("black", false);
        body.put("target_user_id", user.getUser_id());
        addDisposable(api.updateBlackList(body)
                .compose(new RequestTransformer<String>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // Runs only after the server confirms: a message is shown and, if the view
                        // is still there, the user's row is removed.
                        ToastUtil.show("移出黑名单成功");
                        if (getView() != null) getView().delete(user);
                    }
                }));
    }

    /** The user came back from the profile, whose blacklist state may have changed there. */
    public void refresh(User user) {
        // Reloads the whole list from the server rather than updating only this user.
        loadData(true);
    }
}
