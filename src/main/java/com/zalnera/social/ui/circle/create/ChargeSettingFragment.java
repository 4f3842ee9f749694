/*
 * Lets the user set prices for up to five paid membership tiers of a circle and passes them on to
 * the next creation step. onCreate reads the shared CircleEditData from the arguments. initView
 * binds the price inputs and pre-fills them from the data's existing SKUs. The next button checks
 * that some price was entered, marks the circle as premium and rebuilds sku_items in fen, each at
 * least 20 yuan. It then looks up the host's StepNavigator in StepNavigatorRegistry and hands it a
 * transaction with the transition already configured. A tip bubble is shown once the layout first
 * draws, shown again on tap, and dismissed when the fragment is hidden.
 */
package com.zalnera.social.ui.circle.create;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.basic.widget.tips.TipViewBuilder;
import com.zalnera.social.R;
import com.zalnera.social.bean.CircleEditData;
import com.zalnera.social.ui.circle.PriceInputView;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ToastUtil;
import unnamed.WitsFragment;

public class ChargeSettingFragment extends WitsFragment {

    /** 编辑数据的参数键 */
    public static final String EDIT_DATA_KEY = "EXTRA_EDIT_DATA";

    /**
     * The object shared across creation steps; the next button writes is_premium and sku_items
     * into it and forwards it to the next step.
     */
    private CircleEditData editData;

    /** 1个月售价输入 */
    private PriceInputView monthPriceInput;

    /** 1个季度售价输入 */
    private PriceInputView seasonPriceInput;

    /** 1个半年售价输入 */
    private PriceInputView sixMonthPriceInput;

    /** 1个年度售价输入 */
    private PriceInputView yearPriceInput;

    /**
     * Input for charge type 4, the all-time (one-off) tier.
     */
    private PriceInputView allPriceInput;

    private Button nextButton;

    /* 是否处于编辑模式 */
    private boolean editMode;

    /**
     * This layout and premiumIcon are the shared elements of the transition to the next step on
     * Lollipop and later.
     */
    private View premiumLayout;
    private View premiumIcon;

    /**
     * 判断是否至少设置了一个价格
     */
    private boolean hasAnyPrice() {
        // The five prices are summed, so any single positive entry enables the next button;
        // entering nothing in every field gives 0 and blocks the step.
        return allPriceInput.getPrice() + sixMonthPriceInput.getPrice() +
                monthPriceInput.getPrice() + seasonPriceInput.getPrice() + yearPriceInput.getPrice() > 0;
    }

    /**
     * Kept so the current bubble can be dismissed before a new one is shown and when the fragment
     * becomes hidden.
     */
    TipViewBuilder tipBuilder;

