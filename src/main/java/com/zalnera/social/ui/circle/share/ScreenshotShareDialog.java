/*
 * Bottom dialog over a blurred backdrop that previews a screenshot file and shares a composed
 * image to one of three social targets. show() packs the screenshot path, a link and a private
 * flag into the arguments. onViewCreated reads them, hides the share row for private content, may
 * swap the link for a shortened one, and loads the preview after a short delay. A click on a
 * target calls shareTo, which gets an image file from prepareScreenshotFile and then dismisses.
 * The composed bitmap and its saved path are cached in fields and reused once set.
 */
package com.zalnera.social.ui.circle.share;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsIOSButton;
import com.zalnera.android.push.ZoroDeviceUtils;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.social.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppInstallChecker;
import unnamed.ApiClient;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.PermissionUtils;
import unnamed.RequestTransformer;
import unnamed.ShareBuilder;
import unnamed.ShortLinkService;
import unnamed.SimpleObserver;
import unnamed.SubscriptionUtils;
import unnamed.ToastUtil;

public class ScreenshotShareDialog extends SupportBlurDialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by show() and read in onViewCreated; the values travel in the
     * fragment's arguments Bundle, so they come back with the fragment when it is recreated.
     */
    public static final String SCREENSHOT_PATH_KEY = "EXTRA_SCREENSHOT_PATH";
    public static final String QRCODE_PARAMS_KEY = "EXTRA_QRCODE_PARAMS";
    public static final String IS_PRIVATE_KEY = "EXTEA_IS_PRIVATE";

    private TextView titleView;
    private TextView descView;
    private ViewGroup shareLayout;
    private ImageView previewImage;
    private View wechatLayout, wxCircleLayout, weiboLayout;
    private WitsIOSButton cancelButton;

    private String screenshotPath;
    /**
     * Link drawn into the shared image and passed as the link for SDK shares; it starts as the
     * caller's value or a fallback and may be replaced when the short-link reply arrives.
     */
    private String qrCodeUrl;

    /**
     * Both stay null until prepareScreenshotFile fills them, and each is only filled while still
     * null.
     */
    private Bitmap screenshotBitmap;
    private String screenshotFilePath;

    @Override
    public int getTheme() {
        return R.style.BottomDialogs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE drops the dialog's title area; theme 0 leaves the style from getTheme in
        // use.
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_shot_share, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window only exists once the dialog is created, so it is sized here: full
        // width and content height make it sit like a bottom sheet, and the transparent background
        // lets the layout draw its own shape.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.txt_share_title);
        descView = view.findViewById(R.id.txt_share_desc);
        shareLayout = view.findViewById(R.id.layout_share);
        previewImage = view.findViewById(R.id.img_screen_shot_preview);
        wechatLayout = view.findViewById(R.id.layout_share_to_wechat);
        wxCircleLayout = view.findViewById(R.id.layout_share_to_wxcircle);
        weiboLayout = view.findViewById(R.id.layout_share_to_weibo);
        cancelButton = view.findViewById(R.id.btn_cancel);

        wechatLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // getArguments() is used without a null check, which holds when the dialog is created
        // through show(). For private content the texts change and the share row becomes
        // INVISIBLE, so it keeps its space but its targets take no taps; cancel still works.
        if (getArguments().getBoolean(IS_PRIVATE_KEY, false)) {
            titleView.setText("私密话题，禁止转发");
            descView.setText("请尊重圈主和其他成员的成果");
            shareLayout.setVisibility(View.INVISIBLE);
        }

        screenshotPath = getArguments().getString(SCREENSHOT_PATH_KEY);
        qrCodeUrl = getArguments().getString(QRCODE_PARAMS_KEY);
        // A null or empty link falls back to a fixed download page. Otherwise the short-link
        // request runs asynchronously, so a share made before onNext uses the original link, and
        // if parsing the reply throws the original is kept.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            qrCodeUrl = "https://m.download.example/app/download";
        } else {
            ApiClient.create(ShortLinkService.class).url(qrCodeUrl)
                    .compose(new RequestTransformer())
                    .subscribe(new EntitySubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            try {
                                qrCodeUrl = JSON.parseObject(s).getString("uri");
                            } catch (Exception e) {
                                // 忽略错误，保留原链接
                            }
                        }
                    });
        }
        // Transparent placeholder and a blank 720x1280 alpha-only bitmap, so the preview shows
        // nothing until the real screenshot is decoded.
        final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        final Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ALPHA_8);
        colorDrawable.draw(new Canvas(bitmap));
        colorDrawable.setBounds(0, 0, 720, 1280);
        // The preview load waits 500 ms when ZoroDeviceUtils.isHuawei() is true and 100 ms
        // otherwise. The getActivity() null check skips the load if the fragment was detached
        // before the timer fired.
        SubscriptionUtils.timer(ZoroDeviceUtils.isHuawei() ? 500 : 100, TimeUnit.MILLISECONDS)
                .subscribe(new SimpleObserver<Long>() {

                    @Override
                    public void onNext(Long value) {
                        final FragmentActivity activity = ScreenshotShareDialog.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        DensityUtil.applyFullScreen((Context) activity);
                        // Glide decodes the screenshot file, runs ScreenShotTransform on it and
                        // replaces the blank bitmap in previewImage.
                        Glide.with((Activity) activity)
                                .asBitmap().load(new File(screenshotPath))
                                .apply(new RequestOptions()
                                        .transform(new ScreenShotTransform())
                                        .placeholder(colorDrawable))
                                .into(previewImage);
                    }
                });
        // Runs at once, before the timer fires, so the preview holds the blank bitmap until Glide
        // delivers the image.
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * Blur settings read by the base class: the backdrop is downscaled by 8 and blurred with
     * radius 8, with dimming, action-bar blur and RenderScript on and debug output off.
     */
    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected float getDownScaleFactor() {
        return 8.f;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return true;
    }

    /**
     * Returns without showing when called again within 1000 ms under the same throttle key, or
     * when the fragment manager has saved its state, because committing the show transaction after
     * state is saved throws IllegalStateException.
     */
    public static void show(AppCompatActivity activity, String screenshotPath, String qrCodeUrl, boolean isPrivate) {
        if (ClickGuard.isThrottled("ScreenshotShareFragment_taken", 1000)) {
            return;
        }
        if (activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ScreenshotShareDialog dialog = new ScreenshotShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SCREENSHOT_PATH_KEY, screenshotPath);
        bundle.putString(QRCODE_PARAMS_KEY, qrCodeUrl);
        bundle.putBoolean(IS_PRIVATE_KEY, isPrivate);
        dialog.setArguments(bundle);

        dialog.show(activity.getSupportFragmentManager(), "ScreenshotShareFragment");
    }

    @Override
    public void onClick(View v) {
        // Each target shares first and dismisses after, so the dialog also closes when shareTo
        // stops early with a toast or a permission request.
        switch (v.getId()) {
            case R.id.layout_share_to_wechat:
                shareTo(SocializeMedia.WEIXIN);
                dismiss();
                break;
            case R.id.layout_share_to_wxcircle:
                shareTo(SocializeMedia.WEIXIN_MONMENT);
                dismiss();
                break;
            case R.id.layout_share_to_weibo:
                shareTo(SocializeMedia.SINA);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    // Renders the share image once and caches the saved file path
    private String prepareScreenshotFile() {
        // Without write permission it asks for it and returns null; shareTo turns that into a
        // failure toast, and the user has to start the share again after granting.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return null;
        }
        // The image is composed off-screen from the screenshot and the qrCodeUrl current at this
        // moment; a short link arriving later is not in the cached bitmap.
        if (screenshotBitmap == null) {
            CircleScreenshotShareView shareView = new CircleScreenshotShareView(getContext());
            shareView.showShareImages(screenshotPath, qrCodeUrl);
            screenshotBitmap = AppInstallChecker.captureScreenshot(shareView);
        }
        if (screenshotFilePath == null) {
            screenshotFilePath = AppInstallChecker.saveScreenshot(getContext(), screenshotBitmap);
        }
        return screenshotFilePath;
    }

    private void shareTo(SocializeMedia shareTo) {
        // TextUtils.isEmpty treats the null from a missing permission and an empty path alike: a
        // toast is shown and nothing is shared.
        final String imagePath = prepareScreenshotFile();
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.show("获取图片资源失败");
            return;
        }
        // FileProvider maps the file to a content URI under the authority com.zalnera.social,
        // which needs a matching provider declared for that directory; getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths. The URI is only used
        // by the first two targets.
        final Uri fileUri = FileProvider.getUriForFile(getActivity(),
                "com.zalnera.social", new File(imagePath));
        // The first two targets bypass the share SDK: after checking the package is installed,
        // they start its share activity by explicit component with the image URI as EXTRA_STREAM,
        // differing only in the activity class.
        if (shareTo == SocializeMedia.WEIXIN) {
            if (!AppInstallChecker.isInstalled(getContext(), "com.tencent.mm")) {
                ToastUtil.show(R.string.wits_share_sdk_not_install_wechat);
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(intent);
        } else if (shareTo == SocializeMedia.WEIXIN_MONMENT) {
            if (!AppInstallChecker.isInstalled(getContext(), "com.tencent.mm")) {
                ToastUtil.show(R.string.wits_share_sdk_not_install_wechat);
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(intent);
        } else {
            // Any other target, from onClick only SINA, goes through ShareBuilder with the saved
            // file as the image, qrCodeUrl as the link and single spaces as title and text.
            ShareParamImage params = new ShareParamImage(" ", " ", qrCodeUrl);
            params.setImage(new ShareImage(new File(imagePath)));
            ShareBuilder.Builder
                    .with(getActivity())
                    .build()
                    .share(shareTo, params);
        }
    }
}
