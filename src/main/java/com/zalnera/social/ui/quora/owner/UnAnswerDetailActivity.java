/*
 * Shows one question passed in the intent, with edit, recommend and delete actions. For premium
 * questions it also shows a price and expiry line. initData binds the toolbar and buttons, then
 * handleNewIntent reads the circle id, list position and question and closes the screen if the
 * question is missing. Delete posts the list position through MessageCenter so subscribed list
 * screens drop that row, requests the server delete and finishes.
 */
package com.zalnera.social.ui.quora.owner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.ui.post.PostNavigator;
import com.zalnera.social.ui.topic.detail.holder.TopicQuoardHeader;

import java.util.Date;

import unnamed.DateFormatter;
import unnamed.QuestionPresenter;
import unnamed.ToastUtil;

public class UnAnswerDetailActivity extends WitsActivity {
    private WitsIOSButton shareButton;
    private WitsIOSButton editButton;
    private TopicQuoardHeader header;
    private int circleId;
    private Question question;
    private TextView priceView;
    private TextView deleteView;
    private WitsToolBar toolbar;
    private int position;
    private boolean isLoaded;

    /**
     * One listener serves all three buttons. It reads circleId, question and position, which
     * handleNewIntent has set during initData.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.zalnera.social.R.id.btn_recommend:
                    PostNavigator.recommendQuestion(UnAnswerDetailActivity.this, circleId, question);
                    break;
                case com.zalnera.social.R.id.btn_edit:
                    PostNavigator.openPostTopic(UnAnswerDetailActivity.this, circleId, question);
                    break;
                case com.zalnera.social.R.id.btn_delete:
                    ToastUtil.show("删除成功");
                    Logger.log("position:" + position, new Object[0]);
                    // The event carries the position this screen was opened with. The list
                    // fragments cast it to int and remove that row.
                    MessageCenter.getInstance().post(524288, position);
                    // A presenter is created with null for this one request, and the screen
                    // finishes without waiting for the result.
                    new QuestionPresenter(null).deleteQuestion(question.id);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this,"问题正文");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);

        header = (TopicQuoardHeader) findViewById(com.zalnera.social.R.id.quora_header);
        editButton = (WitsIOSButton) findViewById(com.zalnera.social.R.id.btn_edit);
        shareButton = (WitsIOSButton) findViewById(com.zalnera.social.R.id.btn_recommend);
        editButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        priceView = (TextView) findViewById(com.zalnera.social.R.id.question_price);
        deleteView = (TextView) findViewById(com.zalnera.social.R.id.btn_delete);
        deleteView.setOnClickListener(clickListener);

        // The launching intent goes through the same path as a later new intent.
        handleNewIntent(getIntent());
    }


    /**
     * The argument is in milliseconds, and 0 gives the expired text. Only the largest non-zero
     * unit is shown. For example, 5,400,000 ms is 5,400 s, so h is 1 and the hour text is used.
     * For 90,000 ms, h is 0 and m is 1, so the minute text is used.
     */
    private String formatOverdue(long overdue) {
        if (overdue == 0) {
            return "已过期";
        }
        long second = overdue / 1000;
        long s = second % 60;
        long m = (second / 60) % 60;
        long h = second / 3600;
        if (h > 0) {
            return h + "小时候过期";
        } else if (m > 0) {
            return m + "分钟后过期";
        } else {
            return s + "秒后过期";
        }
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        circleId = intent.getIntExtra("extra_circle_id", 0);
        position = intent.getIntExtra("position", 0);
        question = intent.getParcelableExtra("extra_question");
        // Without a question nothing can be shown or acted on, so the screen shows a toast and
        // closes.
        if (question == null) {
            ToastUtil.show("提问数据异常");
            finish();
            return;
        }
        header.setData(question);
        // overdue_time is scaled by 1000L, as a long, so large values do not overflow int
        // arithmetic.
        Date overdue = DateFormatter.toDate(question.overdue_time * 1000L);
        Logger.log("剩余时间：" + (int) (overdue.getTime() / (1000 * 60 * 60)));
        if (question.is_premium) {
            findViewById(com.zalnera.social.R.id.divider).setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            // The price is divided by 100 and shown with two decimals, so 2550 is shown as 25.50.
            float price = question.price / 100f;
            priceView.setText(String.format("该问题价值￥%.2f，%s", price, formatOverdue(overdue.getTime())));
            // The span's text is the same formatted price, so only that part of the line gets the
            // opaque color and no underline.
            LinkBuilder.on(priceView)
                    .addLink(new LinkSpan(String.format("￥%.2f", price)).setTextColor(0xFFFF5959).setUnderlined(false))
                    .build();
        }

    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_unanswer_detail;
    }


}
