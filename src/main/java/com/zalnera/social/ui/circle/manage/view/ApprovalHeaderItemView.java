/*
 * Shows the header of one membership application: the applicant's avatar and name, when they
 * applied, and a line reading "申请加入" (applied to join) followed by the circle name. Inside that
 * line, the circle name becomes a blue link with no underline. The link opens CircleDetailActivity
 * with the circle's id. Child views are looked up once at construction and filled on each setData
 * call.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.MemberApproval;
import com.zalnera.social.ui.circle.CircleDetailActivity;

import unnamed.DateFormatter;

public class ApprovalHeaderItemView extends RelativeLayout {

    private TextView contentText;

    private WitsCircleImageView headerImage;

    private TextView nameText;

    private TextView timeText;

    public ApprovalHeaderItemView(Context context) {
        this(context, null);
    }

    public ApprovalHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApprovalHeaderItemView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_circle_approval_header, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        nameText = (TextView) findViewById(R.id.tv_name);
        headerImage = (WitsCircleImageView) findViewById(R.id.img_header);
        timeText = (TextView) findViewById(R.id.tv_time);

    }

    /**
     * A null approval is ignored, and whatever was shown before stays on screen.
     */
    public void setData(MemberApproval data) {
        if (data == null) {
            return;
        }
        headerImage.load(data.user.getAvatar());
        nameText.setText(data.user.getDisplay_name());
        // apply_time is treated as seconds and scaled to milliseconds in long arithmetic, so a
        // value like 1500000000 becomes 1500000000000 without overflowing int.
        timeText.setText(DateFormatter.format(data.apply_time * 1000L));

        final String circleName = data.circle.get("circle_name").toString();
        // The cast unboxes the map value, so it must be an Integer; any other type, or a missing
        // key, throws here. circleId is final so the click listener below can capture it.
        final int circleId = (int) data.circle.get("circle_id");
        contentText.setText("申请加入" + circleName);

        // The link is built over the text set just above. It marks circleName as a clickable span
        // whose listener opens the circle's detail page.
        LinkBuilder.on(contentText).addLink(new LinkSpan(circleName)
            .setOnClickListener(new LinkSpan.OnLinkClickListener() {
                @Override
                public void onClick(String s) {
                    Intent intent = new Intent(getContext(),
                        CircleDetailActivity.class);
                    intent.putExtra("circleId",
                        circleId);
                    getContext().startActivity(intent);
                }
            }).setUnderlined(false).setTextColor(Color.parseColor("#5975ff"))).build();
        // Without LinkMovementMethod the TextView does not pass touches to clickable spans, so the
        // circle link would not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
