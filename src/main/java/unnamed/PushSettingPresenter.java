/*
 * Backs a push-settings screen: it loads the user's joined circles and sign data, toggles push for
 * one circle, and toggles pushing overall. Each call goes through RequestTransformer into an
 * EntitySubscriber registered with addSubscription. Unlike CircleMemberPresenter, these
 * subscribers are created without the view. The two update calls report success or failure as a
 * boolean, so the view can keep or undo a toggle.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleList;

import java.util.HashMap;
import java.util.Map;

public class PushSettingPresenter extends AbsPresenter<PushSettingPresenter.CircleSettingView> {
    private CircleApi circleService = ApiClient.create(CircleApi.class);
    private PushApi pushService = ApiClient.create(PushApi.class);
    private UserApi signService = ApiClient.create(UserApi.class);
    private MemberApi circleManageService = ApiClient.create(MemberApi.class);

    public PushSettingPresenter(CircleSettingView view) {
        super(view);
    }


    public void loadCircleList(String curId) {
        // Always requests 20 circles relative to curId.
        addSubscription(circleService.getJoinedCircles(curId, 20)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CircleList>() {
                    @Override
                    public void onNext(CircleList data) {
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().showCircleList(data);
                        }
                    }
                }));
    }

    public void loadSignUser() {
        addSubscription(signService.getSignUser()
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>() {
                    @Override
                    public void onNext(SignData.SignUser data) {
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().showSignUser(data);
                        }
                    }
                }));
    }


    /**
     * index is not sent to the server; it is only echoed back to identify the row. For example,
     * updatePushSetting(7, true, 3) sends circle_id 7 and is_pushed true, then calls
     * onPushResult(true, 3) or onPushResult(false, 3).
     */
    public void updatePushSetting(int circleId, boolean isPush, final int index) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("circle_id", circleId);
        map.put("is_pushed", isPush);
        addSubscription(circleManageService.updateCirclePush(map)
                .compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().onPushResult(true, index);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the view is told the update
                        // failed.
                        super.onError(e);
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().onPushResult(false, index);
                        }
                    }
                }));
    }

    public void updateAllowPushing(boolean allowPushing) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The body carries only allow_pushing; the result reaches the view through
        // onAllowPushingUpdated.
        map.put("allow_pushing", allowPushing);
        addSubscription(pushService.setAllowPushing(map)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String data) {
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().onAllowPushingUpdated(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (PushSettingPresenter.this.getView() != null) {
                            PushSettingPresenter.this.getView().onAllowPushingUpdated(false);
                        }
                    }
                }));
    }

    /**
     * The push-setting methods report through callbacks whose boolean is false after an error.
     */
    public interface CircleSettingView extends IBaseNetView {
        void onPushResult(boolean result, int index);

        void showSignUser(SignData.SignUser signUser);

        void showCircleList(CircleList data);

        void onAllowPushingUpdated(boolean successful);
    }
}
