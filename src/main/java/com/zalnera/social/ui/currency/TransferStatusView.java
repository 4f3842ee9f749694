/*
 * Compound view that shows the outcome of a withdrawal. It displays the amount in cents formatted
 * as yuan, has an exit button whose listener the host supplies, and sets its status image and text
 * from a status string.
 */
package com.zalnera.social.ui.currency;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.util.link.LinkBuilder;
import com.zalnera.android.basic.util.link.LinkSpan;
import com.zalnera.social.R;

import unnamed.ToastUtil;

public class TransferStatusView extends RelativeLayout {
  private TextView exitButton, statusText, amountText, errorTipText, tipText;
  private ImageView statusImage;

  public TransferStatusView(Context context) {
    this(context, null);
  }

  public TransferStatusView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TransferStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with this as the root attaches the layout's children to this view, so the
    // findViewById calls below can find them.
    RelativeLayout.inflate(context, R.layout.view_transfer_status, this);
    exitButton = findViewById(R.id.btn_exit_transfer);
    statusText = findViewById(R.id.tv_transfer_status);
    amountText = findViewById(R.id.transfer_amount);
    errorTipText = findViewById(R.id.transfer_error_tip);
    tipText = findViewById(R.id.tv_transfer_tip);
    statusImage = findViewById(R.id.img_transfer_status);
    // Styles the helpdesk text bold and blue without underline; no click listener is attached.
    LinkBuilder.on(errorTipText)
            .addLink(new LinkSpan("example-helpdesk")
                    .setTextColor(0xff4d70ff)
                    .setBold(true)
                    .setUnderlined(false))
            .build();
  }

  public void setAmount(int amount) {
    // Converts cents to yuan with two decimals, so 2050 is shown as "¥\t20.50".
    amountText.setText("¥\t" + String.format("%.2f", amount / 100f));
  }

  public void setExitTransfer(OnClickListener onClickListener) {
    exitButton.setOnClickListener(onClickListener);
  }

  public void setTransferStatus(String status) {
    // An empty or null status only shows a toast and leaves the view unchanged.
    if (TextUtils.isEmpty(status)) {
      ToastUtil.show("您的请求已发送");
      return;
    }
    // A status containing "pending", or exactly "success", shows the success image and text. Any
    // other status leaves the layout's defaults in place.
    if (status.contains("pending") || status.equals("success")) {
      statusImage.setImageResource(R.mipmap.succeed);
      statusText.setText("提现成功");
      tipText.setVisibility(VISIBLE);
    }
  }
}
