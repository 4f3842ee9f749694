/*
 * Shows a question-and-answer topic: a question header, the answerer's avatar, name and time, a
 * pay button, and a child container that subclasses fill through bindChildContainer and
 * setChildData. The pay button opens a WitsPayView whose channel callbacks call payByChannel.
 * payByChannel requests payment data, turns it into a PayResult and starts PayHelper. When payment
 * succeeds, payCallback fetches the question again, rebinds this view with the returned answer and
 * broadcasts it on MessageCenter. The comment block methods match those of AbsTopicContent and
 * work on childContainer.
 */
package com.zalnera.social.ui.topic.detail.holder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.social.R;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.pay.WitsPayView;

import io.reactivex.Observable;

import java.text.DecimalFormat;

import unnamed.DateFormatter;
import unnamed.DensityUtil;
import io.reactivex.functions.Function;
import com.zalnera.social.business.currency.PayHelper;
import io.reactivex.functions.Predicate;
import unnamed.QuestionApi;
import unnamed.RequestTransformer;
import unnamed.ApiClient;
import unnamed.ToastUtil;

public abstract class AbsTopicQuoardContent extends LinearLayout implements WitsPayView.PayCallback, CommentBlockHost {

    protected TopicDetailEntity mData;
    private TopicQuoardHeader header;
    private RelativeLayout childContainer;
    private WitsCircleImageView avatar;
    private TextView nameText;
    private TextView timeText;
    private WitsIOSButton payButton;
    private QuestionApi payApi;

    public AbsTopicQuoardContent(Context context) {
        this(context, null);
    }


    CommentBlockView commentBlock;

