/*
 * Pairs a view for a topic's comment section with an abstract base presenter. CommentPresenter
 * stores the topic id and then calls subscribeEvents, whose default does nothing, so a subclass
 * can override it to add its event subscriptions. Subclasses implement refresh and loadMore for
 * paging, plus the on* callbacks for topic, comment, like, delete, ban and loading changes.
 */
package com.zalnera.social.ui.topic.detail;

import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.CreatorUser;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.util.List;

import unnamed.AbsPresenter;

public interface CommentContract {
    /**
     * The deprecated methods are still abstract, so every implementing view must still provide
     * them.
     */
    interface TopicCommentView extends IBaseNetView {
        void showTopic(TopicDetailEntity topic);
        void showCounts(int comments, int likes);
        void updateComment(CommentData comment);

        @Deprecated
        void removeComment(CommentData comment);

        @Deprecated
        void showComments(List<CommentData> comments, boolean refresh);

        @Deprecated
        void showComment(CommentData comment);

        void setEmpty(boolean isEmpty);
        void setLoadingMore(boolean visible);
        void setRefreshing(boolean show);

        void showError(Throwable e);
        void showLoadError(Throwable e);
    }

    abstract class CommentPresenter extends AbsPresenter<TopicCommentView> {

        protected String topicId;

        public CommentPresenter(TopicCommentView view, String topicId) {
            super(view);
            this.topicId = topicId;
            // This call runs inside the base constructor, before any subclass constructor body. An
            // override therefore sees the subclass's own fields still unassigned, while topicId is
            // already set.
            subscribeEvents();
        }

        protected void subscribeEvents() {
        }

        public abstract void refresh();
        public abstract void loadMore();
        public abstract void onTopicChanged(TopicDetailEntity topic);
        public abstract void onCommentChanged(CommentData comment);
        public abstract void onCommentLiked(CommentData comment);
        public abstract void onCommentDeleted(String commentId);
        public abstract void onUserBanChanged(CreatorUser user);
        public abstract void onLoadingChanged(boolean loading);
    }
}
