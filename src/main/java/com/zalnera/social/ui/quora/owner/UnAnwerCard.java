/*
 * Shows an unanswered question put to the current user. The constructor inflates the layout into
 * the card and looks up its child views once. setData then fills them from a Question: asker name
 * and avatar, content with links, a private or plain prompt, an optional price, the creation time
 * and a tap-to-reveal hidden section.
 */
package com.zalnera.social.ui.quora.owner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.util.TopicLinkUtil;

import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.IconSpan;

public class UnAnwerCard extends FrameLayout {
    private TextView authorView;
    private TextView timeView;
    private TextView contentView;
    private TextView promptView;
    private TextView priceView;
    private WitsCircleImageView avatarView;
    private IconView expandIcon;
    private TextView hiddenContentView;

    public UnAnwerCard(Context context) {
        this(context, null);
    }

    public UnAnwerCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnAnwerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The same 20dp pixel value is used on the left and right, with no vertical padding.
        int padding = DensityUtil.dpToPx(context, 20.0F);
        setPadding(padding, 0, padding, 0);

        // Inflating with this as root attaches the layout's children to the card itself, so the
        // lookups below find them.
        FrameLayout.inflate(context, R.layout.quora_un_anwer, this);
        authorView = (TextView) findViewById(R.id.tv_author);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        promptView = (TextView) findViewById(R.id.tv_addressed_prompt);
        priceView = (TextView) findViewById(R.id.tv_price);
        avatarView = (WitsCircleImageView) findViewById(R.id.civ_avatar);
        expandIcon = (IconView) findViewById(R.id.iv_expand);
        hiddenContentView = (TextView) findViewById(R.id.tv_hidden_content);
    }

    public void setData(Question card) {
        // All binding sits in one try block, so a null creator or any other exception stops it at
        // that step with nothing reported. Views not yet reached keep what they showed before.
        try {
            User creator = card.creator;
            authorView.setText(creator.getDisplay_name());
            avatarView.load(creator.getAvatar());

            TopicLinkUtil.setContentWithLinks(contentView, card.content, card.content_args);
            // Private questions get the prompt text with a premium icon attached through IconSpan;
            // the other case gets plain prompt text.
            if (card.is_private) {
                IconSpan.setTextWithIcon(promptView, "向你提了私密问题 : ", R.mipmap.ic_premium);
            }
            else {
                promptView.setText("向你提问 : ");
            }
            if (card.is_premium) {
                priceView.setVisibility(VISIBLE);
                // Price is held in hundredths and divided by 100. For example, 1990 becomes 19.9
                // and shows as "¥ 19.90".
                priceView.setText(String.format("¥ %.2f", card.price / 100.0F));
            }
            else {
                priceView.setVisibility(GONE);
            }
            timeView.setText(DateFormatter.format(card.created_at));
            // A new listener replaces the old one on each bind. A tap hides the expand icon, which
            // is made INVISIBLE and so keeps its space, and shows the hidden content.
            expandIcon.setOnClickListener(v -> {
                expandIcon.setVisibility(INVISIBLE);
                hiddenContentView.setVisibility(VISIBLE);
            });

        } catch (Exception ignored) {
        }

    }

}
