/*
 * Shows income or withdrawal records for one calendar month, page by page. The type given to
 * newInstance decides which presenter call loadRecords makes. The presenter's startTime and
 * endTime bound the month, and the cursor field carries the paging token between calls. Each load
 * callback tells the adapter whether the response is a first page, stores the new cursor and shows
 * the month's total. Choosing another month in the dialog, or an event arriving through the
 * MessageCenter subscription registered with code 512, resets the cursor and reloads from the
 * first page.
 */
package com.zalnera.social.ui.currency;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.android.basic.widget.SimpleEmptyView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.currency.ListIncomeTransfer;
import com.qualeno.robin.Router;

import java.util.Calendar;
import java.util.Date;

import unnamed.DateFormatter;
import unnamed.IncomeTransferAdapter;
import unnamed.LoadMoreController;
import unnamed.LoadMoreFooter;
import unnamed.PresenterFragment;
import unnamed.SimpleObserver;
import unnamed.IncomeTransferPresenter;

public class IncomeTransferFragment extends PresenterFragment<IncomeTransferPresenter>
        implements IncomeTransferPresenter.IncomeCallback, LoadMoreController.LoadMoreListener {

  public static final String TYPE_INCOME = "type_income";
  public static final String TYPE_TRANSFER = "type_transfer";
  private static final String EXTRA_TYPE = "extra_type";
  private ObservableRecyclerView recyclerView;
  /**
   * Pagination helper, separate from the MVP presenter, which is reached as super.presenter;
   * start() registers this fragment as its load-more listener.
   */
  private LoadMoreController presenter = new LoadMoreController();
  private IncomeTransferAdapter adapter;
  /**
   * cursor is the paging token from the last response; null or empty means the next load asks for
   * the first page.
   */
  private String type, cursor;
  private TextView timeSelectText, totalText;
  /**
   * month is kept 1-based (1 to 12), unlike Calendar.MONTH.
   */
  private int year, month;

  public static IncomeTransferFragment newInstance(String type) {
    IncomeTransferFragment fragment = new IncomeTransferFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initView(View view) {
    recyclerView = view.findViewById(R.id.recyclerview);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    type = getArguments().getString(EXTRA_TYPE);
    totalText = view.findViewById(com.zalnera.social.R.id.time_amount);
    timeSelectText = view.findViewById(com.zalnera.social.R.id.time_select);
    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, so March gives 2 and is stored here as 3.
    month = calendar.get(Calendar.MONTH) + 1;
    timeSelectText.setText(year + "-" + month + " \u25bc");
    Date date = calendar.getTime();
    // The month bounds must be set before the first loadRecords call below, because every load
    // reads them from the presenter.
    super.presenter.startTime = DateFormatter.monthStart(date);
    super.presenter.endTime = DateFormatter.monthEnd(date);
    timeSelectText.setOnClickListener(v -> {
      TimeSelectDialog dialog = new TimeSelectDialog();
      dialog.setSelectedMonth(month);
      dialog.setSelectedYear(year);
      dialog.show(getChildFragmentManager(), "");
      dialog.setCallback((year1, month1) -> {
        year = year1;
        month = month1;
        timeSelectText.setText(year + "-" + month + " \u25bc");

        Calendar calendar1 = Calendar.getInstance();
        // Turns the 1-based month back into Calendar's zero-based form, using day 1; monthStart
        // and monthEnd then widen that date to the whole month.
        calendar1.set(year, month - 1, 1);
        Date date1 = calendar1.getTime();
        super.presenter.startTime = DateFormatter.monthStart(date1);
        super.presenter.endTime = DateFormatter.monthEnd(date1);
        // An empty cursor counts the same as null for TextUtils.isEmpty, so the next response is
        // treated as a first page for the newly chosen month.
        cursor = "";
        loadRecords();
      });
    });
    adapter = new IncomeTransferAdapter(getHostContext());
    SimpleEmptyView emptyView = new SimpleEmptyView(getHostContext());
    TextView msgView = emptyView.getMessageView();
    // Only TYPE_TRANSFER gets the short message; any other type, including TYPE_INCOME, gets the
    // long text with the settlement-rules link.
    if (TextUtils.equals(type, IncomeTransferFragment.TYPE_TRANSFER)) {
      msgView.setText("您还没有提现！");
    } else {
      msgView.setText(
              "您还没有任何收入！\n\n圈主每月可按照自身需求提交一次提现申请，申请金额不得超过当前可提现余额，"
                      + "且一经提交不得修改。具体规则见【结算规则】。如果问题请联系示例客服（微信号example_support）。");
      LinkBuilder.on(msgView)
              .addLink(new LinkSpan("结算规则").setOnClickListener(text -> Router.open(getActivity(), "/policy/balance-terms?title=结算规则"))
              .setUnderlined(true).setTextColor(Color.parseColor("#eb3536")))
              .build();
      // The span's click listener only receives taps once LinkMovementMethod is set on the
      // TextView.
      msgView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    adapter.setEmptyView(emptyView.setIconResource(com.zalnera.social.R.drawable.empty_view_no_quotas));
    recyclerView.setAdapter(adapter);
    // The load-more controller is started before the first loadRecords, so this fragment is
    // already its listener when paging begins.
    presenter.start(recyclerView, LoadMoreFooter.DEFAULT, this);
    loadRecords();
    // The subscription is registered through the presenter's addSubscription. On each event it
    // clears the cursor and reloads the first page.
    super.presenter.addSubscription(MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
      @Override
      public void onNext(MessageEvent messageEvent) {
        cursor = null;
        loadRecords();
      }
    }, 512));
  }

  @Override
  public IncomeTransferPresenter createPresenter() {
    return new IncomeTransferPresenter(this);
  }

  private void loadRecords() {
    // A type that matches neither constant falls through the switch and loads nothing.
    switch (type) {
      case TYPE_INCOME:
        super.presenter.loadIncomeTransfers(cursor);
        break;
      case TYPE_TRANSFER:
        super.presenter.loadExpenseTransfers(cursor);
        break;
    }
  }

  @Override
  public View getView(LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
    return inflater.inflate(com.zalnera.social.R.layout.fragment_income_transfer, container, false);
  }

  @Override
  public void getData() {

  }

  @Override
  public void onExpenseLoaded(ListIncomeTransfer data, String cur, int max) {
    // Paging ends when the server returns no cursor or the same cursor as before.
    presenter.setAllLoaded(TextUtils.isEmpty(cur) || TextUtils.equals(cur, cursor));
    // isEmpty(cursor) is checked before cursor is overwritten on the next line, so it is true only
    // for a response to a first-page request.
    adapter.setData(data.items, TextUtils.isEmpty(cursor));
    cursor = cur;
    // The total arrives in cents and its sign is dropped, so -12345 is shown as 123.45.
    totalText.setText("本月累计提现￥" + String.format("%.2f", Math.abs(data.total_transfer_amount) / 100f));
  }

  @Override
  public boolean apiError(int code, String msg) {
    // Resets the controller's exhausted state so that paging can be attempted again after a
    // failure.
    presenter.resetExhausted();
    return false;
  }

  @Override
  public void onIncomeLoaded(ListIncomeTransfer data, String cur, int max) {
    // Paging stops on the same rule as the expense path: the response brought no cursor, or
    // repeated the current one.
    presenter.setAllLoaded(TextUtils.isEmpty(cur) || TextUtils.equals(cur, cursor));
    adapter.setData(data.items, TextUtils.isEmpty(cursor));
    cursor = cur;
    totalText.setText("本月累计收入￥" + String.format("%.2f", Math.abs(data.total_income) / 100f));
  }

  @Override
  public boolean error(Throwable e) {
    presenter.resetExhausted();
    return false;
  }

  @Override
  public void onLoadMore() {
    // Reuses the stored cursor, so the next page is fetched for the same type and month.
    loadRecords();
  }
}
