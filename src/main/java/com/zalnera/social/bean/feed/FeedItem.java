/*
 * Holds one feed entry as plain public fields and sorts it into one of three display categories by
 * its feed_type string. getType checks feed_type against fixed lists of type strings through
 * ClipboardUtil.equalsAny. The sender_name setter strips line breaks before it stores the value.
 */
package com.zalnera.social.bean.feed;

import unnamed.ClipboardUtil;

public class FeedItem {
    /**
     * Category codes returned by getType; any feed_type outside the interactive and applied lists
     * yields TYPE_NOTIFY.
     */
    public static final int TYPE_NOTIFY     = 1;
    public static final int TYPE_INTERACTIVE = 2;
    public static final int TYPE_APPLIED     = 3;
    public long                 created_at;
    public String               sender_name;
    public String               sender_id;
    public String               sender_avatar;
    public String               feed_id;
    public String               content;
    public String               feed_type;
    public String               related_ids;
    public String               feed_url;
    public String               entries;

    /**
     * Checks the interactive list first, then the applied list, then the notify list. A feed_type
     * that none of them match, for example "unknown_kind", still reaches the final return and gets
     * TYPE_NOTIFY, so the third list does not change the result.
     */
    public int getType() {
        if (ClipboardUtil.equalsAny(feed_type, "topic_be_liked", "topic_be_commented", "comment_be_replied", "question_be_asked", "question_be_answered")) {
            return TYPE_INTERACTIVE;
        } else if (ClipboardUtil.equalsAny(feed_type, "circle_be_applied")) {
            return TYPE_APPLIED;
        } else if (ClipboardUtil.equalsAny(feed_type,
                                          "circle_invitation_be_accepted",
                                          "circle_application_be_approved",
                                          "circle_member_be_removed",
                                          "join_wits_guide_circle",
                                          "real_name_auth_application_be_approved",
                                          "real_name_auth_application_be_declined",
                                          "zalnera_auth_application_be_approved",
                                          "zalnera_auth_application_be_declined",
                                          "transfer_success",
                                          "transfer_fail",
                                          "over_due_remind",
                                          "transfer_refused",
                                          "over_question_refund",
                                          "remove_circle_refund")) {
            return TYPE_NOTIFY;
        }
        return TYPE_NOTIFY;
    }

    /**
     * Removes every newline before storing, so "Ann\nLee" becomes "AnnLee". A null argument throws
     * NullPointerException, and assigning the public field directly skips the stripping.
     */
    public void setSender_name(String sender_name) {
        this.sender_name = sender_name.replaceAll("\n", "");
    }
}
