/*
 * Binds one FeedItem to a list row. initView caches the avatar, name, time and content views, and
 * setData fills them for each item. The time is built from created_at in seconds, and the content
 * is set with topic links from entries. The avatar gets rounded corners for three feed types and a
 * circle crop for all others.
 */
package com.zalnera.social.ui.message.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.util.link.LinkConsumableTextView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.feed.FeedItem;
import com.zalnera.social.util.TopicLinkUtil;

import java.util.Date;

import unnamed.ClipboardUtil;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.ViewProvider;

public class FeedListItemView
        extends ViewProvider<FeedItem> {

    private static final String TAG = "FeedListItemView";

    private WitImageView avatarView;
    private TextView nameView, timeView;
    private LinkConsumableTextView contentView;


    public FeedListItemView(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        avatarView = (WitImageView) view.findViewById(R.id.iv_simple_head);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        contentView = (LinkConsumableTextView) view.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(FeedItem data) {
        // Any exception while binding is only logged, which can leave the row partly filled from a
        // previous item.
        try {
            nameView.setText(data.sender_name);

            // created_at is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, so 1500000000 becomes 1500000000000.
            Date date = DateFormatter.toDate(data.created_at * 1000L);
            timeView.setText(DateFormatter.format(date));

            TopicLinkUtil.setContentWithLinks(contentView, data.content, data.entries);

            // Only these three feed types load through the image view with a 5dp corner radius;
            // any other type goes through Glide with a circle crop.
            if (ClipboardUtil.equalsAny(data.feed_type,
                    "circle_be_removed",
                    "remove_circle_refund",
                    "over_due_remind")) {
                avatarView
                        .setRadius(DensityUtil.dp2px(getContext(), 5.0F))
                        .load(data.sender_avatar);
            } else {
                Glide.with(getContext())
                        .load(data.sender_avatar)
                        .apply(new RequestOptions().circleCrop())
                        .into(avatarView);
            }

        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    public int getLayoutRes() {
        return com.zalnera.social.R.layout.view_my_msg_item;
    }
}
