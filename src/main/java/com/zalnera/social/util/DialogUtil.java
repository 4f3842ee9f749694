/*
 * Builds and shows the app's modal dialogs. Each one inflates a layout, wraps it in an AlertDialog
 * with the AccountDialog style and wires its buttons, then sizes the window to a fixed dp width
 * once shown. Buttons first pass through ClickGuard.isFastClick so that a rapid repeat tap is
 * ignored, then call the caller's listener and close the dialog. The home page ad dialog also
 * filters the server entity by platform, app version, image sizes and display window. It shows
 * each ad at most once per calendar day, keyed by the ad's url in PreferenceStore.
 */
package com.zalnera.social.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.NewVersionInfo;
import com.zalnera.social.bean.homepage.HomePageAlertTimesEntity;

import java.util.Calendar;
import java.util.Date;

import unnamed.AnalyticsTracker;
import unnamed.ClickGuard;
import unnamed.ClipboardUtil;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.PreferenceStore;
import unnamed.ToastUtil;
import unnamed.AppInstallChecker;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Prefix only: the item url is appended to it, so each ad keeps its own last-shown timestamp.
     */
    public static final String LAST_START_DIALOG_TIME_KEY = "sp_key_last_start_dialog_time";


    /**
     * Callbacks receive the clicked button view; the nickname dialog passes the entered text as
     * that view's tag.
     */
    public interface ConfirmDialogListener {
        void onConfirm(View view);
        void onCancel(View view);
    }

    /**
     * @param context
     * @param confirmDialogListener 权限提示
     */
    public static void showAccountPermissionDialog(Context context, final ConfirmDialogListener confirmDialogListener) {
        // Same dialog with the default account-permission text from resources.
        showAccountPermissionDialog(context, context.getString(R.string.permission_account), confirmDialogListener);
    }


    /**
     * 两个按钮的dialog
     * @param context
     * @param content
     * @param confirmDialogListener
     */
    public static void showTwoButtonDialog(Context context, String content, final ConfirmDialogListener confirmDialogListener) {
        // Inflated with a null root, so the layout's own root size is not applied; the window size
        // comes from setLayout after show().
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
        textView.setText(content);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();
        // A guarded fast click returns before anything else, so the listener is not called and the
        // dialog stays open; otherwise the listener runs before the dialog is cancelled.
        btnOk.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (confirmDialogListener != null) {
                confirmDialogListener.onConfirm(btnOk);
            }
            dialog.cancel();
        });
        btnCancel.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (confirmDialogListener != null) {
                confirmDialogListener.onCancel(btnCancel);
            }
            dialog.cancel();
        });
        // Only the buttons close it by touch; the back key can still cancel it, and then no
        // listener method is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window size is set after show() so it applies to the shown window: 272dp wide, with
        // height wrapping the content.
        dialog.getWindow().setLayout(DensityUtil.dp2px(context,272), WindowManager.LayoutParams.WRAP_CONTENT);

    }


    /**
     * 权限取消提示弹窗
     * @param context
     * @param content 提示布
     * @param confirmDialogListener 点击监听回调
     */
    public static void showAccountPermissionDialog(Context context, String content, final ConfirmDialogListener confirmDialogListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dailog_account_permission, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_dialog_tips);
        textView.setText(content);

        Button btnOk = (Button) view.findViewById(R.id.btn_ok);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();
        btnOk.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (confirmDialogListener != null) {
                confirmDialogListener.onConfirm(btnOk);
            }
            dialog.cancel();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dp2px(context,272), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void showCopyUrlDialog(Context context, String copyUrl) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_circle_copy_url, null);
        Button btnCopy = (Button) view.findViewById(R.id.btn_copy);
        final TextView txtUrl = (TextView) view.findViewById(R.id.txt_circle_url);
        txtUrl.setText(copyUrl);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();
        btnCopy.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }

            // Puts the url on the system clipboard as plain text with no label, then confirms with
            // a toast and closes.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, copyUrl);
            cm.setPrimaryClip(mClipData);

            ToastUtil.show("链接已复制");
            dialog.cancel();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dp2px(context,272), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void showJoinSuccessDialog(Context context, final View.OnClickListener listener) {
        showJoinSuccessDialog(context, listener, null);
    }
    /**
     * With an empty or null txtStr the layout's default welcome text stays.
     */
    public static void showJoinSuccessDialog(Context context, final View.OnClickListener listener, String txtStr) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_circle_join_success, null);

        if (!TextUtils.isEmpty(txtStr)) {
            TextView txtContent = (TextView) view.findViewById(R.id.welcome_tv);
            txtContent.setText(txtStr);
        }
        View imgView = view.findViewById(R.id.btn_ok);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();
        // Unlike the other dialogs, this one is cancelled before the listener runs.
        imgView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            dialog.cancel();

            if (listener != null) {
                listener.onClick(v);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dp2px(context,300), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    public static void showUpgradeDialog(Context context, NewVersionInfo newVersionInfo, final ConfirmDialogListener confirmDialogListener) {
        // The upgrade prompt is the plain two-button dialog showing upgrade_description; confirm
        // or cancel is left to the listener.
        showTwoButtonDialog(context, newVersionInfo.upgrade_description, confirmDialogListener);
    }


    /**
     * 修改昵称弹窗
     * @param context
     */
    public static void showEditNicknameDialog(Context context, String title, String tips, String hint, ConfirmDialogListener dialogListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_circle_nickname, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView txtTips = (TextView) view.findViewById(R.id.txt_tips);
        EditText editText = (EditText) view.findViewById(R.id.edit_nickname);

        txtTitle.setText(title);
        txtTips.setText(tips);
        editText.setHint(hint);

        // Limit of 24 width units, where each multi-byte character counts as 2, so 24 ASCII
        // letters or 12 Chinese characters fit.
        editText.addTextChangedListener(new TextLengthLimiter(24, editText));

        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();
        btnOk.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (dialogListener != null) {
                // The text is read only when a listener exists and is handed over through btnOk's
                // tag, so onConfirm must read view.getTag().
                String nickName = editText.getText().toString();
                btnOk.setTag(nickName);
                dialogListener.onConfirm(btnOk);
            }
            dialog.cancel();
        });
        btnCancel.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (dialogListener != null) {
                dialogListener.onCancel(btnCancel);
            }
            dialog.cancel();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dp2px(context, 272), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Shows an image, title, tips and up to two buttons. These buttons skip the fast-click guard
     * and dismiss the dialog before calling the listener.
     */
    public static void showCircleAuthDialog(Context context, @DrawableRes int res, String title, String tips, String okButtonText, String cancelText, final ConfirmDialogListener confirmDialogListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.view_circle_auth, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView textViewTitle = (TextView) view.findViewById(R.id.title);
        TextView textViewTips = (TextView) view.findViewById(R.id.content);
        Button buttonConfirm = (Button) view.findViewById(R.id.btn_ok);
        buttonConfirm.setText(okButtonText);
        Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
        buttonCancel.setText(cancelText);

        // An empty cancelText hides the cancel button, which leaves a single-button dialog.
        if (TextUtils.isEmpty(cancelText)) {
            buttonCancel.setVisibility(View.GONE);
        }

        imageView.setImageResource(res);
        textViewTitle.setText(title);
        textViewTips.setText(tips);

        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();

        // With a null listener no click handlers are set on either button.
        if (confirmDialogListener != null) {
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    confirmDialogListener.onConfirm(view);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    confirmDialogListener.onCancel(view);

                }
            });
        }

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.getWindow().setLayout(DensityUtil.dp2px(context,300), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Callbacks for the home page ad dialog: closing by the close icon, or tapping the ad image
     * with the item that was shown.
     */
    public interface HomePageAlertListener {

        void onClose(View view);

        void onItemClick(View view, @NonNull HomePageAlertTimesEntity.ItemsBean homePageAlertTimesEntity);

    }



    /**
     * 弹出广告dialog
     * @param context
     */
    public static void showHomePageAlertDialog(Context context, @NonNull HomePageAlertTimesEntity homePageAlertTimesEntity, @Nullable HomePageAlertListener homePageAlertListener) {
        // Every check below returns silently without showing anything; any exception is only
        // printed, so a malformed entity never reaches the caller.
        try {
            // A missing active block does not block the dialog; only an explicit android=false
            // does.
            if (homePageAlertTimesEntity.active != null && !homePageAlertTimesEntity.active.android) {
                return;
            }
            // Both version bounds are required; a missing bound hides the ad rather than leaving
            // that side open.
            if (TextUtils.isEmpty(homePageAlertTimesEntity.max_version) || TextUtils.isEmpty(homePageAlertTimesEntity.mini_version)) {
                return;
            }
            // Compares version strings part by part (ClipboardUtil.compareVersions): "1.10" sorts
            // after "1.9". The "_debug" suffix is removed so debug builds compare like release
            // builds.
            String versionName = AppInstallChecker.getVersionName(context).replace("_debug", "");
            // Rejects versions below mini_version or above max_version.
            if (ClipboardUtil.compareVersions(versionName, homePageAlertTimesEntity.mini_version) < 0|| ClipboardUtil.compareVersions(versionName, homePageAlertTimesEntity.max_version) > 0) {
                return;
            }

            // Both size objects are needed for the scaling maths further down.
            if (homePageAlertTimesEntity.img == null
                    || homePageAlertTimesEntity.img.img_size == null
                    || homePageAlertTimesEntity.img.screen_size == null) {
                return;
            }


            // An empty item list has nothing to show.
            if (homePageAlertTimesEntity.items== null || homePageAlertTimesEntity.items.size() == 0) {
                return;
            }

            long currentTimestamp = System.currentTimeMillis();

            HomePageAlertTimesEntity.ItemsBean currentItem = null;
            // Picks the first item whose window strictly contains now and that has an image. Times
            // are in seconds and are scaled by 1000L to compare with milliseconds: begin 100 and
            // end 200 match when now is between 100000 and 200000 ms.
            for (int i = 0, size = homePageAlertTimesEntity.items.size(); i < size; i++) {
                HomePageAlertTimesEntity.ItemsBean itemsBean = homePageAlertTimesEntity.items.get(i);
                if (itemsBean.display_begin_time * 1000L < currentTimestamp && itemsBean.display_end_time * 1000L > currentTimestamp) {
                    if (!TextUtils.isEmpty(itemsBean.image)) {
                        currentItem = itemsBean;
                        break;
                    }
                }
            }
            if (currentItem == null) {
                return;
            }

            Date dateNow = Calendar.getInstance().getTime();
            // Zero means this url was never shown. Otherwise a show earlier on the same calendar
            // day suppresses it until the next day.
            long lastTime = PreferenceStore.getLong(LAST_START_DIALOG_TIME_KEY + currentItem.url);

            if (lastTime > 0) {
                Date lastDate = new Date(lastTime);
                if (DateFormatter.isSameDay(dateNow, lastDate)) {
                    return;
                }
            }

            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_homepage_start, null);

            // 屏幕宽度
            int screenWidth = DensityUtil.getScreenWidth(context);

            DensityUtil.getScreenHeight(context);

            // Takes the larger of the image-to-screen width and height ratios, so the axis that
            // fills more of the screen decides the scale.
            float rate = Math.max(homePageAlertTimesEntity.img.img_size.width/homePageAlertTimesEntity.img.screen_size.width,
                    homePageAlertTimesEntity.img.img_size.height/homePageAlertTimesEntity.img.screen_size.height);

            // Capped at 0.9, so the image never exceeds 90% of the screen width: on a 1080 px wide
            // screen a ratio of 1.2 gives 0.9 and a width of 972 px.
            rate = Math.min(0.9f, rate);

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AccountDialog).setView(view).create();

            WitImageView imageView = (WitImageView) view.findViewById(R.id.img_startup_dialog);

            // （图片长/宽）* 宽 = 长
            int imageWidth = (int) (screenWidth * rate);
            // The height follows the image's own aspect ratio: the scaled width times the image's
            // height over its width.
            int imageHeight = (int) (imageWidth*(homePageAlertTimesEntity.img.img_size.height/homePageAlertTimesEntity.img.img_size.width));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Without layout params the image keeps its size from the layout.
            if(params != null) {
                params.width = imageWidth;
                params.height = imageHeight;
            }
            HomePageAlertTimesEntity.ItemsBean finalCurrentItem = currentItem;
            imageView.setRadius(5).load(currentItem.image);
            // The close icon has no fast-click guard; it reports onClose, then cancels.
            view.findViewById(R.id.icon_close_dialog).setOnClickListener(v -> {
                if (homePageAlertListener != null) {
                    homePageAlertListener.onClose(v);
                }
                dialog.cancel();
            });

            // Tapping the image passes the chosen item to the listener, logs an analytics event
            // and closes the dialog.
            imageView.setOnClickListener(v -> {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (homePageAlertListener != null) {
                    homePageAlertListener.onItemClick(v, finalCurrentItem);
                }
                AnalyticsTracker.logEvent("click_ad_daily_alert");
                dialog.cancel();
            });
            // Unlike the other dialogs, this one also closes on an outside touch.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The window is as wide as the scaled image, so there is no margin around it.
            dialog.getWindow().setLayout(imageWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            // The timestamp is stored only after the dialog has been shown, so an early return or
            // an exception does not use up the day.
            PreferenceStore.putLong(LAST_START_DIALOG_TIME_KEY + currentItem.url, System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
