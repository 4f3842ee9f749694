/*
 * Stores each draft in PreferenceStore under a key built from the circle id and the kind: circle
 * 12 with isQuestion true gives post_draft_12_answer. save stores the text unchanged, with no
 * blank check, overwriting any earlier draft.
 */
package com.zalnera.social.post

import unnamed.PreferenceStore

/**
 * The text of a post being written, kept (on the device) per circle and per kind (a topic or an
 * answer to a question) until it is sent or emptied.
 */
object DraftStorage {

    private fun key(circleId: Int, isQuestion: Boolean) = "post_draft_${circleId}_${if (isQuestion) "answer" else "topic"}"

    fun save(circleId: Int, isQuestion: Boolean, content: String) {
        PreferenceStore.putString(key(circleId, isQuestion), content)
    }

    fun load(circleId: Int, isQuestion: Boolean): String? =
            PreferenceStore.getString(key(circleId, isQuestion), null)

    fun delete(circleId: Int, isQuestion: Boolean) {
        // a null value removes the key
        PreferenceStore.putString(key(circleId, isQuestion), null)
    }
}
