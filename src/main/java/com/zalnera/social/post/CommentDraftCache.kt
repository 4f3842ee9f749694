/*
 * Keeps drafts only in memory, in one map keyed by "topicId/replyId", so they are lost when the
 * process ends. Saving blank text deletes the key instead of storing it.
 */
package com.zalnera.social.post

/**
 * Comments written but not sent, kept per topic and per comment replied to (0 = the topic), until
 * they are sent.
 */
object CommentDraftCache {

    private val drafts = HashMap<String, String>()

    private fun key(topicId: Long, replyId: Long) = "$topicId/$replyId"

    fun saveDraft(topicId: Long, replyId: Long, content: String) {
        if (content.isBlank()) drafts.remove(key(topicId, replyId)) else drafts[key(topicId, replyId)] = content
    }

    fun getDraft(topicId: Long, replyId: Long): String? = drafts[key(topicId, replyId)]

    fun removeDraft(topicId: Long, replyId: Long) {
        drafts.remove(key(topicId, replyId))
    }
}
