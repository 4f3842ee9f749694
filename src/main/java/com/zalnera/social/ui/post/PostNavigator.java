/*
 * Static helpers that build explicit Intents for the post and question screens and start them from
 * the given context. Each helper packs the circle id and the Question under the shared extra keys
 * declared here, so the receiving activities must read the same constants to get the values back.
 */
package com.zalnera.social.ui.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity;

public class PostNavigator {

    /**
     * Status values sent under EXTRA_STATUS; among the shown helpers, only openPostTopic sends
     * one, STATUS_4.
     */
    public static final int STATUS_1                  = 1;
    public static final int STATUS_2                  = 2;
    public static final int STATUS_3                  = 3;
    public static final int STATUS_4                  = 4;
    public static final int STATUS_5                 = 5;


    public static final String EXTRA_STATUS                 = "extra_status";
    public static final String EXTRA_CIRCLE_ID                   = "extra_circle_id";

    public static final String EXTRA_QUESTION_ID                  = "extra_question_id";
    public static final String EXTRA_QUESTION                   = "extra_question";
    public static final String EXTRA_TITLE_DETAIL                  = "extra_title_detail";

    /**
     * 标题详情
     */
    public static void openUnAnswerDetail(Activity from, int circleId, Question question, int position) {
        Intent in = new Intent(from, UnAnswerDetailActivity.class);
        in.putExtra(EXTRA_QUESTION, question);
        in.putExtra(EXTRA_CIRCLE_ID, circleId);
        // The position goes under a literal key, not a constant, so UnAnswerDetailActivity has to
        // read "position" exactly.
        in.putExtra("position", position);
        from.startActivity(in);
    }

    /**
     * 发帖话题
     */
    public static void openPostTopic(Context from, int circleId, Question question) {
        Intent in = new Intent(from, PostTopicActivity.class);
        in.putExtra(EXTRA_CIRCLE_ID, circleId);
        in.putExtra(EXTRA_QUESTION, question);
        in.putExtra(PostNavigator.EXTRA_STATUS, STATUS_4);
        from.startActivity(in);
    }

    /**
     * 语音回答: RecordActivity posts the recording as the question's answer.
     */
    public static void recommendQuestion(Context from, int circleId, Question question) {
        // Sends the circle id and question but no EXTRA_STATUS, unlike openPostTopic.
        Intent in = new Intent(from, RecordActivity.class);
        in.putExtra(EXTRA_CIRCLE_ID, circleId);
        in.putExtra(EXTRA_QUESTION, question);
        from.startActivity(in);
    }

    public static void openQuestionStub(Context from, int circleId, Question question) {
    }
}
