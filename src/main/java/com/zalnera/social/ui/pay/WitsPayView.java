/*
 * Shows a bottom dialog with two payment choices, Alipay and WeChat, and passes the user's pick to
 * a PayCallback. The constructor inflates the layout and wires both rows. showDialog must run
 * before a row is tapped, because each successful tap, and the missing-Alipay path, calls cancel
 * on the dialog it creates. Each row first checks that the matching app package is installed, and
 * shows a notice instead of calling back when it is not.
 */
package com.zalnera.social.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.social.R;

import unnamed.AppInstallChecker;
import com.zalnera.social.util.DialogUtil;

public class WitsPayView extends LinearLayout {
    private AlertDialog dialog;
    private LinearLayout aliPayView;
    private LinearLayout wechatPayView;
    private PayCallback clickListener;

    public WitsPayView(Context context) {
        this(context, null);
    }

    public void setPrice(String price) {
        // The given text is put into a fixed prefix after the yuan sign without any number
        // formatting, so callers pass the string to display.
        priceView.setText(String.format("支付 ¥ %s", price));
    }

    private TextView priceView;

    public void setWitsPayClickListener(PayCallback clickListener) {
        this.clickListener = clickListener;
    }

    public WitsPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_circle_pay, this);

        priceView = (TextView) findViewById(R.id.txt_price);

        aliPayView = (LinearLayout) findViewById(R.id.view_ali_pay);
        wechatPayView = (LinearLayout) findViewById(R.id.view_wechat_pay);

        aliPayView.setOnClickListener(view1 -> {
            // The context is cast to Activity for the notice dialog, so this view must be built
            // from an Activity context. When Alipay is missing, the pay dialog is cancelled first
            // and then the notice is shown.
            if(!AppInstallChecker.isInstalled(context,"com.eg.android.AlipayGphone")){
                dialog.cancel();
                DialogUtil.showAccountPermissionDialog((Activity) context,"请检查您的支付宝app是否安装", null);
                return;
            }
            if (clickListener != null) {
                clickListener.onAlipayPay();
            }
            dialog.cancel();
        });

        wechatPayView.setOnClickListener(view1 -> {
            // When WeChat is missing, only the notice is shown and the pay dialog stays open.
            if(!AppInstallChecker.isInstalled(context,"com.tencent.mm")){
                DialogUtil.showAccountPermissionDialog((Activity) context,"请检查您的微信app是否安装", null);
                return;
            }
            if (clickListener != null) {
                clickListener.onWechatPay();
            }
            dialog.cancel();
        });
    }

    public void showDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity, R.style.BottomDialogs)
                .setView(this)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Applied after show() so that the full-width, bottom-anchored layout is set on the window
        // that is now showing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

    }


    public interface PayCallback {
        void onWechatPay();

        void onAlipayPay();
    }
}
