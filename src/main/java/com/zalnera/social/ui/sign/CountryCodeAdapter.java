/*
 * Recycler adapter that lists country calling codes. Each row shows a code's name and code text,
 * and shows a check image only on the row whose position equals selectedPosition. Items come from
 * the base class's items list. Changing the selection redraws every row, so both the old and the
 * new row update.
 */
package com.zalnera.social.ui.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;

import unnamed.BaseRecyclerAdapter;
import unnamed.ViewBinder;

public class CountryCodeAdapter extends BaseRecyclerAdapter<CountryCodeAdapter.CountryCodeViewHolder, SignData.CountyCode> {

    private LayoutInflater inflater;
    /**
     * Starts at 0, the first row. It is not checked against the list size, so an out-of-range
     * value marks no row.
     */
    private int selectedPosition;

    public CountryCodeAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Uses a full refresh rather than two item updates, because the previously selected index
        // is not kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindItem(CountryCodeViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, so one failing row does not stop the
        // list from binding.
        try {
            SignData.CountyCode code = getItem(position);
            holder.nameView.setText(code.name);
            holder.codeView.setText(code.code);
            holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own params are not applied. Full-width,
        // wrap-height params are set by hand instead.
        View inflate = inflater.inflate(R.layout.view_tel_code_item, null);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CountryCodeViewHolder(inflate);
    }

    /**
     * Caches the row's name, code and check views, so binding does not look them up again.
     */
    static class CountryCodeViewHolder extends ViewBinder<SignData.CountyCode> {
        TextView nameView;
        TextView codeView;
        ImageView selectedView;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_country_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_country_code);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

}
