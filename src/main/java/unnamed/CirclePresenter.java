/*
 * Drives a circle screen: each public method builds a Retrofit request from the API proxies made
 * in the constructor, runs it through RequestTransformer, and hands the result to the attached
 * CircleView. Settings changes send a parameter map and report the outcome through a view callback
 * from both onNext and onError. Most subscriptions go through addSubscription so the base
 * presenter can track them. Each callback checks getView() for null, so a response that arrives
 * with no view attached does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.SignData;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberList;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class CirclePresenter extends AbsPresenter<CirclePresenter.CircleView> {

  CircleApi circleApi;
  MemberApi memberApi;
  UserApi userApi;

  public CirclePresenter(CirclePresenter.CircleView iView) {
    super(iView);
    // The three API proxies are created once here and reused by every request except
    // setCommentForbidden, which creates its own CircleApi.
    circleApi = ApiClient.create(CircleApi.class);
    memberApi = ApiClient.create(MemberApi.class);
    userApi = ApiClient.create(UserApi.class);
  }

  public void loadDetail(int circleId) {
    // Circle ids 1 and 2 get only the detail request; every other id also loads members and shows
    // both.
    if (circleId == 1 || circleId == 2) {
      addSubscription(
          circleApi.getCircleDetail(circleId)
              .compose(new RequestTransformer<>())
              .filter(new ResultFilter<CircleDetail>())
              .subscribeWith(new EntitySubscriber<CircleDetail>(getView()) {
                @Override public void onNext(CircleDetail detail) {
                  if (getView() != null) {
                    getView().showDetail(detail);
                  }
                }
              }));
    } else {
      Observable<CircleDetail> detail =
          circleApi.getCircleDetail(circleId)
              .compose(new RequestTransformer<>())
              .filter(new ResultFilter<CircleDetail>());
      Observable<MemberList> memberList =
          memberApi.getMembers(circleId, null, 20).compose(new RequestTransformer<>());
      // Shows the detail first, then hands the member list on to the subscriber
      Observable.zip(detail, memberList, (circleDetail, listMemberEntity) -> {
        if (getView() != null) {
          getView().showDetail(circleDetail);
        }
        return listMemberEntity;
      }).subscribeWith(new EntitySubscriber<MemberList>(getView()) {
        @Override public void onNext(MemberList ms) {
          if (getView() != null) {
            getView().showMembers(ms);
          }
        }
      });
    }
  }

  public void loadMembers(int circleId) {
    addSubscription(memberApi.getMembers(circleId, null, 20)
        .compose(new RequestTransformer<>())
        .subscribeWith(new EntitySubscriber<MemberList>() {
          @Override public void onNext(MemberList ms) {
            if (getView() != null) {
              getView().showMembers(ms);
            }
          }
        }));
  }

  public void leaveCircle(int circleId) {
    Map<String, Object> params = new HashMap<>();
    params.put("circle_id", circleId);
    // Only success reaches the view; a failure is left to EntitySubscriber's own onError.
    addSubscription(memberApi.quitCircle(params).compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>() {
      @Override public void onNext(String data) {
        if (getView() != null) {
          getView().onLeaveSuccess();
        }
      }
    }));
  }

  public void setAllowShareTopic(int circleId, boolean flag) {
    Map<String, Object> params = new HashMap<>();
    params.put("circle_id", circleId);
    params.put("allow_share_topic", flag);
    // The boolean passed to onShareTopicChanged says whether the request succeeded, not the
    // requested value of flag, so the view must map it back itself.
    addSubscription(circleApi.updateTopicShare(params).compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>() {
      @Override public void onNext(String data) {
        if (getView() != null) {
          getView().onShareTopicChanged(true);
        }
      }

      @Override public void onError(Throwable throwable) {
        // super.onError runs first so the base subscriber's error handling still happens before
        // the view hears of the failure.
        super.onError(throwable);
        if (getView() != null) {
          getView().onShareTopicChanged(false);
        }
      }
    }));
  }

  public void setPushEnabled(int circleId, boolean flag) {
    Map<String, Object> params = new HashMap<>();
    params.put("circle_id", circleId);
    params.put("is_pushed", flag);
    // Same reporting as setAllowShareTopic: true on success and false on error, whatever flag was.
    addSubscription(memberApi.updatePush(params).compose(new RequestTransformer<>()).subscribeWith(new EntitySubscriber<String>() {
      @Override public void onNext(String data) {
        if (getView() != null) {
          getView().onPushChanged(true);
        }
      }

      @Override public void onError(Throwable throwable) {
        super.onError(throwable);
        if (getView() != null) {
          getView().onPushChanged(false);
        }
      }
    }));
  }

  public void setCommentForbidden(int circleId, boolean flag) {
    Map<String, Object> params = new HashMap<>();
    params.put("id", circleId);
    // Encoded as 2 when flag is true and 1 when it is false.
    params.put("is_forbidden_create_comment_value", flag ? 2 : 1);
    addSubscription(ApiClient.create(CircleApi.class)
        .updateSetting(params)
        .compose(new RequestTransformer<>())
        .subscribeWith(new EntitySubscriber<String>() {
          @Override public void onNext(String data) {
            if (getView() != null) {
              // Unlike the share and push setters, this reports the setting now in effect: flag on
              // success, and the previous value !flag on error.
              getView().onCommentForbiddenChanged(flag);
            }
          }

          @Override public void onError(Throwable throwable) {
            super.onError(throwable);
            if (getView() != null) {
              getView().onCommentForbiddenChanged(!flag);
            }
          }
        }));
  }

  public void loadSignUser(String uid) {
    addSubscription(userApi.getSignUser(uid)
        .compose(new RequestTransformer<>())
        .subscribeWith(new EntitySubscriber<SignData.SignUser>(getView()) {
          @Override public void onNext(SignData.SignUser signUser) {
            if (getView() != null) {
              getView().showSignUser(signUser);
            }
          }
        }));
  }

  /**
   * After the name update succeeds, an empty or all-blank name triggers a reload of the sign user,
   * whose stored name then reaches listeners and the view through onNext; any other name is
   * applied locally at once without a second request. displayName must not be null, because it is
   * trimmed.
   */
  public void updateDisplayName(int circleId, String displayName, long userId) {
    Map<String, Object> params = new HashMap<>();
    params.put("circle_id", circleId);
    params.put("display_name", displayName);
    params.put("user_id", userId);
    addSubscription(memberApi.updateDisplayName(params)
        .compose(new RequestTransformer<>())
        .flatMap(new Function<String, Observable<SignData.SignUser>>() {
          @Override public Observable<SignData.SignUser> apply(String s)
              throws Exception {
            if (TextUtils.isEmpty(displayName.trim())) {
              return userApi.getSignUser(circleId + "").compose(new RequestTransformer<>());
            }
            SignData.SignUser user = new SignData.SignUser();
            // The uid is filled from userId.
            user.uid = userId + "";
            user.setDisplay_name(displayName);
            // Posts under the same event code used in onNext, so subscribers get one kind of
            // message whichever branch runs.
            MessageCenter.getInstance().post(8388608, user);
            if (getView() != null) {
              getView().showDisplayName(displayName);
            }
            return null;
          }
        })
        .subscribeWith(new SimpleObserver<SignData.SignUser>() {
          @Override public void onNext(SignData.SignUser signUser) {
            MessageCenter.getInstance().post(8388608, signUser);
            if (getView() != null) {
              getView().showDisplayName(signUser.display_name);
            }
          }
        }));
  }

  /**
   * Callbacks the presenter drives; each is invoked only while getView() is non-null.
   */
  public interface CircleView extends IBaseNetView {

    void showDetail(CircleDetail detail);

    void showMembers(MemberList members);

    void showSignUser(SignData.SignUser signUser);

    void onLeaveSuccess();

    void showDisplayName(String name);

    void onShareTopicChanged(boolean flag);

    void onPushChanged(boolean flag);

    void onCommentForbiddenChanged(boolean flag);
  }
}
