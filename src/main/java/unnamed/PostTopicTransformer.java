/*
 * Turns each list of uploaded files into a createTopic request and emits the server's String
 * result. The topic body is either built from the given fields or supplied whole by the caller.
 * For every upstream list, setupMedia attaches the files to that same body, which is logged as
 * JSON and then posted through RequestTransformer.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.post.PostTopicData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;
import io.reactivex.functions.Function;

public class PostTopicTransformer implements ObservableTransformer<List<? extends WitsFile>, String> {
    /**
     * One instance is shared by every emission, and each emission mutates it again through
     * setupMedia.
     */
    private PostTopicData postData;

    public PostTopicTransformer(int circleId, int questionId, String content, String contentType) {
        postData = new PostTopicData();
        postData.circle_id = circleId;
        postData.question_id = questionId;
        postData.content = content;
        postData.type = contentType;
    }

    /**
     * Stores the caller's object itself, so the media set up in apply is also visible to the
     * caller.
     */
    public PostTopicTransformer(PostTopicData topicData) {
        postData = topicData;
    }

    @Override
    public ObservableSource<String> apply(Observable<List<? extends WitsFile>> upstream) {
        return upstream
                .flatMap(new Function<List<? extends WitsFile>, ObservableSource<PostTopicData>>() {
                    @Override
                    public ObservableSource<PostTopicData> apply(List<? extends WitsFile> witsFiles) throws Exception {
                        Logger.debug(JSON.toJSONString(witsFiles));
                        postData.setupMedia(witsFiles);
                        Logger.debug(JSON.toJSONString(postData));
                        // Wrapping one value with just inside flatMap behaves like a map here.
                        return Observable.just(postData);
                    }
                })
                .flatMap(new Function<PostTopicData, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(PostTopicData data) throws Exception {
                        // Creates a TopicLikeApi proxy on every emission.
                        return ApiClient.create(TopicLikeApi.class)
                                .createTopic(data)
                                .compose(new RequestTransformer<String>());
                    }
                });
    }
}
