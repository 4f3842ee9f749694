/*
 * Vertical single-choice list of RadioItemView rows. setData builds one row per RadioParam, and
 * the group's click handler keeps at most one row checked, exposing that row's data and type.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.social.bean.RadioParam;

import java.util.List;

import unnamed.DensityUtil;

public class RadioGroupView extends LinearLayout implements View.OnClickListener {

    /**
     * The one checked row, or null before the first click.
     */
    private RadioItemView selectedItem;

    public RadioGroupView(Context context) {
        this(context, null);
    }

    public RadioGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void clearSelection() {
        if (selectedItem != null) {
            selectedItem.setChecked(false);
        }
    }

    public RadioParam getSelectData() {
        if (selectedItem != null) {
            return selectedItem.getData();
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when nothing is selected or the selected row has no data; otherwise returns that
     * RadioParam's type.
     */
    public int getType() {
        if (selectedItem != null
                && selectedItem.getData() != null) {
            return selectedItem.getData().type;
        } else {
            return -1;
        }
    }

    @Override
    public void onClick(View view) {
        // The previous row is unchecked first. Tapping the already selected row therefore unchecks
        // and rechecks it, replaying both animations.
        clearSelection();
        // Each row's id equals its index, so the clicked row is found again by id. If setData has
        // run twice and ids repeat, findViewById returns the earlier row.
        selectedItem = (RadioItemView) findViewById(view.getId());
        if (selectedItem != null) {
            selectedItem.setChecked(true);
        }
    }

    public void setData(List<RadioParam> data) {
        // A null or empty list adds nothing and keeps any existing rows.
        if (data != null && !data.isEmpty()) {
            try {
                // Every row is full width and 160dp tall.
                LayoutParams itemLp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(),160));
                for (int i = 0; i < data.size(); i++) {
                    RadioItemView itemView = new RadioItemView(getContext());
                    itemView.setId(i);
                    itemView.setOnClickListener(this);
                    itemView.setData(data.get(i));
                    addView(itemView, itemLp);
                }
            } catch (Exception e) {
                // Any exception stops the loop; rows already added stay, and the error is only
                // printed.
                e.printStackTrace();
            }
        }
    }
}
