/*
 * Footer under a circle's topic list. It shows a free or premium notice with a tappable mail link
 * and, for premium circles, a paid validity range. setData formats the notice with the circle
 * name, turns the link text into a span that opens a mail composer, and for premium circles builds
 * the date line. Any exception inside setData is swallowed, leaving the views as far as they were
 * filled.
 */
package com.zalnera.social.ui.topic.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;

import java.util.Calendar;

import unnamed.DateFormatter;

public class TopicListFooterView extends FrameLayout {
    private TextView deadlineView;
    private TextView protocolView;

    public TopicListFooterView(@NonNull Context context) {
        this(context, null);
    }

    public TopicListFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicListFooterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.topic_list_footer, this);
        deadlineView = findViewById(R.id.txt_circle_deadline);
        protocolView = findViewById(R.id.txt_circle_protocol);

    }

    public void setData(CircleDetail circleDetail) {
        try {
            // The circle name is the format argument to whichever string resource matches
            // is_premium.
            String message = String.format(circleDetail.is_premium ? getContext().getString(R.string.topic_footer_info_premium) : getContext().getString(R.string.topic_footer_info_free), circleDetail.name);
            protocolView.setText(message);
            // LinkBuilder styles the matching link text in protocolView as a colored span without
            // underline. A tap starts an ACTION_SENDTO intent whose mailto URI is built from the
            // clicked text.
            LinkBuilder.on(protocolView)
                    .addLink(new LinkSpan("contact@mail.example")
                            .setTextColor(ContextCompat.getColor(getContext(), R.color.color_lightishBlueTwo))
                            .setOnClickListener(new LinkSpan.OnLinkClickListener() {
                                @Override
                                public void onClick(String email) {
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:" + email));
                                    getContext().startActivity(intent);
                                }
                            })
                            .setUnderlined(false))
                    .build();
            if (circleDetail.is_premium) {
                StringBuilder info = new StringBuilder();
                info.append(getContext().getText(R.string.icon_premium_timer));
                info.append(" 付费有效期 ");
                // The start date defaults to now when service_start_time is not positive; stored
                // times are seconds, multiplied by 1000 into milliseconds.
                Calendar calendar = Calendar.getInstance();
                //服务开始时间
                if (circleDetail.service_start_time > 0) {
                    calendar.setTimeInMillis(circleDetail.service_start_time * 1000);
                }

                info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                info.append(" - ");
                //服务结束时间
                if (circleDetail.service_end_time > 0) {
                    // A positive end time is shown directly. Otherwise the end date comes from the
                    // first SKU's charge type added to the calendar, which still holds the start
                    // date here. An id outside 1 to 5 appends nothing, leaving the range open
                    // after the dash.
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(circleDetail.service_end_time * 1000);
                    info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                } else {
                    //根据套标类型计算
                    switch (circleDetail.sku_items.get(0).charge_type.id) {
                        //月
                        case 1:
                            // Charge types map to periods: 1 adds a month, 2 three months, 3 a
                            // year, 5 six months, and 4 prints a permanent label instead of a
                            // date.
                            calendar.add(Calendar.MONTH, 1);
                            info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                            break;
                        //季度
                        case 2:
                            calendar.add(Calendar.MONTH, 3);
                            info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                            break;
                        //年
                        case 3:
                            calendar.add(Calendar.YEAR, 1);
                            info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                            break;
                        //永久
                        case 4:
                            info.append("永久");
                            break;
                        //半年
                        case 5:
                            calendar.add(Calendar.MONTH, 6);
                            info.append(DateFormatter.getFormat("yyyy.MM.dd").format(calendar.getTime()));
                            break;
                    }
                }

                deadlineView.setText(info.toString());
            }
        } catch (Exception ex) {

        }
    }
}