    @Override
    public void hideCommentBlock() {
        if(getCommentBlock() != null){
            getCommentBlock().setVisibility(GONE);
            // The cast requires childContainer to sit inside a RelativeLayout; any other parent
            // type throws ClassCastException here and in attachCommentBlock.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            childContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void attachCommentBlock() {
        // The fixed 88dp height and the unspecified measure give attachTo a measured height to
        // size the block with.
        int fixedHeight = DensityUtil.dp2px(getContext(), 88);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childContainer.getLayoutParams();
        layoutParams.height = fixedHeight;
        childContainer.setLayoutParams(layoutParams);
        childContainer.measure(0,0);
        getCommentBlock().attachTo(childContainer);
    }

    @Override
    public CommentBlockView getCommentBlock() {
        if(commentBlock == null){
            commentBlock = new CommentBlockView(getContext());
        }
        return commentBlock;
    }

    protected void setData(TopicDetailEntity entity) {
        mData = entity;
        // A single try wraps every step, so a null entity or a missing question, circle or owner
        // stops binding at that point, and setChildData is skipped.
        try{
            header.setData(mData.question);
            avatar.load(mData.circle.owner.getAvatar());
            nameText.setText(mData.circle.owner.getDisplay_name());
            timeText.setText(DateFormatter.format(mData.created_at));
            //是否需要购买
            if (entity.need_pay) {
                payButton.setVisibility(VISIBLE);
                // view_answer_price is in cents: 99 shows as ¥0.99 and 300 as ¥3, each followed by
                // the suffix.
                payButton.setText(new DecimalFormat("¥0.## 一起长见识").format(entity.question.view_answer_price / 100f));
            } else {
                payButton.setVisibility(GONE);
            }
            setChildData(entity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public AbsTopicQuoardContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        payApi = ApiClient.create(QuestionApi.class);
        inflate(context, R.layout.view_topic_quoard, this);
        header = (TopicQuoardHeader) findViewById(R.id.view_quoard_header);
        avatar = (WitsCircleImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.txt_answer_name);
        timeText = (TextView) findViewById(R.id.txt_anwer_time);
        payButton = (WitsIOSButton) findViewById(R.id.pay_button);
        childContainer = (RelativeLayout) findViewById(R.id.layout_child_container);
        bindChildContainer(context, childContainer);
        // The listener reads mData when tapped, so setData must have run first. The context must
        // be an Activity for showDialog. The dialog reports the chosen channel back through
        // onAlipayPay or onWechatPay.
        payButton.setOnClickListener(v -> {
            WitsPayView payView = new WitsPayView(getContext());
            // Same cents conversion without a currency sign: 99 becomes 0.99, and the unit 元 is
            // appended.
            String price = new DecimalFormat("0.##").format(mData.question.view_answer_price / 100f);
            payView.setPrice(price + "元");
            payView.showDialog((Activity) getContext());
            payView.setWitsPayClickListener(this);
        });
    }

    @Override
    public void onAlipayPay() {
        payByChannel("aliapp");

    }

    public AbsTopicQuoardContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is set before initView inflates the layout into this view.
        setOrientation(VERTICAL);
        initView(context);
    }


    @Override
    public void onWechatPay() {
        payByChannel("wxapp");
    }

    private void payByChannel(String channel) {
        // mData.id must hold a decimal integer; otherwise parseInt throws NumberFormatException to
        // the payment callback.
        Question.ViewAnswer viewAnswer = new Question.ViewAnswer(Integer.parseInt(mData.id), channel);


        payApi.viewPremiumAnswer(viewAnswer)
                .compose(new RequestTransformer())
                .flatMap(new Function<String, Observable<PayResult>>() {
                    @Override
                    public Observable<PayResult> apply(String s) throws Exception {
                        // The response string is parsed as JSON. An empty object shows a toast and
                        // ends the stream with an error, so no payment starts; any other object
                        // becomes a PayResult.
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject.isEmpty()) {
                            ToastUtil.show("围观问题失败");
                            return Observable.error(new Exception("围观问题失败"));
                        }
                        PayResult payResult = PayResult.getPayResult(jsonObject);
                        return Observable.just(payResult);
                    }
                }).filter(new Predicate<PayResult>() {
            @Override
            public boolean test(PayResult result) throws Exception {
                // Null results are dropped here, so onNext only ever receives a non-null
                // PayResult.
                if (result == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribe(new EntitySubscriber<PayResult>() {
            @Override
            public void onNext(PayResult payResult) {
                // PayHelper gets the circle id, the PayResult, the price in cents as a string (for
                // example "99") and the tag viewAnswer, and it reports back through payCallback.
                PayHelper payDialog = new PayHelper(mData.circle.id + "", payResult, mData.question.view_answer_price + "", "viewAnswer");
                payDialog.setListener(payCallback);
                payDialog.startPay((Activity) getContext());
            }
        });


    }

    protected abstract void setChildData(TopicDetailEntity data);

    protected abstract void bindChildContainer(Context context, ViewGroup container);

    private PayHelper.PaymentCallback payCallback = new PayHelper.PaymentCallback() {
        @Override
        public void onPayFailed() {
            ToastUtil.show("支付失败");
        }

        @Override
        public void onPaySuccess() {
            // After payment the question is fetched again by id, so the view shows the answer as
            // the server now returns it.
            payApi.getQuestion(mData.question.id)
                    .compose(new RequestTransformer())
                    .subscribe(new EntitySubscriber<Question>() {
                        @Override
                        public void onNext(Question question) {
                            TopicDetailEntity detailEntity = new TopicDetailEntity();
                            // The fetched question carries the answer. The answer becomes the new
                            // entity and the question is hung on it, matching the shape setData
                            // reads through mData.question. Clearing question.answer keeps the two
                            // objects from referencing each other.
                            detailEntity = question.answer;
                            question.answer = null;
                            detailEntity.question = question;
                            setData(detailEntity);
                            // Observers registered on MessageCenter for this event type receive
                            // the refreshed entity.
                            MessageCenter.getInstance().post(262144, detailEntity);
                        }
                    });
        }
    };
}
