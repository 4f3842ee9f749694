/*
 * Bottom-sheet picker for an international calling code. It puts a fixed title above a vertical
 * list filled from the bundled asset tel.json. The constructor builds the title, then the list
 * with its adapter, then loads the codes. Loading must come last because it fills the adapter.
 * show wraps this view in an AlertDialog. Tapping a row marks it, passes its index and code to the
 * listener, and cancels the dialog.
 */
package com.zalnera.social.ui.sign;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;
import com.zalnera.social.R;
import com.zalnera.social.bean.SignData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.ClipboardUtil;
import unnamed.DensityUtil;
import unnamed.ItemClickListener;

public class TelCountryCodeSelector extends LinearLayout {

    private TextView titleView;
    private RecyclerView listView;
    private CountryCodeAdapter adapter;
    /**
     * Row taps only act when this is set. While it is null, a tap neither marks the row nor closes
     * the dialog.
     */
    private OnCountyCodeSelectedListener countyCodeListener;
    /**
     * Set by show. A row tap cancels it after the listener runs.
     */
    private AlertDialog dialog;

    public TelCountryCodeSelector(Context context) {
        this(context, null);
    }

    public void setCountyCodeListener(OnCountyCodeSelectedListener listener) {
        countyCodeListener = listener;
    }

    /**
     * Meant for after construction. The list is already loaded with row 0 marked, so this replaces
     * that default.
     */
    public void setCurrent(int index) {
        adapter.setSelectedPosition(index);
    }

    public TelCountryCodeSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Reads the whole asset as text and parses it into CountyCode objects with fastjson. On any
     * failure the error is logged and the list stays as it was. The stream is closed in finally
     * whether or not parsing succeeds.
     */
    private void loadCountryCodes(Context context) {
        InputStream ins = null;
        try {
            ins = context.getAssets().open("tel.json");
            List<SignData.CountyCode> codes = JSON.parseArray(ClipboardUtil.readStream(ins), SignData.CountyCode.class);
            adapter.replaceItems(codes);
            // Marks the first entry as the default choice, which setCurrent can later override.
            adapter.setSelectedPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        } finally {
            if (ins != null)
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    private void initList(Context context) {
        listView = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.setBackgroundColor(0xFFFFFFFF);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        // Added after the title, so the list sits below it in this vertical layout.
        addView(listView);
        adapter = new CountryCodeAdapter(context);
        listView.setAdapter(adapter);
        // Row dividers in grey, 0.1 dp thick, with margins of 20 dp and 0 passed to the builder.
        listView.addItemDecoration(new ItemDecorations.DividerBuilder(context).margin(DensityUtil.dp2px(context, 20), 0)
                .color(0xFFC2C2C2)
                .size(DensityUtil.dp2px(context, 0.1f))
                .build());


        // The adapter reports row taps here by position.
        adapter.setBindConfig(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SignData.CountyCode item = adapter.getItem(position);
                if (countyCodeListener != null) {
                    // The row is marked before the listener runs, and the dialog closes last.
                    setCurrent(position);
                    countyCodeListener.onCountyCodeSelected(position, item.code);
                    dialog.cancel();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initTitle(Context context) {
        titleView = new TextView(context);
        titleView.setBackgroundColor(0xfffbfbfb);
        int height = DensityUtil.dp2px(context, 48);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Left padding is half the 48 dp height, which is 24 dp.
        titleView.setPadding(height / 2, 0, 0, 0);
        titleView.setTextColor(0xFF777777);
        titleView.setTextSize(16);
        titleView.setText("请选择国际电话区号");
        // Elevation exists only from API 21 (Lollipop), so older devices get a flat title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            titleView.setElevation(DensityUtil.dp2px(context, 0.5f));
        addView(titleView);
    }

    public TelCountryCodeSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Order matters. The title must be added first to sit on top, and loadCountryCodes needs
        // the adapter that initList creates.
        setOrientation(VERTICAL);
        initTitle(context);
        initList(context);
        loadCountryCodes(context);
    }

    public void show(Activity activity) {
        // Each call builds a new dialog in the BottomDialogs style with this view as its content.
        dialog = new AlertDialog.Builder(activity, R.style.BottomDialogs).setView(this).create();
        // Touches outside the dialog do not close it, so it closes only on a row pick or through
        // normal cancel such as back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window size is applied after show(): full width and 320 dp high, anchored to the
        // bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 320));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Receives the chosen row's index in the list and its code text.
     */
    public interface OnCountyCodeSelectedListener {
        void onCountyCodeSelected(int pos, String code);

    }
}
