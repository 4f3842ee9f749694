/*
 * Loads, caches and changes a topic's comments for a list view. loadData chooses the path from
 * displayMode. With the value-4 bit set, a refresh fetches a 4-item preview, which is shown
 * through showComments, and also fetches the 30-item list, which goes through onDataLoaded;
 * without that bit, a single 30-item page goes through onDataLoaded. Every loaded comment and
 * every comment posted for this topic is kept by id in commentCache, where the like, delete and
 * event handlers look it up again. toggleLike, deleteComment and toggleBan change local state only
 * inside their success callbacks.
 */
package com.zalnera.social.ui.topic.comment;

import android.support.v4.util.ArrayMap;

import com.zalnera.android.basic.app.fragment.list.ListContract;
import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.CreatorUser;
import com.zalnera.social.bean.LikeStatus;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ClickGuard;
import unnamed.CollectionUtils;
import unnamed.CommentApi;
import unnamed.CommentCache;
import unnamed.MemberApi;
import unnamed.RequestTransformer;
import unnamed.SimpleObserver;
import unnamed.TopicRepository;

public class CommentListPresenter extends ListContract.Presenter<CommentData, CommentListPresenter.CommentPresenterView> {

    private CommentApi commentApi = ApiClient.create(CommentApi.class);
    /**
     * Maps a comment id to its loaded CommentData. It is filled by every page load and by
     * new-comment events, loses an entry only on delete, and is never cleared, not even on
     * refresh.
     */
    private ArrayMap<String, CommentData> commentCache = new ArrayMap<>();

    // bit 4 set: on refresh the first comments are loaded as a separate page before the full list
    private int displayMode = 6;

    /**
     * The topic whose comments are loaded. The event handler parses it with Long.parseLong, so it
     * must be numeric or that handler throws NumberFormatException.
     */
    private String topicId;

