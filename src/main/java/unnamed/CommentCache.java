/*
 * Nothing is stored here. Each call posts one CommentEvent under message id 16 to the
 * MessageCenter. The event is marked 1 for a published comment and -1 for a removed one, and
 * carries the topic id for receivers to match against the topic they show.
 */
package unnamed;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.social.bean.topic.CommentData;

/**
 * Comments added to or deleted from a topic by this user, told to the screens showing the topic
 * (comment list, topic detail) as message 16 with a {@link CommentEvent}.
 */
public class CommentCache {

    public static final int MESSAGE_COMMENT = 16;

    /** type 1: added, -1: removed. */
    public static class CommentEvent {
        public final long topicId;
        public final int type;
        public final CommentData comment;

        public CommentEvent(long topicId, int type, CommentData comment) {
            this.topicId = topicId;
            this.type = type;
            this.comment = comment;
        }
    }

    /** A comment was published on the topic. */
    public static void putComment(long topicId, CommentData comment) {
        MessageCenter.getInstance().post(MESSAGE_COMMENT, new CommentEvent(topicId, 1, comment));
    }

    /**
     * Uses the same message id as putComment, so receivers tell the two apart only by type.
     */
    public static void notifyRemoved(long topicId, CommentData comment) {
        MessageCenter.getInstance().post(MESSAGE_COMMENT, new CommentEvent(topicId, -1, comment));
    }
}
