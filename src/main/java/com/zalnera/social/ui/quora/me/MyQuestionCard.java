/*
 * Shows one question as a card: the creator's name and avatar, the content text with links, a tip
 * line that differs for private questions, an optional price row for premium questions, and the
 * post time. The constructor inflates the card layout into this frame and looks up the child views
 * once. setData then fills those views for each bound question, so it depends on construction
 * having run.
 */
package com.zalnera.social.ui.quora.me;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.util.TopicLinkUtil;

import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.IconSpan;

public class MyQuestionCard extends FrameLayout {

    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView tipView;
    private TextView priceView;
    private WitsCircleImageView avatarView;
    private View divider;

    public MyQuestionCard(@NonNull Context context) {
        this(context, null);
    }

    public MyQuestionCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyQuestionCard(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This gives 20dp of padding on each side and none above or below. The list fragments add
        // the vertical gaps between cards through their item decorations.
        int padding = DensityUtil.dp2px(context, 20);
        setPadding(padding, 0, padding, 0);
        // inflate attaches the layout to this frame, which lets the findViewById calls below find
        // its children.
        inflate(context, R.layout.quora_my_question, this);
        nameView = (TextView) findViewById(R.id.card_circle_name);
        timeView = (TextView) findViewById(R.id.post_time);
        contentView = (TextView) findViewById(R.id.question_content);
        tipView = (TextView) findViewById(R.id.sub_tips);
        priceView = (TextView) findViewById(R.id.question_price);
        avatarView = (WitsCircleImageView) findViewById(R.id.card_circle_icon);
        divider = findViewById(R.id.divider);
    }

    public void setData(Question question) {
        // Any exception, such as a question without a creator, is printed and stops the remaining
        // fields from being set. The card then still shows whatever it showed before.
        try {
            User creator = question.creator;
            nameView.setText(creator.getDisplay_name());
            avatarView.load(creator.getAvatar());
            TopicLinkUtil.setContentWithLinks(contentView, question.content, question.content_args);
            // Both branches set the tip, so a recycled card never keeps the tip of its previous
            // question.
            if (question.is_private) {
                IconSpan.setTextWithIcon(tipView, "创建了一个私密问题 : ", R.mipmap.ic_premium);
            } else {
                tipView.setText("创建了提问 : ");
            }
            // Visibility is set in both branches for the same recycling reason. GONE is used
            // rather than INVISIBLE so the hidden divider and price take no space.
            if (question.is_premium) {
                divider.setVisibility(VISIBLE);
                priceView.setVisibility(VISIBLE);
                // The price is divided by 100 and shown with two decimals, so 1999 becomes "¥
                // 19.99".
                priceView.setText(String.format("¥ %.2f", question.price / 100f));
            } else {
                divider.setVisibility(GONE);
                priceView.setVisibility(GONE);
            }
            timeView.setText(DateFormatter.formatTime(question.created_at));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