    public CommentListPresenter(CommentPresenterView view, String topicId) {
        super(view);
        this.topicId = topicId;
        // The int passed with the observer is 134217728 + 16; 134217728 is the type that the like
        // case below matches.
        addDisposable(MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent value) {
                switch (value.type) {
                    case CommentCache.MESSAGE_COMMENT:
                        if (!(value.data instanceof CommentCache.CommentEvent)) return;
                        CommentCache.CommentEvent entity = (CommentCache.CommentEvent) value.data;
                        // Events for other topics are dropped before any view change.
                        if (entity.topicId != Long.parseLong(topicId)) return;
                        // Only type 1, a new comment, is handled here. It is inserted at the top
                        // of the view and cached so later like and delete calls can find it; any
                        // other type does nothing.
                        switch (entity.type) {
                            case 1:
                                view.addItem(0, entity.comment);
                                commentCache.put(entity.comment.id, entity.comment);
                                break;
                        }
                        break;
                    case 134217728:
                        // The payload carries a comment id and the new liked flag, as built in
                        // toggleLike.
                        LikeStatus likeStatus = (LikeStatus) value.data;
                        CommentData cache = commentCache.get(likeStatus.id);
                        // Only comments already loaded by this presenter are updated; a copy
                        // whose flag differs takes the new flag and count.
                        if(cache == null) return;
                        cache.applyLike(likeStatus.isLike);
                        break;

                }
            }
        }, 134217744));
    }

    /**
     * Replaces the mode read by loadData and loadCommentPage. Only the bit with value 4 is tested,
     * so 6 and 4 behave the same (6 & 4 = 4), while 2 selects the single-page path (2 & 4 = 0).
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Fetches 30 comments starting at the inherited cursor and hands them to onDataLoaded with
     * isRefresh. Because loadData nulls cursor on refresh, a refresh starts from the first
     * comment.
     */
    public void loadComments(boolean isRefresh) {
        addDisposable(commentApi.getComments(topicId, cursor, 30).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CommonList<CommentData>>(getView()) {
                    @Override
                    public void onNext(CommonList<CommentData> value) {
                        CommentListPresenter.this.onDataLoaded(value, isRefresh);
                        // Each returned item is cached by id so that like events and deleteComment
                        // can find it later.
                        Observable.fromIterable(value.items)
                            .subscribe(new SimpleObserver<CommentData>() {
                                @Override
                                public void onNext(CommentData commentData) {
                                    commentCache.put(commentData.id, commentData);
                                }
                            });

                    }
                }));
    }

    /**
     * Fetches count comments: from the start when isRefresh is true, and from cursor otherwise.
     */
    public void loadCommentPage(boolean isRefresh, int count) {
        addDisposable(commentApi.getComments(topicId, isRefresh ? null : cursor, count).compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<CommonList<CommentData>>(getView()) {
                    @Override
                    public void onNext(CommonList<CommentData> value) {
                        // Without the value-4 bit, this page is an ordinary list page given to
                        // onDataLoaded. With it, the page is a preview sent straight to
                        // showComments and is not merged through onDataLoaded.
                        if ((displayMode & 4) == 0) {
                            CommentListPresenter.this.onDataLoaded(value, isRefresh);
                        } else {
                            // The page counts as full when at least count items came back. With
                            // count 4, four or more items give true and three give false;
                            // CollectionUtils.size is used for the item count.
                            boolean hasMore = CollectionUtils.size(value.getItems()) >= count;
                            CommentListPresenter.this.getView().showComments(CollectionUtils.subList(value.items, 0, count - 1), hasMore);
                        }
                        Observable.fromIterable(value.items)
                                .subscribe(new SimpleObserver<CommentData>() {
                                    @Override
                                    public void onNext(CommentData commentData) {
                                        commentCache.put(commentData.id, commentData);
                                    }
                                });

                    }
                }));
    }

    /**
     * The topicId parameter shadows the field, so any topic can be requested. A true result from
     * ClickGuard.isFastClick for this topic's key skips the request entirely.
     */
    public void loadTopic(String topicId) {
        if (ClickGuard.isFastClick(topicId + "_topic")) return;

        addDisposable(TopicRepository
                .getTopicDetail(topicId)
                .subscribeWith(new EntitySubscriber<TopicDetailEntity>(getView()) {
                    @Override
                    public void onNext(TopicDetailEntity value) {
                        CommentListPresenter.this.getView().showTopic(value);
                    }
                }));
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            cursor = null;
        }

        // With the value-4 bit, a refresh issues two requests, the 4-item preview and the 30-item
        // list, while a load-more requests only the list. Without the bit, one 30-item page serves
        // both cases.
        if ((displayMode & 4) > 0) {
            if (isRefresh) {
                loadCommentPage(true, 4);
            }
            loadComments(isRefresh);
        } else {
            loadCommentPage(isRefresh, 30);
        }
    }

    /**
     * Sends the opposite of the current is_favourited as the requested state. Only on success is
     * the flag flipped and favourite_num moved by one: for example, a liked comment with 5 likes
     * becomes unliked with 4.
     */
    public void toggleLike(final CommentData comment) {
        final Map<String, Object> like = new HashMap<>();
        // Long.valueOf needs comment.id to be numeric; otherwise it throws before any request is
        // sent.
        like.put("resource_id", Long.valueOf(comment.id));
        like.put("resource_type", "comment");
        like.put("favourite", !comment.is_favourited);
        addDisposable(commentApi.favourite(like)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(getView()) {
                    @Override
                    public void onNext(String value) {
                        comment.is_favourited = !comment.is_favourited;
                        if (comment.is_favourited) {
                            comment.favourite_num++;
                        } else {
                            comment.favourite_num--;
                        }

                        // Broadcast so other presenters update their cached copy of the comment;
                        // this presenter receives it too and finds its copy already changed.
                        MessageCenter.getInstance()
                                .post(134217728,
                                        new LikeStatus(comment.id, comment.is_favourited));
                    }

                }));
    }

    /**
     * After the server confirms, the comment is looked up by id. If this presenter never loaded
     * it, nothing changes locally and no removal is announced. Otherwise it is removed from the
     * view and the cache, and CommentCache.notifyRemoved tells other listeners.
     */
    public void deleteComment(final String commentId) {
        addDisposable(commentApi.deleteComment(commentId)
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String value) {
                        CommentData intentComment = commentCache.get(commentId);
                        if(intentComment == null) return;
                        CommentListPresenter.this.getView().removeItem(intentComment);
                        commentCache.remove(commentId);
                        CommentCache.notifyRemoved(Long.parseLong(topicId), intentComment);
                    }
                })
        );
    }

    /**
     * Chooses unban or ban from the creator's current flag and sends the circle id with the
     * numeric user id. On success the flag is flipped and the new state is shown, so two quick
     * calls both act on the state before either one finishes.
     */
    public void toggleBan(TopicDetailEntity entity, CreatorUser creator) {
        MemberApi memberApi = ApiClient.create(MemberApi.class);
        long userId = Long.valueOf(creator.getUser_id());

        Map<String, Object> paras = new HashMap<>();
        paras.put("circle_id", entity.circle.id);
        paras.put("user_id", userId);

        Observable<ResponseBody<String>> source;
        if(creator.is_banned()) {
            source = memberApi.unbanMember(paras);
        } else {
            source = memberApi.banMember(paras);
        }

        addDisposable(source.compose(new RequestTransformer<String>())
                .subscribeWith(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        creator.set_banned(!creator.is_banned());
                        CommentListPresenter.this.getView().showBanState(creator.is_banned());
                    }
                }));
    }

    /**
     * Extends the list view with the topic header, the preview page from loadCommentPage and the
     * ban state shown after toggleBan.
     */
    public interface CommentPresenterView extends ListContract.View<CommentData> {
        void showTopic(TopicDetailEntity topic);
        void showComments(List<CommentData> comments, boolean refresh);
        void showBanState(boolean isBanned);
    }
}
