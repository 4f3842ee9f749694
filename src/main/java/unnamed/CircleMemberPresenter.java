/*
 * Loads data for another user's profile within a circle and hands each result to a
 * CircleMemberView. There are four network calls: signed-in status, the user's topics, the user's
 * circles, and a blacklist toggle. Each service proxy comes from ApiClient, and each response goes
 * through RequestTransformer and then an EntitySubscriber built with the view. loadSignUser,
 * loadTopics and updateBlacklist register their subscriptions through addSubscription.
 * loadCircleList subscribes directly.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleList;
import com.zalnera.social.bean.topic.TopicList;
import com.zalnera.social.ui.setting.SignUserConsumer;

import java.util.HashMap;
import java.util.Map;

public class CircleMemberPresenter extends AbsPresenter<CircleMemberPresenter.CircleMemberView> {
    CircleApi circleService = ApiClient.create(CircleApi.class);
    private TopicLikeApi topicService = ApiClient.create(TopicLikeApi.class);
    private UserApi signService = ApiClient.create(UserApi.class);
    private BlackListService blacklistService = ApiClient.create(BlackListService.class);


    public CircleMemberPresenter(CircleMemberView view) {
        super(view);
    }

    public void loadSignUser(String userId, String circleId) {
        // SignUserConsumer runs on each emitted sign user before onNext passes it to the view.
        addSubscription(signService.getCircleSignUser(userId, circleId)
                .compose(new RequestTransformer<>())
                .doOnNext(new SignUserConsumer())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>(getView()) {
                            @Override
                            public void onNext(SignData.SignUser data) {
                                // The view can be detached before the response arrives, so results
                                // are delivered only while it is present.
                                if (CircleMemberPresenter.this.getView() != null) {
                                    CircleMemberPresenter.this.getView().showSignUser(data);
                                }
                            }
                        }
                ));
    }


    public void loadTopics(String userId, String curId) {
        // Always asks for 20 topics relative to curId.
        addSubscription(topicService.getUserTopics(userId, curId, 20)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<TopicList>(getView()) {
                    @Override
                    public void onNext(TopicList data) {
                        if (CircleMemberPresenter.this.getView() != null) {
                            CircleMemberPresenter.this.getView().showTopics(data);
                        }
                    }
                }));
    }

    public void updateBlacklist(final boolean isBlacked, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("black", isBlacked);
        // Long.valueOf throws NumberFormatException for a non-numeric or null userId, and that
        // happens before any request is made.
        map.put("target_user_id", Long.valueOf(userId));
        addSubscription(blacklistService.updateBlackList(map)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                       @Override
                       public void onNext(String s) {
                           // The toast reads "added to blacklist successfully" when isBlacked is
                           // true and "removed from blacklist successfully" otherwise.
                           ToastUtil.show((isBlacked ? "加入" : "移出") + "黑名单成功");
                           CircleMemberPresenter.this.getView().onBlacklistUpdated(isBlacked);
                       }
                   }
                ));
    }

    public void loadCircleList(String curId, int userId) {
        // Here userId is an int, while the other methods take it as a String. The Disposable from
        // subscribe is not passed to addSubscription.
        circleService.getCirclesOfOthers(userId, curId)
                .compose(new RequestTransformer<>())
                .subscribe(new EntitySubscriber<CircleList>(getView()) {
                    @Override
                    public void onNext(CircleList circleList) {
                        CircleMemberView view = CircleMemberPresenter.this.getView();
                        if (view != null) {
                            view.showCircleList(circleList);
                        }
                    }
                });
    }

    /**
     * Callbacks the presenter drives; the network error and loading handling comes from
     * IBaseNetView through EntitySubscriber.
     */
    public interface CircleMemberView extends IBaseNetView {
        void showSignUser(SignData.SignUser signUser);

        void showTopics(TopicList data);

        void showCircleList(CircleList cList);

        void onBlacklistUpdated(boolean isBlacked);
    }
}
