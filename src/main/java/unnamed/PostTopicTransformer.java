package unnamed;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.bean.post.PostTopicData;

import io.reactivex.PRN;
import io.reactivex.Prn;
import io.reactivex.pRN;

import java.util.List;
import io.reactivex.functions.Function;

/**
 * Turns the uploaded file list into a createTopic request that emits a String.
 */
public class PostTopicTransformer implements PRN<List<? extends WitsFile>, String> {
    private PostTopicData postData;

    public PostTopicTransformer(int circleId, int questionId, String content, String contentType) {
        postData = new PostTopicData();
        postData.circle_id = circleId;
        postData.question_id = questionId;
        postData.content = content;
        postData.type = contentType;
    }

    /**
     * The given object is used as is. setupMedia is later called on this same instance.
     */
    public PostTopicTransformer(PostTopicData topicData) {
        postData = topicData;
    }

    @Override
    public pRN<String> a(Prn<List<? extends WitsFile>> upstream) {
        return upstream
                .p(new Function<List<? extends WitsFile>, pRN<PostTopicData>>() {
                    @Override
                    public pRN<PostTopicData> apply(List<? extends WitsFile> witsFiles) throws Exception {
                        // Logs the files and then the post data as JSON, before and after
                        // setupMedia.
                        Logger.debug(JSON.toJSONString(witsFiles));
                        postData.setupMedia(witsFiles);
                        Logger.debug(JSON.toJSONString(postData));
                        return Prn.m(postData);
                    }
                })
                .p(new Function<PostTopicData, pRN<String>>() {
                    @Override
                    public pRN<String> apply(PostTopicData data) throws Exception {
                        // A new TopicLikeApi is created for every emission.
                        return ApiClient.create(TopicLikeApi.class)
                                .createTopic(data)
                                .a(new RequestTransformer());
                    }
                });
    }
}
