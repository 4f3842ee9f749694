/*
 * Collects the text of a question, then either submits it at once (circles 1 and 2) or shows
 * AskQuestionSettingFragment, which reports back through submitQuestion(isPr, isPri, price).
 * Premium questions first open a pay dialog, and the channel picked there starts the private
 * submitQuestion(). The server reply may carry a PayResult, which PayHelper then completes.
 * Content, flags, price, channel and the submitting guard live in fields shared by these steps.
 * The circle detail comes from the intent or from a fetch, and the settings step waits for it.
 */
package com.zalnera.social.ui.quora.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.design.R;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.business.currency.PayHelper;
import com.zalnera.social.ui.pay.WitsPayView;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

import unnamed.ApiClient;
import unnamed.CircleApi;
import unnamed.NetworkUtil;
import unnamed.QuestionApi;
import unnamed.RequestTransformer;
import unnamed.ToastUtil;

public class AskQuestActivity extends WitsActivity implements QuestionContentFragment.TextChangeListener, AskQuestionSettingFragment.AskQuestionCallback {

	/**
	 * Values of the "consulting_type" extra; TYPE_TO_PERSON decides the toolbar titles and sets
	 * for_public on the request.
	 */
	public static final int TYPE_TO_CIRCLE = 0;
	public static final int TYPE_TO_PERSON = 1;

	private WitsToolBar toolbar;
	private int circleId;
	private String content;
	/**
	 * Set only by the settings callback; sent to the server only for premium questions and passed
	 * to PayHelper as a string.
	 */
	private int price;
	private boolean isPremium;
	private boolean isPrivate;
	private long answererId;
	private TextView submitView;
	private String payChannel; // wxapp or aliapp
	private int consultingType = TYPE_TO_CIRCLE;
	/**
	 * Kept so onDestroy can dispose an unfinished create-question request.
	 */
	private Disposable pendingRequest;
	/**
	 * True from the start of a create request until it errors or payment fails; on success the
	 * activity finishes, so it is never reset then.
	 */
	private boolean submitting;

	private CircleDetail circleDetail;

	/**
	 * Each button stores its channel before submitting, because buildQuestion reads payChannel for
	 * premium questions.
	 */
	WitsPayView.PayCallback payCallback = new WitsPayView.PayCallback() {
		@Override
		public void onWechatPay() {
			payChannel = "wxapp";
			submitQuestion();
		}

		@Override
		public void onAlipayPay() {
			payChannel = "aliapp";
			submitQuestion();
		}
	};

	/**
	 * A failed payment clears the guard so the user can submit again; success does what the free
	 * path does after submission.
	 */
	PayHelper.PaymentCallback submitCallback = new PayHelper.PaymentCallback() {
		@Override
		public void onPayFailed() {
			submitting = false;
		}

		@Override
		public void onPaySuccess() {
			ToastUtil.show("您的问题已提交，请耐心等待圈主回答吧！");
			MessageCenter.getInstance().post(2097152, true);
			finish();
		}
	};

	@Override
	public int getContentViewRes() {
		return com.zalnera.social.R.layout.activity_quora_setting;
	}

	@Override
	protected void initData() {
		toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);
		// On recreation the fragment manager restores the content fragment, so adding it again
		// would stack a duplicate.
		if (getMSavedInstanceState() == null) {
			getSupportFragmentManager().beginTransaction()
			                           .add(R.id.container, new QuestionContentFragment())
			                           .commit();
		}

		// start() stores the id as a String; a missing extra makes parseLong throw, and 0 then
		// means no specific answerer.
		try {
			answererId = Long.parseLong(getIntent().getStringExtra("answererId"));
		} catch (Exception e) {
			answererId = 0L;
		}
		consultingType = getIntent().getIntExtra("consulting_type", TYPE_TO_CIRCLE);
		// TYPE_TO_PERSON always wins; otherwise answererId 0 picks the owner title and any other
		// id the guest title.
		if (answererId == 0) {
			// 对圈主提问
			if (consultingType == TYPE_TO_PERSON) {
				toolbar.setToolbarTitle(this, "向个人提问");
			} else {
				toolbar.setToolbarTitle(this, "向圈主提问");
			}
		} else {
			// 问大咖
			if (consultingType == TYPE_TO_PERSON) {
				toolbar.setToolbarTitle(this, "向个人提问");
			} else {
				toolbar.setToolbarTitle(this, "向嘉宾提问");
			}
		}

		toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
		toolbar.addActions(new String[]{"下一步"});
		// For circles 1 and 2 the settings step is skipped and the question goes out as private
		// with the current premium flag and price.
		toolbar.setOptionItemClickListener((v, position) -> {
			if (circleId == 2 || circleId == 1) {
				isPrivate = true;
				submitQuestion();
			} else {
				proceedToNextStep();
			}
		});
		submitView = (TextView) toolbar.getActionItem(0);
		// Stays disabled until onTextChanged sees non-empty text.
		submitView.setEnabled(false);
		submitView.setVisibility(View.VISIBLE);
		submitView.setTextColor(0xffababab);

