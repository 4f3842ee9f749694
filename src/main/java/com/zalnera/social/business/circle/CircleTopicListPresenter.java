/*
 * Fetches a circle's detail, joins or leaves the circle, and pages through its topics. Each answer
 * goes to whichever of the view interfaces the attached view implements. Every request goes
 * through RequestTransformer and an EntitySubscriber on the current view, and is registered with
 * addDisposable. The first topic page is chained after the detail: loadTopics fetches the detail,
 * caches and shows it, and only then asks for topics with an empty cursor. Later pages come from
 * loadMore, with the cursor and the detail the caller already holds.
 */
package com.zalnera.social.business.circle;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.circle.MemberAttend;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.topic.TopicList;

import java.util.HashMap;
import java.util.Map;

import unnamed.AbsPresenter;
import unnamed.ApiClient;
import unnamed.CircleApi;
import unnamed.CircleHub;
import unnamed.MemberApi;
import unnamed.RequestTransformer;
import unnamed.TopicLikeApi;

/**
 * A circle's page: its detail (kept in CircleHub for the topic lists), joining and leaving it, and
 * its topics page by page with the list's filter (topic_type, topic_owner). Its view is the circle
 * page (CircleView, TopicView, PayView) or one of its topic lists (ICircleTopicListView).
 */
public class CircleTopicListPresenter extends AbsPresenter<IBaseNetView> {

    public interface CircleView extends IBaseNetView {
        void showCircleDetail(CircleDetail circleDetail);

        void onAttendSuccess(String info);

        void onQuitSuccess();
    }

    public interface TopicView extends IBaseNetView {
        void showTopicList(TopicList topicList);
    }

    public interface PayView extends IBaseNetView {
        void onPayResult(PayResult result);
    }

    /**
     * A view may implement several of these interfaces, and each callback checks every interface
     * separately. A view that is both a CircleView and an ICircleTopicListView therefore gets the
     * detail twice, once per method.
     */
    public interface ICircleTopicListView extends IBaseNetView {
        void showDetail(CircleDetail detail);

        void showTopicList(TopicList topics);

        void quitSuccess();
    }

    /**
     * Sent as the page size with every page request, both for the first page and for each later
     * cursor.
     */
    private static final int PAGE_SIZE = 20;

    private final CircleApi circleApi = ApiClient.create(CircleApi.class);
    private final MemberApi memberApi = ApiClient.create(MemberApi.class);
    private final TopicLikeApi topicApi = ApiClient.create(TopicLikeApi.class);

    public CircleTopicListPresenter(IBaseNetView view) {
        super(view);
    }

    /**
     * Public entry with no follow-up step; the detail is still cached in CircleHub and shown.
     */
    public void loadCircleDetail(int circleId) {
        loadCircleDetail(circleId, null);
    }

    /**
     * afterCached runs only after the detail has arrived, been cached and been shown. If the
     * request fails, onNext is not reached, so afterCached does not run and the topic list gets no
     * first page.
     */
    private void loadCircleDetail(int circleId, Runnable afterCached) {
        addDisposable(circleApi.getCircleDetail(circleId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CircleDetail>(getView()) {
                    @Override
                    public void onNext(CircleDetail detail) {
                        // Cached before any view callback or afterCached runs, so the cache is
                        // updated first.
                        CircleHub.Companion.cacheDetail(detail);
                        IBaseNetView view = getView();
                        if (view instanceof CircleView) {
                            ((CircleView) view).showCircleDetail(detail);
                        }
                        if (view instanceof ICircleTopicListView) {
                            ((ICircleTopicListView) view).showDetail(detail);
                        }
                        if (afterCached != null) {
                            afterCached.run();
                        }
                    }
                }));
    }

    /** Joins a free circle; info is the applicant's message (empty for a direct join). */
    public void attendCircle(int circleId, String info) {
        MemberAttend attend = new MemberAttend();
        attend.circle_id = circleId;
        attend.reason = info;
        rejoinCircle(attend);
    }

    /**
     * Sends the given MemberAttend as it is; attendCircle builds one with only circle_id and
     * reason. Only a CircleView hears of success, with the server's string; an
     * ICircleTopicListView gets no callback here.
     */
    public void rejoinCircle(MemberAttend attend) {
        addDisposable(memberApi.attend(attend)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String info) {
                        if (getView() instanceof CircleView) {
                            ((CircleView) getView()).onAttendSuccess(info);
                        }
                    }
                }));
    }

    public void quitCircle(int circleId) {
        // The quit request takes a plain map whose only key is circle_id, unlike attend, which
        // sends a MemberAttend.
        Map<String, Object> params = new HashMap<>();
        params.put("circle_id", circleId);
        addDisposable(memberApi.quit(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        IBaseNetView view = getView();
                        if (view instanceof CircleView) {
                            ((CircleView) view).onQuitSuccess();
                        }
                        if (view instanceof ICircleTopicListView) {
                            ((ICircleTopicListView) view).quitSuccess();
                        }
                    }
                }));
    }

    /** The first page, after the circle's detail (which the list needs for its rows). */
    public void loadTopics(int circleId, Map<String, Object> filter) {
        // An empty cursor asks for the first page. The page request is made from inside the
        // detail's onNext, so it starts only after the detail arrived.
        loadCircleDetail(circleId, () -> loadPage(circleId, "", filter));
    }

    public void loadMore(CircleDetail detail, String cursor, Map<String, Object> filter) {
        // A null detail (not loaded yet) makes this call do nothing; the circle id is taken from
        // the detail.
        if (detail != null) {
            loadPage(detail.id, cursor, filter);
        }
    }

    /**
     * filter is passed to the API unchanged. The result goes to TopicView and
     * ICircleTopicListView, never to a view that is only a CircleView.
     */
    private void loadPage(int circleId, String cursor, Map<String, Object> filter) {
        addDisposable(topicApi.getCircleTopicsWithFilter(circleId, cursor, PAGE_SIZE, filter)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<TopicList>(getView()) {
                    @Override
                    public void onNext(TopicList topics) {
                        IBaseNetView view = getView();
                        if (view instanceof TopicView) {
                            ((TopicView) view).showTopicList(topics);
                        }
                        if (view instanceof ICircleTopicListView) {
                            ((ICircleTopicListView) view).showTopicList(topics);
                        }
                    }
                }));
    }
}
