/*
 * Collects the settings for a new question and hands them to the host: the user picks free or paid
 * in a RuleGroupView, private or public in a RadioGroupView, and for a paid question a price from
 * up to three fixed options or a typed custom amount. initView wires the views and fills the fixed
 * options from the CircleDetail in the arguments; onRuleChecked, the custom-price toggle and the
 * price buttons update questionRole and selectedPrice as the user clicks. submit validates these
 * fields and calls AskQuestionCallback.submitQuestion, whose first argument is false for a free
 * question and true for a paid one, with the amount in cents.
 */
package com.zalnera.social.ui.quora.ask;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsTintTextView;
import com.zalnera.social.R;
import com.zalnera.social.bean.RadioParam;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.create.view.RuleGroupView;
import com.zalnera.social.ui.circle.create.view.RuleItemView;
import com.zalnera.social.ui.circle.manage.view.RadioGroupView;
import com.zalnera.social.ui.circle.manage.view.RadioItemView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.WitsFragment;
import unnamed.ToastUtil;
import unnamed.DensityUtil;

public class AskQuestionSettingFragment extends WitsFragment implements RuleGroupView.OnRuleCheckedListener, View.OnClickListener {

    private static final int TAB_FIXED_PRICE = 0;
    private static final int TAB_CUSTOM_PRICE = 1;

    private static final int PRIVACY_PRIVATE = 0;
    private static final int PRIVACY_PUBLIC = 1;
    private RuleGroupView ruleGroup;

    private RadioGroupView privacyGroup;
    private RuleItemView freeRuleItem;
    private RuleItemView payRuleItem;
    private View pricePanel;
    private LinearLayout priceOptionsLayout;
    private View customPriceLayout;
    private TextView customPriceToggle;
    private EditText customPriceEdit;
    private View divider;

    /**
     * Chooses which price layout onRuleChecked shows for a paid question; it starts as the
     * fixed-option layout.
     */
    private int priceMode = TAB_FIXED_PRICE;
    /**
     * 0 means no type chosen yet, 1 free, 2 paid; submit refuses 0, and onRuleChecked ignores a
     * repeat click on the current type.
     */
    private int questionRole = 0;
    /**
     * Set from a fixed option on click or from the custom field at submit, and reset to 0 whenever
     * the type or the price mode changes.
     */
    private int selectedPrice;
    private AskQuestionCallback callback;
    private CircleDetail circleDetail;

    /**
     * The three fixed-price views in order; the view at index i shows priceOptions entry i.
     */
    private int[] priceViewIds = {R.id.tv_price1, R.id.tv_price2, R.id.tv_price3};
    private WitsTintTextView[] priceViews = new WitsTintTextView[3];

    private View divider1;
    private View divider2;
    /**
     * The circle's nonzero fee options in cents, in their original order; only the first three get
     * a view.
     */
    private List<Integer> priceOptions = new ArrayList<>(3);

