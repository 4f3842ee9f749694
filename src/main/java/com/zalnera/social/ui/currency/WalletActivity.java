/*
 * Shows the signed-in user's income wallet: a balance header filled from a user-info request, and
 * a tabbed pager of income and transfer record pages. initData sets up the toolbar, views, pager
 * and withdraw button, then creates the disposable set and API service, and then loads the user
 * info. Every message-center event loads it again. Each response stores the alipay id and today's
 * transferable balance, which the withdraw dialog passes on to the next screen. All subscriptions
 * go into one CompositeDisposable, which onDestroy disposes.
 */
package com.zalnera.social.ui.currency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;
import com.qualeno.robin.Router;

import unnamed.ApiClient;
import unnamed.ClickGuard;
import unnamed.RequestTransformer;
import unnamed.Route;
import unnamed.SimpleObserver;
import unnamed.SpanBuilder;
import unnamed.ToastUtil;
import unnamed.UserApi;

/**
 * 钱包首页，包括零钱余额和提现交易明细。
 */
@Route({"http://jianshiapp.com/wallet", "wits://localhost/wallet", "wits://localhost/me/incomes"})
public class WalletActivity extends WitsActivity implements ViewPager.OnPageChangeListener {

    private TextView balanceView;
    private TextView totalMoneyView;
    private View realNameAuthView;

    private ViewPager viewPager;
    private String[] tabTitles;
    private FragmentStatePagerAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private WitsToolBar toolbar;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private UserApi walletService;

    private String alipayUserId; // 此为用户的alipay_user_id

    private int todayTransferableBalance; // 今天剩余可转账余额

    // Caches page fragments by position so getItem returns the same instance for positions 0 and 1
    // instead of building a new one on each call; the array holds exactly two.
    Fragment[] fragments = new Fragment[2];

    @Override
    public int getContentViewRes() {
        return R.layout.activity_wallet_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Signed-out users are sent away; finish() only schedules the close, so super.onCreate
        // still runs afterwards.
        if (!AccountHelper.isSignedIn()) {
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Checked again on each resume because the account may be signed out while this screen is
        // in the background; the toast explains the exit.
        if (!AccountHelper.isSignedIn()) {
            ToastUtil.show("帐号异常，请重新登录");
            finish();
        }
        super.onResume();
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposables is created only in initData, so it may still be null here; disposing cancels
        // pending user-info requests and the message subscription.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    // Order matters: disposables and walletService must exist before loadWalletInfo runs, because
    // it uses both.
    @Override
    protected void initData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "我的收入");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.text_33));
        toolbar.setAction(new String[]{"结算规则"});
        toolbar.setActionColor(ContextCompat.getColor(getContext(), R.color.text_99));
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        // The position is ignored, so tapping any toolbar action opens the settlement-rules page.
        toolbar.setOptionItemClickListener(((view, position) -> {
            Router.open(this, "/policy/balance-terms?title=结算规则");
        }));

        balanceView = findViewById(R.id.tv_balance);
        realNameAuthView = findViewById(R.id.layout_real_name_auth);
        totalMoneyView = findViewById(R.id.tv_total_money);

        tabTitles = getResources().getStringArray(R.array.wits_wallet_tab);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps pages up to two positions away attached, so swiping between the record tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(20);

        tabLayout.setViewPager(viewPager);
        tabLayout.setSmoothScroll(true);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);

        findViewById(R.id.btn_take_now).setOnClickListener(view -> {
            // Returns early when ClickGuard reports a fast click, so a quick repeat tap does not
            // open a second dialog.
            if (ClickGuard.isFastClick()) {
                return;
            }
            showTakeNowDialog();
        });

        disposables = new io.reactivex.disposables.CompositeDisposable();
        walletService = ApiClient.create(UserApi.class);

        // Fetches the user's wallet data and fills the balance views.
        loadWalletInfo();

        // 收到消息后重新拉取用户钱包信息
        disposables.add(MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent event) {
                loadWalletInfo();
            }
        }, 512));
    }

    // Adds the request to disposables so onDestroy can cancel it; a null entity is ignored and
    // leaves the views as they were.
    private void loadWalletInfo() {
        disposables.add(walletService.getUserInfo()
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<SignData.SignUser>() {
                    @Override
                    public void onNext(SignData.SignUser signUser) {
                        if (signUser == null) {
                            return;
                        }
                        showUserInfo(signUser);
                    }
                }));
    }

    // Both choices pass the alipayUserId and todayTransferableBalance from the latest
    // showUserInfo; before any response arrives these are null and 0. The personal radio opens
    // TransferActivity, and any other id opens IncomeActivity.
    private void showTakeNowDialog() {
        final WithdrawSelectDialog takeNowDialog = new WithdrawSelectDialog();
        takeNowDialog.show(getSupportFragmentManager(), "");
        takeNowDialog.setOnSureClickListener((View.OnClickListener) view -> {
            if (view.getId() == R.id.radioPersonal) {
                Intent intent = new Intent(WalletActivity.this, TransferActivity.class);
                intent.putExtra("alipay_user_id", alipayUserId);
                intent.putExtra("today_transferable_balance", todayTransferableBalance);
                startActivity(intent);
            } else {
                Intent intent = new Intent(WalletActivity.this, IncomeActivity.class);
                intent.putExtra("alipay_user_id", alipayUserId);
                intent.putExtra("today_transferable_balance", todayTransferableBalance);
                startActivity(intent);
            }
        });
    }

    private void showUserInfo(SignData.SignUser signUser) {
        // A response whose uid differs from the stored USER_ID closes the screen without filling
        // any view.
        if (!TextUtils.equals(signUser.uid, AccountHelper.getUserData("USER_ID"))) {
            finish();
            return;
        }
        alipayUserId = signUser.alipay_user_id;
        todayTransferableBalance = signUser.today_transferable_balance;
        // The balance is divided by 100 and shown with two decimals, e.g. 123456 shows as 1234.56.
        balanceView.setText(String.format("%.2f", (float) signUser.balance / 100));
        // Adds the transferred, current and settling balances, in the same hundredths unit as
        // balance.
        int totolMoney = signUser.transferred_balance + signUser.balance + signUser.settling_balance;
        // Integer division truncates before the check, so a total of 499999 gives 4999 and hides
        // the banner, while 500000 gives 5000 and shows it. It appears only for users who are not
        // real-name verified, and nothing here hides it again.
        if (!signUser.real_name_authed && totolMoney / 100 >= 5000) {
            realNameAuthView.setVisibility(View.VISIBLE);
            SpanBuilder span = new SpanBuilder();
            span.append("您的累计收入已达")
                    .appendWithSpan("5000", new ForegroundColorSpan(0xFFFEE665))
                    .append("元");
            totalMoneyView.setText(span);
            realNameAuthView.setOnClickListener(view -> Router.open(this, "wits://localhost/real_name_auth_apply/"));
        }
    }

    // These page-change callbacks are registered in initData but take no action.
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    // Builds pages on demand and caches them in fragments; the page count and titles both come
    // from tabTitles.
    class WalletPagerAdapter extends FragmentStatePagerAdapter {

        public WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 holds the income records and position 1 the transfer records, each an
            // IncomeTransferFragment created with its type string.
            switch (i) {
                case 0: {
                    if (fragments[i] == null) {
                        fragments[i] = IncomeTransferFragment.newInstance("type_income");
                    }
                    break;
                }
                case 1: {
                    if (fragments[i] == null) {
                        fragments[i] = IncomeTransferFragment.newInstance("type_transfer");
                    }
                    break;
                }
                default:
                    break;

            }
            return fragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
