/*
 * Deprecated step for entering the month, season and year prices of a paid circle. initView binds
 * the three PriceInputViews, fills them from editData.sku_items and, once the main queue is idle,
 * shows a hint that visibleChange dismisses when the fragment is hidden. The view with the raw id
 * bound in initView saves the prices back into the draft and moves to the next step when the
 * activity is a StepNavigator.
 */
package com.zalnera.social.ui.circle.create;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalnera.android.basic.widget.tiast.Tiast;
import com.zalnera.social.R;
import com.zalnera.social.bean.CircleEditData;
import com.zalnera.social.ui.circle.PriceInputView;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.WitsFragment;

/**
 * “创建圈子”流程中设置多档付费价格的Fragment
 */
@Deprecated
public class CreateMultichargeFragment extends WitsFragment {

    private PriceInputView monthPriceInput;
    private PriceInputView seasonPriceInput;
    private PriceInputView yearPriceInput;
    private Tiast toast;
    /**
     * Read from the arguments in onCreate; saveSkuItems edits its sku_items in place.
     */
    CircleEditData editData;


    /**
     * Replaces the month, season and year entries in editData.sku_items and keeps other charge
     * types. Yuan amounts become cents through rounding, for example 9.99 becomes 999.
     * Inputs at zero or below are skipped.
     */
    private void saveSkuItems() {
        List<CircleEditData.Sku> skuList = editData.sku_items;
        // Removal goes through the iterator so the list can change during the loop; the old month,
        // season and year entries go before the new ones are added, so repeated saves do not
        // duplicate them.
        for (Iterator<CircleEditData.Sku> it = skuList.iterator(); it.hasNext(); ) {
            int type = it.next().charge_type;
            if (type >= 1 && type <= 3) it.remove();
        }
        if (monthPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(1, (int) Math.round(monthPriceInput.getPrice() * 100)));
        }
        if (seasonPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(2, (int) Math.round(seasonPriceInput.getPrice() * 100)));
        }
        if (yearPriceInput.getPrice() > 0) {
            skuList.add(new CircleEditData.Sku(3, (int) Math.round(yearPriceInput.getPrice() * 100)));
        }
    }

    public static CreateMultichargeFragment newInstance(CircleEditData editData) {

        Bundle args = new Bundle();
        // Same key that onCreate reads.
        args.putSerializable("extra_edit_data", editData);
        CreateMultichargeFragment fragment = new CreateMultichargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows stored cent prices as whole yuan with the fraction cut off, e.g. 999 shows as 9;
     * charge type 4 goes to the plain price field with up to two decimals, e.g. 999 as 9.99 and
     * 1000 as 10. An empty list returns at once.
     */
    private void fillPriceInputs(List<CircleEditData.Sku> skus) {
        if (CollectionUtils.isEmpty(skus)) return;
        for (CircleEditData.Sku sku : skus) {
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
                    ((EditText) getView().findViewById(R.id.edit_input_price)).setText(new DecimalFormat("0.##").format((float) sku.price / 100f));
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editData = (CircleEditData) getArguments().getSerializable("extra_edit_data");
    }

    @Override
    protected void visibleChange(boolean isVisibleToUser) {
        super.visibleChange(isVisibleToUser);
        // Closes the hint once the fragment is no longer visible to the user.
        if (!isVisibleToUser) {
            if (toast != null) {
                toast.dismiss();
            }
        }
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_multicharge_step, null);
    }

    @Override
    public void initView(View view) {
        view.findViewById(2131296411)
                .setOnClickListener(v -> {
                    // Prices are saved before navigating so the next step receives them; without a
                    // StepNavigator activity only the save happens.
                    saveSkuItems();
                    if (getActivity() instanceof StepNavigator) {
                        ((StepNavigator) getActivity()).openNextStep(this, editData,
                                getFragmentManager().beginTransaction());
                    }
                });
        monthPriceInput = (PriceInputView) view.findViewById(R.id.piv_month);
        seasonPriceInput = (PriceInputView) view.findViewById(R.id.piv_season);
        yearPriceInput = (PriceInputView) view.findViewById(R.id.piv_year);
        // 界面空闲后再弹出提示
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                toast = Tiast.Companion.make(getActivity(), "添加后有月、季度、年、永久等多个付费档供成员选择 ", 5000)
                        .anchorTo(view.findViewById(2131297537)).setMode(-1).setColor(ContextCompat.getColor(getActivity(), R.color.witsColorAccent)).show();

                return false;
            }
        });
        // Runs after the three inputs are bound, since fillPriceInputs writes into them.
        fillPriceInputs(editData.sku_items);
    }

    @Override
    public void getData() {

    }
}
