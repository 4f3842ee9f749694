/*
 * Lazily builds one Dialog pinned to the bottom of the screen at full width around a content view
 * that a subclass supplies, then shows it. show() builds the dialog on first use. Dismissing the
 * dialog drops the reference, so the next show() builds a fresh dialog and calls createContentView
 * again.
 */
package com.zalnera.android.basic.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalnera.android.basic.R;

/**
 * 底部dialog
 */
public abstract class BottomDialog2 {

  protected Context context;
  private Dialog dialog;
  /**
   * Read only while the dialog is being built, so a change takes effect at the next rebuild.
   */
  private boolean cancelable = true;

  public BottomDialog2(Context context) {
    this.context = context;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public abstract View createContentView(Context context);

  public void dismiss() {
    if (dialog == null) {
      return;
    }
    dialog.dismiss();
  }

  public void clearDialog() {
    dialog = null;
  }

  public void show() {
    // 首先做初始化
    createDialog();
    dialog.show();
  }

  public void createDialog() {
    if (dialog != null) {
      return;
    }
    dialog = new Dialog(context, R.style.BottomDialogs);
    dialog.setCanceledOnTouchOutside(cancelable);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Ties each dialog to a single showing: after any dismiss, createDialog no longer returns
        // early and builds a new one.
        clearDialog();
      }
    });
    View view = createContentView(context);
    dialog.setContentView(view);
    // 设置宽度为屏宽、靠近屏幕底部。
    Window wm = dialog.getWindow();
    // Makes the window fill the screen width and wrap the content's height; the gravity on the
    // next line anchors it to the bottom edge.
    wm.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    wm.setGravity(Gravity.BOTTOM);
  }
}