    private void showTip() {
        // The tip is anchored to the data_tips view, which is also the view that re-shows it on
        // tap.
        View tipAnchor = getView().findViewById(R.id.data_tips);
        // Dismisses the previous bubble so repeated taps replace it rather than stacking bubbles.
        if (tipBuilder != null) {
            tipBuilder.dismiss();
        }
        tipBuilder = TipViewBuilder.Companion.create(getActivity(), "可选择多个付费档，不填则默认不选", tipAnchor, 5 * 1000)
                .setBackGroundColor(Color.WHITE).addRule(3)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.witsColorAccent));
        tipBuilder.setMarginBottom(10);
        tipBuilder.show();
    }

    @Override
    protected void visibleChange(boolean isVisibleToUser) {
        super.visibleChange(isVisibleToUser);

        //隐藏的时候隐藏tip
        if (!isVisibleToUser && tipBuilder != null) {
            // A bubble left open would stay on screen over the next step after this fragment is
            // hidden.
            tipBuilder.dismiss();
        }
    }

    /**
     * Takes a price in fen, so the threshold 20 * 100 = 2000 is 20 yuan. For example, 1999 shows
     * the toast and returns false, while 2000 passes.
     */
    private boolean checkMinimumPrice(int price) {
        if (Float.compare(price, 20 * 100) < 0) {
            ToastUtil.show("设置价格不得少于 20 元");
            return false;
        }
        return true;
    }

    /**
     * 将设置的价格收集到skuList中, 由于部分输入可能无效, 此次顺便清理
     *
     * @param skuList sku列表
     * @return 是否所有sku都合乎标准 ( >= 20 | == 0 )
     */
    private boolean collectSkus(List<CircleEditData.Sku> skuList) {
        // The list is rebuilt from scratch, so cleared inputs drop their old SKUs. Charge types
        // are 1 month, 2 season, 3 year, 5 half-year, 4 all. Yuan is converted to fen with
        // rounding: 29.99 becomes 2999.
        skuList.clear();
        if (monthPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(1, (int) Math.round(monthPriceInput.getPrice() * 100)));
        }
        if (seasonPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(2, (int) Math.round(seasonPriceInput.getPrice() * 100)));
        }
        if (yearPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(3, (int) Math.round(yearPriceInput.getPrice() * 100)));
        }
        if (sixMonthPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(5, (int) Math.round(sixMonthPriceInput.getPrice() * 100)));
        }
        if (allPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(4, (int) Math.round(allPriceInput.getPrice() * 100)));
        }
        //检查所有sku的价格是否合法
        for (CircleEditData.Sku sku : skuList) {
            // Stops at the first SKU under the minimum, so only one toast is shown. By then the
            // list already holds all the new SKUs, including the failing one.
            if (!checkMinimumPrice(sku.price)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将sku列表中已有的价格填充到对应的输入框中
     *
     * @param skuList sku列表
     */
    private void fillPriceInputs(List<CircleEditData.Sku> skuList) {
        // A new circle with no SKUs leaves every input at its default.
        if (CollectionUtils.isEmpty(skuList)) {
            return;
        }
        for (CircleEditData.Sku sku : skuList) {
            // Converts fen back to yuan, e.g. 2999 becomes 29.99; this uses the same type codes
            // that collectSkus writes.
            float price = sku.price / 100f;
            // Charge types outside 1 to 5 are ignored and fill no input.
            switch (sku.charge_type) {
                case 1:
                    monthPriceInput.showPrice(price);
                    break;
                case 2:
                    seasonPriceInput.showPrice(price);
                    break;
                case 3:
                    yearPriceInput.showPrice(price);
                    break;
                case 4:
                    allPriceInput.showPrice(price);
                    break;
                case 5:
                    sixMonthPriceInput.showPrice(price);
                    break;
            }
        }
    }

    private void restoreSkuPrices(List<CircleEditData.Sku> sku_items) {
        if (CollectionUtils.isEmpty(sku_items)) {
            return;
        }

        for (CircleEditData.Sku sku : sku_items) {
            switch (sku.charge_type) {
                case 1:
                    monthPriceInput.showPrice((int) (sku.price / 100f));
                    break;
                case 2:
                    seasonPriceInput.showPrice((int) (sku.price / 100f));
                    break;
                case 3:
                    yearPriceInput.showPrice((int) (sku.price / 100f));
                    break;

                case 4:
                    ((EditText) getView().findViewById(R.id.edit_input_price)).setText(new DecimalFormat("0.##").format(sku.price / 100f));
                    break;
            }


        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. Without them, getArguments() is null and this
        // call throws.
        editData = (CircleEditData) getArguments().getSerializable(EDIT_DATA_KEY);
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // Same "isEdit" key that newInstance writes; here it only selects the title text.
            editMode = getArguments().getBoolean("isEdit");
        }
        TextView titleText = (TextView) view.findViewById(R.id.tv_charge);
        if (editMode) {
            titleText.setText("设置付费圈入圈规则");
        } else {
            titleText.setText("创建一个付费圈子");
        }
        premiumLayout = view.findViewById(R.id.ll_charge);
        premiumIcon = view.findViewById(R.id.iv_charge);
        monthPriceInput = (PriceInputView) view.findViewById(R.id.piv_month);
        seasonPriceInput = (PriceInputView) view.findViewById(R.id.piv_season);
        yearPriceInput = (PriceInputView) view.findViewById(R.id.piv_year);
        sixMonthPriceInput = (PriceInputView) view.findViewById(R.id.piv_6mon);
        allPriceInput = (PriceInputView) view.findViewById(R.id.piv_all);

        nextButton = (Button) view.findViewById(R.id.btn_save);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before editData is touched, so an empty form leaves the shared data
                // unchanged.
                if (!hasAnyPrice()) {
                    ToastUtil.show("请设置收费价格");
                    return;
                }
                //关键字段
                editData.is_premium = true;

                // is_premium is set before this check, so it stays true on editData even when a
                // price fails the minimum and the step is not left.
                if (!collectSkus(editData.sku_items)) {
                    //有价格不合规范
                    return;
                }
                // The navigator is found by the host context. If none is registered, the click
                // does nothing after the data has been updated.
                StepNavigator navigator = StepNavigatorRegistry.getInstance().getNavigator(getHostContext());
                if (navigator != null) {
                    FragmentTransaction transaction = navigator.beginTransaction2();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setExitTransition(new Fade());
                        // The transition names are read from the same string resources that
                        // CircleTypeStepFragment assigns, so the icon and layout animate between
                        // the two screens.
                        transaction.addSharedElement(premiumIcon, getString(R.string.create_circle_tran_iv)).addSharedElement(premiumLayout, getString(R.string.create_circle_tran_ll));
                    } else {
                        // Shared-element transitions need Lollipop, so older devices get a
                        // right-to-left slide with the reverse slide for back navigation.
                        transaction.setCustomAnimations(R.anim.anim_fragment_enter_from_right, R.anim.anim_fragment_exit_to_left
                                , R.anim.anim_fragment_enter_from_left, R.anim.anim_fragment_exit_to_right);
                    }

                    navigator.openNextStep(ChargeSettingFragment.this, editData, transaction);
                }
            }
        });

        // Runs after the inputs are bound, so values from an earlier pass or an edited circle
        // reappear.
        fillPriceInputs(editData.sku_items);

        //指定view tree完成绘制之后再显示提示气泡
        final View anchor = view;
        anchor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the tip appear only on the first draw instead
                // of on every frame.
                anchor.getViewTreeObserver().removeOnPreDrawListener(this);
                //锚view绘制完成后才显示气泡
                showTip();
                // Returning false cancels this one frame; the tip is shown before drawing
                // proceeds.
                return false;
            }
        });

        //点击显示气泡
        view.findViewById(R.id.data_tips).setOnClickListener(v -> showTip());
    }

    /**
     * The only place that sets both arguments that onCreate and initView read back.
     */
    public static Fragment newInstance(CircleEditData editData, boolean isEdit) {
        Fragment fragment = new ChargeSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable(EDIT_DATA_KEY, editData);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the caller attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_create_second_charge_step, null);
        return view;
    }

    @Override
    public void getData() {

    }


}