    public static AskQuestionSettingFragment newInstance(CircleDetail detail) {
        AskQuestionSettingFragment fragment = new AskQuestionSettingFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the detail back under this same key.
        bundle.putParcelable("mDetail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the soft keyboard each time the view is created.
        DensityUtil.hideKeyboard(getActivity());
    }

    public interface AskQuestionCallback {
        void submitQuestion(boolean isCustom, boolean isPrivate, int amount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback is set only when the host is AskQuestActivity, so submit relies on that host.
        if (context instanceof AskQuestActivity) {
            this.callback = (AskQuestionCallback) context;
        }
    }

    public List<RadioParam> buildPrivacyOptions() {
        List<RadioParam> pOptions = new ArrayList<>();
        // updatePrivacySummary finds the public item at child index PRIVACY_PUBLIC, which relies
        // on the group keeping its children in this order.
        pOptions.add(new RadioParam(PRIVACY_PRIVATE, "私密", "答案只有提问者可以看到"));
        pOptions.add(new RadioParam(PRIVACY_PUBLIC, "公开", "圈内成员免费可见"));
        return pOptions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is missing, circleDetail is null and updatePriceOptions leaves the price
        // views as inflated.
        circleDetail = (CircleDetail) getArguments().getParcelable("mDetail");
    }

    @Override
    public void initView(View view) {
        divider1 = view.findViewById(R.id.divider_1);
        divider2 = view.findViewById(R.id.divider_2);
        payRuleItem = (RuleItemView) view.findViewById(R.id.ask_role_pay);
        freeRuleItem = (RuleItemView) view.findViewById(R.id.ask_role_free);
        for (int i = 0; i < priceViewIds.length; i++) {
            priceViews[i] = (WitsTintTextView) view.findViewById(priceViewIds[i]);
        }

        ruleGroup = (RuleGroupView) view.findViewById(R.id.rule_group);
        ruleGroup.setCheckedChangeListener(this);
        privacyGroup = (RadioGroupView) view.findViewById(R.id.privacy_group);
        privacyGroup.setData(buildPrivacyOptions());
        pricePanel = view.findViewById(R.id.rule_price);
        priceOptionsLayout = (LinearLayout) view.findViewById(R.id.price_options);
        customPriceLayout = view.findViewById(R.id.layout_custom);
        customPriceToggle = (TextView) view.findViewById(R.id.tv_custom_price);
        customPriceEdit = (EditText) view.findViewById(R.id.edit_custom_price);
        // Needs circleDetail from onCreate and the views found above, so it must run after those
        // lookups.
        updatePriceOptions();

        customPriceEdit.addTextChangedListener(customPriceWatcher);

        divider = view.findViewById(R.id.divider);
        customPriceToggle.setOnClickListener(this);
        view.findViewById(R.id.btn_add_question).setOnClickListener(this);

        bindPriceClicks();
    }

    private TextWatcher customPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The 1-999 hint shows only while the field is empty.
            if (charSequence.length() == 0) {
                customPriceEdit.setHint("1-999");
            } else {
                customPriceEdit.setHint("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void bindPriceClicks() {
        for (int i = 0; i < priceOptionsLayout.getChildCount(); i++) {
            View childAt = priceOptionsLayout.getChildAt(i);
            // Only the price text views take clicks; other children, such as dividers, are
            // skipped.
            if (childAt instanceof WitsTintTextView) {
                childAt.setOnClickListener(priceClickListener);
            }
        }
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quora_setting, null);
    }

    private void submit() {

        // Checks run in order: type first, then privacy, then, for a paid question only, the
        // amount.
        if (questionRole == 0) {
            ToastUtil.show("请设置问题类型");
            return;
        }

        if (privacyGroup.getType() == -1) {
            ToastUtil.show("请设置问题私密性");
            return;
        }

        if (questionRole == 1) {
            // The second argument is true when the private option is chosen.
            callback.submitQuestion(false, privacyGroup.getType() == PRIVACY_PRIVATE, 0);
            return;
        }

        // selectedPrice is kept in cents
        String customedPrice = customPriceEdit.getText().toString();
        // Empty text or exactly "0" counts as no custom amount, so a fixed option chosen earlier
        // stays in selectedPrice; a typed "5" becomes 500 cents.
        boolean isEmpty = TextUtils.isEmpty(customedPrice) || TextUtils.equals(customedPrice, "0");
        if (!isEmpty) {
            selectedPrice = Integer.valueOf(customedPrice) * 100;
        }
        // Catches both a missing fixed choice and a custom value that parses to zero, such as
        // "00".
        if (selectedPrice == 0) {
            ToastUtil.show("请设置金额");
            return;
        }

        // Handed on in cents, so a fixed option of 150 cents stays 150.
        callback.submitQuestion(true, privacyGroup.getType() == PRIVACY_PRIVATE, selectedPrice);
    }


    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_question:
                submit();
                break;
            case R.id.tv_custom_price:
                // isCustom is the state before the click: true means the custom field was showing
                // and the click returns to the fixed options.
                boolean isCustom = customPriceLayout.getVisibility() == View.VISIBLE;
                Logger.log("isCustom: " + isCustom, new Object[0]);
                customPriceLayout.setVisibility(isCustom ? View.GONE : View.VISIBLE);
                priceOptionsLayout.setVisibility(isCustom ? View.VISIBLE : View.GONE);
                customPriceToggle.setText(isCustom ? "自定义金额" : "取消");
                // Either direction drops the previous price, so a fixed choice does not carry into
                // custom mode or back.
                selectedPrice = 0;
                if (isCustom) {
                    customPriceEdit.setText("");
                    DensityUtil.hideKeyboard(getActivity());
                } else {
                    // Entering custom mode clears the highlight on every fixed option; the id 0 is
                    // ignored because clearAll is true.
                    setPriceSelected(0, true);
                    DensityUtil.showKeyboard(customPriceEdit);
                }
                break;
        }

    }

