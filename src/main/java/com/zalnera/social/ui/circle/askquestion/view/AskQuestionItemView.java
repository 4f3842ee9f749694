/*
 * Renders one answerer as a row with an avatar, a name, a role label and an ask button. bind fills
 * the views from a Member and wires the button from the circle id and ban flag in the extras
 * bundle. A click shows a toast for a banned user; otherwise it opens AskQuestActivity for the
 * circle.
 */
package com.zalnera.social.ui.circle.askquestion.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.Member;
import com.zalnera.social.ui.quora.ask.AskQuestActivity;

import unnamed.ToastUtil;

public class AskQuestionItemView extends RelativeLayout {

    WitsCircleImageView avatarView;
    TextView nameView;
    TextView roleView;
    Button askButton;

    public AskQuestionItemView(Context context) {
        super(context);
        initView(null, 0);
    }

    public AskQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public AskQuestionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Inflating with this view as root attaches the layout's views to it, so the lookups below
        // search them.
        RelativeLayout.inflate(getContext(), R.layout.ask_question_itemview, this);
        avatarView = (WitsCircleImageView) findViewById(R.id.openbar_avatar);
        nameView = (TextView) findViewById(R.id.username_textview);
        roleView = (TextView) findViewById(R.id.role_textview);
        askButton = (Button) findViewById(R.id.ask_button);
    }

    public void bind(Member answerer, Bundle extras) {
        // When keys are missing, the extras default to circle -1 and not banned.
        int circleId = extras.getInt("circleId", -1);
        boolean is_baned = extras.getBoolean("is_baned", false);
        avatarView.load(answerer.user.getAvatar());
        nameView.setText(answerer.user.getDisplay_name());
        // Role id 1 gets one fixed label; every other role gets the second.
        if (answerer.role_id == 1) {
            roleView.setText("圈主");
        } else {
            roleView.setText("嘉宾");
        }

        // The lambda captures circleId, the ban flag and the answerer at bind time; binding again
        // replaces the listener with the new values.
        askButton.setOnClickListener(value -> {
            if (is_baned) {
                ToastUtil.show("您已被禁言");
                return;
            }
            // Role 1 opens the ask screen with only the circle id; any other role also passes the
            // answerer's user id as answererId.
            if (answerer.role_id == 1) {
                Intent intent = new Intent(getContext(), AskQuestActivity.class);
                intent.putExtra("circleId", circleId);
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), AskQuestActivity.class);
                intent.putExtra("circleId", circleId);
                intent.putExtra("answererId", answerer.user.getUser_id());
                getContext().startActivity(intent);
            }
        });
    }
}
