/*
 * Defines the topic detail view and an abstract presenter that keeps it in step with app-wide
 * messages. The presenter's constructor stores the topic id and subscribes to MessageCenter.
 * Events that match this topic are turned into onTopicUpdated, onCommentAdded or onCommentRemoved
 * calls, and subclasses implement these along with refresh. The subscription is registered through
 * addDisposable, so it is held as a disposable like any other request of the presenter.
 */
package com.zalnera.social.ui.topic.detail;

import android.text.TextUtils;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.network.entity.IBaseNetView;
import com.zalnera.social.bean.topic.CommentData;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import unnamed.AbsPresenter;
import unnamed.CommentCache;
import unnamed.SimpleObserver;

public interface TopicDetailContract {

    interface TopicDetailView extends IBaseNetView {
        void setFavourited(boolean favourited);
        void showTopic(TopicDetailEntity topic);
        void showCounts(int comments, int likes);
        void setCollected(boolean collected);
    }

    abstract class TopicDetailPresenter extends AbsPresenter<TopicDetailView>{

        protected String topicId;

        public TopicDetailPresenter(TopicDetailView view, String topicId) {
            super(view);
            this.topicId = topicId;
            // Runs during construction, after topicId is assigned but before any subclass
            // constructor body. An override therefore cannot rely on subclass fields, and the
            // subscription is live as soon as the base constructor returns.
            subscribeMessages();
        }

        protected void subscribeMessages() {
            // The int passed with the observer is 48, which is 32 + 16; 32 is the topic-update
            // type handled in the first case.
            addDisposable(MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
                @Override
                public void onNext(MessageEvent value) {
                    switch (value.type) {
                        case 32:
                            if(!(value.data instanceof TopicDetailEntity)) return;
                            TopicDetailEntity topic = (TopicDetailEntity) value.data;
                            // TextUtils.equals compares the two ids as strings and is also true
                            // when both are null, so a presenter and topic that both lack an id
                            // still match.
                            if(!TextUtils.equals(topicId, topic.id)) return;

                            onTopicUpdated(topic);
                            break;

                        case CommentCache.MESSAGE_COMMENT:
                            if(!(value.data instanceof CommentCache.CommentEvent)) return;
                            CommentCache.CommentEvent entity = (CommentCache.CommentEvent) value.data;
                            // Comment events carry a numeric topic id, so topicId must parse as a
                            // long or this handler throws NumberFormatException.
                            if(entity.topicId != Long.parseLong(topicId)) return;
                            // 1 becomes onCommentAdded and -1 becomes onCommentRemoved; any other
                            // event type is ignored without calling the subclass.
                            switch (entity.type) {
                                case 1:
                                    onCommentAdded(entity.comment);
                                    break;
                                case -1:
                                    onCommentRemoved(entity.comment);
                                    break;
                            }
                            break;
                    }
                }
            }, 48));
        }

        public abstract void refresh();
        public abstract void onCommentAdded(CommentData comment);
        public abstract void onCommentRemoved(CommentData comment);
        public abstract void onTopicUpdated(TopicDetailEntity topic);
    }

}
