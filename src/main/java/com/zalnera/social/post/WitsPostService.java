/*
 * Runs one post per intent on the IntentService worker. The start methods pack the PostTopicData
 * and an optional file list into extras, and onHandleIntent reads them back. It then chains
 * upload, topic creation and detail loading in one Observable. upload asks for tokens only for
 * files whose key is empty, then passes the whole original list on, so files uploaded earlier
 * still reach PostTopicTransformer. Only when the topic detail arrives are the draft deleted, the
 * topic posted and the toast shown; if any step fails, all three are skipped and the draft stays.
 */
package com.zalnera.social.post;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.social.bean.UploadToken;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.file.WitsVoice;
import com.zalnera.social.bean.post.PostTopicData;
import com.zalnera.social.bean.post.TopicType;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import unnamed.ApiClient;
import unnamed.PostTopicTransformer;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;
import unnamed.SchedulerWrapper;
import unnamed.ToastUtil;
import unnamed.TopicRepository;
import unnamed.UploadApi;
import unnamed.UploadTokenTransformer;

/**
 * Publishes a post in the background, as the post screens hand it over (text, photos, files or a
 * voice): photos are scaled down, every file not uploaded yet gets an upload token from the server
 * and is sent to the file store (FileUploadHelper), then the topic is created with the files
 * (PostTopicTransformer). The new topic is loaded and told to the screens as message 128 (a new
 * topic), and the draft of the post is dropped.
 */
public class WitsPostService extends IntentService {

    /** MessageCenter message of a new topic (its data: the TopicDetailEntity). */
    public static final int MESSAGE_NEW_TOPIC = 128;

    /**
     * Extra keys shared by start and onHandleIntent; the files extra is absent for a text post.
     */
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_FILES = "files";

    public WitsPostService() {
        super("WitsPostService");
    }

    public static void startTextPost(Context context, PostTopicData data) {
        start(context, data, null);
    }

    public static void startPhotoPost(Context context, PostTopicData data, ArrayList<WitsImageInfo> photos) {
        // The photos are copied into a new ArrayList<WitsFile> because start takes that list type.
        start(context, data, new ArrayList<WitsFile>(photos));
    }

    public static void startFilePost(Context context, PostTopicData data, ArrayList<WitsFile> files) {
        start(context, data, files);
    }

    public static void startVoiceFilePost(Context context, PostTopicData data, WitsVoice voice) {
        // Sets the type on the caller's own data object before it is parcelled, so the caller sees
        // VOICE too.
        data.type = TopicType.VOICE;
        ArrayList<WitsFile> files = new ArrayList<>();
        files.add(voice);
        start(context, data, files);
    }

    private static void start(Context context, PostTopicData data, ArrayList<WitsFile> files) {
        Intent intent = new Intent(context, WitsPostService.class);
        intent.putExtra(EXTRA_DATA, data);
        // A null list leaves the extra out, and onHandleIntent then uses an empty list.
        if (files != null) {
            intent.putParcelableArrayListExtra(EXTRA_FILES, files);
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent or missing data ends the work with nothing posted.
        if (intent == null) return;
        final PostTopicData data = intent.getParcelableExtra(EXTRA_DATA);
        if (data == null) return;
        List<WitsFile> extra = intent.getParcelableArrayListExtra(EXTRA_FILES);
        final List<WitsFile> files = extra == null ? new ArrayList<>() : extra;
        // Order matters: files get their keys before PostTopicTransformer creates the topic from
        // data. Whatever the transformer emits is then passed to TopicRepository.getTopicDetail.
        Observable.<List<? extends WitsFile>>just(files)
                .compose(new SchedulerWrapper(this))
                .flatMap(this::upload)
                .compose(new PostTopicTransformer(data))
                .flatMap(TopicRepository::getTopicDetail)
                .subscribe(new EntitySubscriber<TopicDetailEntity>() {
                    @Override
                    public void onNext(TopicDetailEntity topic) {
                        // The draft kind is question_id != 0, the same split DraftStorage uses. A
                        // question_id of 5 deletes the circle's answer draft, and 0 deletes its
                        // topic draft.
                        DraftStorage.INSTANCE.delete(data.circle_id, data.question_id != 0);
                        MessageCenter.getInstance().post(MESSAGE_NEW_TOPIC, topic);
                        ToastUtil.show("发布成功");
                    }
                });
    }

    /** Files with no key yet (not uploaded while the post was written) are uploaded now. */
    private Observable<List<? extends WitsFile>> upload(final List<? extends WitsFile> files) {
        // For example, with three photos of which one already has a key, pending holds two, two
        // tokens are requested, and the map still emits all three.
        List<WitsFile> pending = new ArrayList<>();
        for (WitsFile file : files) {
            if (TextUtils.isEmpty(file.key)) pending.add(file);
        }
        if (pending.isEmpty()) {
            // With nothing pending, no token request is made at all.
            return Observable.just(files);
        }
        // map drops UploadTokenTransformer's result and emits the original list object, the same
        // files PostTopicTransformer then receives. subscribeOn io runs the token request off the
        // calling thread.
        return ApiClient.create(UploadApi.class)
                .getUploadToken(new UploadToken.UploadParams(pending.size(), true))
                .compose(new RequestTransformer<List<UploadToken>>(false))
                .compose(new UploadTokenTransformer(pending))
                .<List<? extends WitsFile>>map(uploaded -> files)
                .subscribeOn(SchedulerProvider.io());
    }
}
