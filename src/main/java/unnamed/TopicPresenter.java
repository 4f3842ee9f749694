/*
 * Sends topic and question actions to the server through two API clients and reports the results
 * to a TopicView or to MessageCenter. Each method builds a parameter map, composes the call with
 * RequestTransformer, subscribes an EntitySubscriber built from the current view and hands the
 * subscription to addSubscription from AbsPresenter. Callbacks that call the view first check
 * getView() for null, so a response that arrives while no view is attached is dropped. Like and
 * collect changes are posted to MessageCenter instead, without that check.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.CollectStatus;
import com.zalnera.social.bean.LikeStatus;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.quora.Question;

import java.util.HashMap;
import java.util.Map;

public class TopicPresenter extends AbsPresenter<TopicPresenter.TopicView> {
    /**
     * Both API clients are created per presenter through ApiClient.create.
     */
    private TopicLikeApi topicApi = ApiClient.create(TopicLikeApi.class);
    private QuestionApi answerApi = ApiClient.create(QuestionApi.class);

    public TopicPresenter(TopicView topicView) {
        super(topicView);
    }

    /**
     * Sends topicId both as the path argument and as a numeric topic_id in the body of
     * topicApi.deleteTopic, then calls onTopicAdded on success. Long.valueOf throws
     * NumberFormatException for a non-numeric id before any request is made.
     */
    public void addTopic(final String topicId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("topic_id", Long.valueOf(topicId));
        addSubscription(topicApi.deleteTopic(topicId, params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (TopicPresenter.this.getView() != null) {
                            TopicPresenter.this.getView().onTopicAdded();
                        }
                    }
                }));
    }

    /**
     * The id s is parsed as a long twice, for the path and for the body; the view gets the sticky
     * value that was sent, not a value read from the response.
     */
    public void setTopicSticky(String s, final boolean sticky) {
        Map<String, Object> params = new HashMap<>();
        params.put("sticky", sticky);
        params.put("topic_id", Long.valueOf(s));
        addSubscription(topicApi.setSticky(Long.valueOf(s), params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (TopicPresenter.this.getView() != null) {
                            TopicPresenter.this.getView().onStickyChanged(sticky);
                        }
                    }
                }));
    }

    /**
     * Logs the request arguments as JSON, then requests the premium answer and parses the response
     * string as a JSON object.
     */
    public void viewAnswer(int questionId, String answerId) {
        Question.ViewAnswer args = new Question.ViewAnswer(questionId, answerId);
        Logger.log(JSON.toJSONString(args));
        addSubscription(answerApi.viewPremiumAnswer(args)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (TopicPresenter.this.getView() == null) {
                            return;
                        }
                        JSONObject obj = JSON.parseObject(s);
                        // An empty object is shown to the user as a failure toast; any other
                        // object becomes a PayResult through PayResult.getPayResult and goes to
                        // onPayResult.
                        if (obj.isEmpty()) {
                            ToastUtil.show("围观问题失败");
                        } else {
                            PayResult payResult = PayResult.getPayResult(obj);
                            TopicPresenter.this.getView().onPayResult(payResult);
                        }
                    }
                }));
    }

    /**
     * The request inverts mine: favourite is sent as !mine and, on success, LikeStatus(topicId,
     * !mine) is posted under code 256. For example, mine true sends favourite false and posts
     * false.
     */
    public void toggleLike(final boolean mine, final String topicId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("resource_id", Long.valueOf(topicId));
        params.put("resource_type", "topic");
        params.put("favourite", !mine);
        addSubscription(topicApi.favouriteTopic(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        // Posts whether or not a view is attached, so listeners hear the change
                        // even after the view is gone.
                        MessageCenter.getInstance().post(256, new LikeStatus(topicId, !mine));
                    }
                }));
    }

    /**
     * Loads a question by numeric id and passes it to onQuestionLoaded when a view is still
     * attached.
     */
    public void loadQuestion(int id) {
        addSubscription(answerApi.getQuestion(id)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<Question>(getView()) {
                    @Override
                    public void onNext(Question question) {
                        if (TopicPresenter.this.getView() != null) {
                            TopicPresenter.this.getView().onQuestionLoaded(question);
                        }
                    }
                }));
    }

    /**
     * Like setTopicSticky, the id is parsed for both the path and the body, and the view gets the
     * previewable value that was sent.
     */
    public void setPreviewable(final String topicId, final boolean previewable) {
        Map<String, Object> params = new HashMap<>();
        params.put("previewable", previewable);
        params.put("topic_id", Long.valueOf(topicId));
        addSubscription(topicApi.setPreviewable(Long.valueOf(topicId), params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        if (TopicPresenter.this.getView() != null) {
                            TopicPresenter.this.getView().onPreviewableChanged(previewable);
                        }
                    }
                }));
    }

    /**
     * Calls topicApi.createReport with resource_type topic and an empty content string; the
     * response is only logged and the view is never told.
     */
    public void replyTopic(final String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("resource_id", Long.valueOf(topicId));
        params.put("content", "");
        params.put("resource_type", "topic");
        addSubscription(topicApi.createReport(params)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String s) {
                        Logger.log(JSON.toJSONString(s));
                    }
                }));
    }

    /**
     * collected picks the call: true sends deleteCollection and posts CollectStatus(topicId,
     * false) under code 200, while false sends saveCollection and posts true. Both branches send
     * the same params, so only the endpoint and the posted flag differ.
     */
    public void toggleCollect(boolean collected, final String topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("resource_id", Long.valueOf(topicId));
        params.put("resource_type", "topic");
        if (collected) {
            addSubscription(topicApi.deleteCollection(params)
                    .compose(new RequestTransformer<>())
                    .subscribeWith(new EntitySubscriber<String>(getView()) {
                        @Override
                        public void onNext(String s) {
                            MessageCenter.getInstance().post(200, new CollectStatus(topicId, false));
                        }
                    }));
        } else {
            addSubscription(topicApi.saveCollection(params)
                    .compose(new RequestTransformer<>())
                    .subscribeWith(new EntitySubscriber<String>(getView()) {
                        @Override
                        public void onNext(String s) {
                            MessageCenter.getInstance().post(200, new CollectStatus(topicId, true));
                        }
                    }));
        }

    }


    /**
     * Success callbacks the presenter calls; extending IBaseNetView lets the same view be passed
     * to every EntitySubscriber.
     */
    public interface TopicView extends IBaseNetView {
        void onPreviewableChanged(boolean previewable);

        void onTopicAdded();

        void onStickyChanged(boolean sticky);

        void onQuestionLoaded(Question question);

        void onPayResult(PayResult payResult);
    }
}
