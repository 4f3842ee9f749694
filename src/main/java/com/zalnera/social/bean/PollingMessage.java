/*
 * Result of a polling check for new activity, read from JSON by fastjson. hasNew combines the
 * interaction, message and feed flags, while new topics are reported separately by hasNewTopic;
 * same compares two results field by field.
 */
package com.zalnera.social.bean;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

public class PollingMessage {
    /**
     * The JSON key is "new", a Java keyword, so it is mapped onto this field.
     */
    @JSONField(name = "new")
    public boolean new_interaction;
    public boolean new_message;
    public boolean new_topic;
    public NewFeed new_feed;

    public class NewFeed {
        public boolean feed_circle_type;
        public boolean feed_interactive_type;
        public boolean feed_notify_type;

        public boolean hasNew() {
            return feed_circle_type || feed_interactive_type || feed_notify_type;
        }
    }

    public boolean hasNew() {
        // A null new_feed counts as nothing new in the feed.
        return new_interaction || new_message || (new_feed != null && new_feed.hasNew());
    }

    public boolean hasNewTopic() {
        return new_topic;
    }

    /**
     * Returns false if either side is null. Two messages whose new_feed is null on only one
     * side are not the same.
     */
    public static boolean same(@Nullable PollingMessage m1, @Nullable PollingMessage m2) {
        // When both new_feed are null, the ternary falls back to m1.new_feed == m2.new_feed, which
        // is true, so only the top-level flags decide.
        return m1 != null && m2 != null && m1.new_interaction == m2.new_interaction
                && m1.new_message == m2.new_message && m1.new_topic == m2.new_topic
                && (m1.new_feed == null || m2.new_feed == null ? m1.new_feed == m2.new_feed
                : m1.new_feed.feed_circle_type == m2.new_feed.feed_circle_type
                && m1.new_feed.feed_interactive_type == m2.new_feed.feed_interactive_type
                && m1.new_feed.feed_notify_type == m2.new_feed.feed_notify_type);
    }
}