		// Must run after the toolbar action exists, since handleNewIntent may relabel it.
		handleNewIntent(getIntent());
	}

	@Override
	public void onBackPressed() {
		// One back-stack entry means the settings fragment is showing; popping it returns to the
		// editor, so the action and title that proceedToNextStep hid are restored.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			submitView.setVisibility(View.VISIBLE);
			if (consultingType == TYPE_TO_PERSON) {
				toolbar.setTitle("向个人提问");
			} else {
				toolbar.setTitle("向圈主提问");
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (pendingRequest != null && !pendingRequest.isDisposed()) {
			pendingRequest.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// content mirrors the editor, and the action is enabled only while it is non-empty.
		content = s.toString();
		submitView.setEnabled(s.length() > 0);
		submitView.setTextColor(s.length() > 0 ? 0xff5075fb : 0xffababab);
		Logger.log("content:" + content, new Object[0]);
	}

	@Override
	protected void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
		// Defaults to 0 when the extra is absent.
		circleId = intent.getIntExtra("circleId", 0);
		loadCircleDetail();
		if (circleId == 2 || circleId == 1) {
			TextView actionItem = (TextView) toolbar.getActionItem(0);
			actionItem.setText("提交");
		}
	}

	/**
	 * A null detail makes loadCircleDetail fetch it by circleId instead.
	 */
	public static void start(Context context, int circleId, long answererId, CircleDetail detail) {
		Intent it = new Intent(context, AskQuestActivity.class);
		it.putExtra("circleId", circleId);
		// read back with getStringExtra in initData
		it.putExtra("answererId", String.valueOf(answererId));
		it.putExtra("detail", (Parcelable) detail);
		context.startActivity(it);
	}

	private void proceedToNextStep() {
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("请输入问题内容");
			return;
		}
		// While the detail is loading only the loading view is shown; onDetailReady just hides it,
		// so the user must tap again.
		if (circleDetail == null) {
			showLoading(true);
			return;
		}
		submitView.setVisibility(View.GONE);
		toolbar.setTitle("");
		// Hiding instead of replacing keeps the content fragment and its text, and the back-stack
		// entry lets back pop the settings page.
		getSupportFragmentManager().beginTransaction().setCustomAnimations(com.zalnera.social.R.anim.anim_fragment_enter_from_right, com.zalnera.social.R.anim.anim_fragment_exit_to_left,
				com.zalnera.social.R.anim.anim_fragment_enter_from_left, com.zalnera.social.R.anim.anim_fragment_exit_to_right)
				.hide(getSupportFragmentManager().findFragmentById(R.id.container))
				.add(R.id.container, AskQuestionSettingFragment.newInstance(circleDetail))
				.addToBackStack(null)
				.commit();
	}

	private void loadCircleDetail() {
		// Reads the activity's current intent, not the one handed to handleNewIntent.
		circleDetail = getIntent().getParcelableExtra("detail");
		if (circleDetail != null) {
			onDetailReady();
			return;
		}
		// The subscription is registered through addDisposable so the fetch can be disposed with
		// the activity.
		addDisposable(ApiClient.create(CircleApi.class).getCircleDetail(circleId).compose(new RequestTransformer<CircleDetail>(true)).subscribeWith(new EntitySubscriber<CircleDetail>() {
			@Override
			public void onNext(CircleDetail circleDetail) {
				AskQuestActivity.this.circleDetail = circleDetail;
				onDetailReady();
			}
		}));
	}

	private void onDetailReady() {
		if (circleDetail != null) {
			showLoading(false);
		}
	}

	@Override
	public void submitQuestion(boolean isPr, boolean isPri, int price) {
		isPremium = isPr;
		isPrivate = isPri;
		this.price = price;
		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.show("请检查您的网络连接");
			return;
		}
		// Premium submission waits until a pay channel is tapped in the dialog.
		if (isPr) {
			WitsPayView wpv = new WitsPayView(this);
			DecimalFormat df = new DecimalFormat("0.##");
			// The price in cents is shown in yuan with up to two decimals, for example 150 gives
			// "1.5元".
			wpv.setPrice(df.format(price / 100.0f) + "元");
			wpv.showDialog(this);
			wpv.setWitsPayClickListener(payCallback);
			Logger.log("isPremium:" + isPremium + " , isPrivate:" + isPrivate + " , price:" + price, new Object[0]);
		} else {
			submitQuestion();
		}
	}

	private Question.Create buildQuestion() {
		Question.Create create = new Question.Create();
		create.circle_id = circleId;
		create.is_premium = isPremium;
		create.is_private = isPrivate;
		create.answerer = answererId;
		// for_public is set only for person consults; otherwise it keeps its default.
		if (consultingType == TYPE_TO_PERSON)
			create.for_public = true;
		create.content = content;
		if (isPremium) {
			// The server takes cents, as the price is kept.
			create.price = price;
			create.channel = payChannel;
		}
		return create;
	}

	private void submitQuestion() {
		// Ignores repeated taps from the toolbar or pay dialog while a request is in flight.
		if (submitting) {
			return;
		}
		submitting = true;
		pendingRequest = ApiClient.create(QuestionApi.class).createQuestion(buildQuestion())
		                          .compose(new RequestTransformer<String>())
				.subscribeWith(new EntitySubscriber<String>() {
					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						submitting = false;
					}

					@Override
					public void onNext(String s) {
						// A non-null pay in the reply means payment is still due and PayHelper
						// takes over; otherwise the question is already accepted.
						Question.QuestionData questionData = JSON.parseObject(s, Question.QuestionData.class);
						PayResult pay = questionData.pay;
						if (pay != null) {
							PayHelper payResultDialog = new PayHelper("" + circleId, pay, "" + price, "questions");
							payResultDialog.setListener(submitCallback);
							payResultDialog.startPay(AskQuestActivity.this);
						} else {
							ToastUtil.show("您的问题已提交，请耐心等待圈主回答吧！");
							MessageCenter.getInstance().post(2097152, true);
							finish();
						}
					}
				});
	}
}