    private View.OnClickListener priceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Views for missing options are hidden, so each visible button has a matching
            // priceOptions entry at its index.
            switch (view.getId()) {
                case R.id.tv_price1:
                    selectedPrice = priceOptions.get(0);
                    break;
                case R.id.tv_price2:
                    selectedPrice = priceOptions.get(1);
                    break;
                case R.id.tv_price3:
                    selectedPrice = priceOptions.get(2);
                    break;
            }
            // Highlights the clicked button and clears the other two.
            setPriceSelected(view.getId(), false);
        }
    };

    private void setPriceSelected(int viewId, boolean clearAll) {
        for (int i = 0; i < priceViewIds.length; i++) {
            // With clearAll false, only the view whose id equals viewId ends up selected.
            WitsTintTextView textView = (WitsTintTextView) priceOptionsLayout.findViewById(priceViewIds[i]);
            if (clearAll) {
                textView.setSelected(false);
            } else {
                textView.setSelected(priceViewIds[i] == viewId ? true : false);
            }
        }
    }

    @Override
    public void onRuleChecked(RuleGroupView view, @IdRes int clickedId) {

        switch (clickedId) {
            case R.id.ask_role_pay:
                // A repeat click on the current type returns early, so the chosen price is kept.
                if (questionRole == 2) return;
                questionRole = 2;
                selectedPrice = 0;
                // For a paid question the public summary switches to the text about sharing the
                // viewing fees.
                updatePrivacySummary(true);
                divider.setVisibility(View.VISIBLE);
                // Fixed mode also clears any custom text, so submit falls back to the chosen fixed
                // option.
                if (priceMode == TAB_FIXED_PRICE) {
                    pricePanel.setVisibility(View.VISIBLE);
                    priceOptionsLayout.setVisibility(View.VISIBLE);
                    customPriceEdit.setText("");
                } else if (priceMode == TAB_CUSTOM_PRICE) {
                    pricePanel.setVisibility(View.VISIBLE);
                    priceOptionsLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ask_role_free:
                if (questionRole == 1) return;
                questionRole = 1;
                selectedPrice = 0;
                // Hides the price panel and clears the custom text and fixed highlight, so nothing
                // from the paid setup carries over.
                pricePanel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                customPriceEdit.setText("");
                updatePrivacySummary(false);
                // 收起键盘
                DensityUtil.hideKeyboard(getActivity());
                setPriceSelected(0, true);
                break;
        }
    }

    private void updatePrivacySummary(boolean showEarning) {
        // Index 1 is the public option, as added second in buildPrivacyOptions.
        RadioItemView view = (RadioItemView) privacyGroup.getChildAt(PRIVACY_PUBLIC);
        view.setSummary(showEarning ? "圈内成员付费可见，您将收到围观费用的50%分成。" : "圈内成员免费可见");
    }

    private void updatePriceOptions() {
        // A null detail leaves both rule items and the price views as inflated.
        if (circleDetail != null) {
            if (circleDetail.allow_free_question) {
                freeRuleItem.setVisibility(View.VISIBLE);
            } else {
                freeRuleItem.setVisibility(View.GONE);
            }
            ArrayList<Integer> options = circleDetail.question_fee_options;
            // A null option list leaves the paid item's visibility as inflated.
            if (options != null) {
                boolean found = false;
                // An empty list, or one holding only zeros, hides the paid type and its panel and
                // skips the rest.
                for (int option : options) {
                    if (option != 0) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    payRuleItem.setVisibility(View.GONE);
                    pricePanel.setVisibility(View.GONE);
                    return;
                }
                for (int option : circleDetail.question_fee_options) {
                    if (option != 0) {
                        priceOptions.add(option);
                    }
                }
                payRuleItem.setVisibility(View.VISIBLE);
                pricePanel.setVisibility(View.VISIBLE);
                for (int i = 0; i < priceViews.length; i++) {
                    TextView view = priceViews[i];
                    String text = "";
                    if (priceOptions.size() > i && priceOptions.get(i) != 0) {
                        // Cents are shown as whole units with up to two decimals: 150 becomes ¥1.5
                        // and 100 becomes ¥1.
                        text = "¥" + new DecimalFormat("0.##").format(priceOptions.get(i) / 100f) + "";
                    }
                    if (!TextUtils.isEmpty(text)) {
                        view.setText(text);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                // Dividers sit between visible options: three or more options show both, two show
                // only the first, one shows neither.
                if (priceOptions.size() > 2) {
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                } else if (priceOptions.size() == 2) {
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.GONE);
                } else if (priceOptions.size() <= 1) {
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                }
            }
        }
    }
}
