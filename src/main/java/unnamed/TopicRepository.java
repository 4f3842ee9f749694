/*
 * Builds the topic detail request with RequestTransformer and returns it unsubscribed, so the
 * caller subscribes and owns its disposal.
 */
package unnamed;

import com.zalnera.social.bean.topic.TopicDetailEntity;

import io.reactivex.Observable;

/**
 * Where the screens load a topic from: the topic API (data on the main thread).
 */
public class TopicRepository {

    public static Observable<TopicDetailEntity> getTopicDetail(String topicId) {
        return ApiClient.create(TopicLikeApi.class).getTopicDetail(topicId)
                .compose(new RequestTransformer<>());
    }
}
