/*
 * Share screen for a circle. It is opened through start with a serialized CircleDetail, shows that
 * data immediately, requests a fresh detail by id, and rebinds when the detail arrives. It offers
 * copy-link, three social share targets and the long-image dialog. On Android 6 and later it also
 * asks for write-storage permission.
 */
package com.zalnera.social.ui.circle.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.network.image.transform.RoundedCornersTransformation;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.social.R;
import com.zalnera.social.ShareHelper;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.util.DialogUtil;

import unnamed.ApiClient;
import unnamed.CircleApi;
import unnamed.DensityUtil;
import unnamed.GradientDrawableCache;
import unnamed.PermissionUtils;
import unnamed.QrCodeGenerator;
import unnamed.RequestTransformer;

public class CircleShareActivity extends WitsActivity {


    private static final String EXTRA_DATA_NAME = "shareIntentData";
    private CircleDetail circle;
    private WitsToolBar toolbar;
    private View shadowView;
    private WitImageView qrImage;
    private WitImageView bgImage;
    private TextView titleView;
    private TextView summaryView;
    private WitsCircleImageView headView;
    private TextView nameView;


    /**
     * The circle travels as a Serializable extra under EXTRA_DATA_NAME. initData reads it back and
     * needs it to be non-null, because its id drives the detail request.
     */
    public static void start(Context context, CircleDetail circle) {
        Intent intent = new Intent(context, CircleShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA_NAME, circle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showCopyUrlDialog() {
        DialogUtil.showCopyUrlDialog(this,circle.share_uri);
    }

    private void setupToolbar() {
        toolbar.setToolbarTitle(this, "分享圈子");
        toolbar.getToolbar().setTitleTextColor(getResources().getColor(R.color.black_00));
    }

    private void bindCircleInfo() {
        titleView.setText(circle.name);
        nameView.setText(circle.owner.getDisplay_name());
        summaryView.setText(circle.description);
        headView.load(circle.owner.getAvatar());
    }

    private void loadBackground() {
        bgImage.setTransformation(
                new RoundedCornersTransformation(
                        DensityUtil.dp2px(this, 3),
                        0,
                        RoundedCornersTransformation.CornerType.TOP)
        )
                .load(
                        circle.image_path
                );
    }

    private void loadQrCode() {
        Bitmap qrbitmap = QrCodeGenerator
                .Builder.create()
                .setLogoResource(getResources(), R.mipmap.ic_launcher)
                .setContent(circle.share_uri).build();
        qrImage.setImageBitmap(qrbitmap);
    }

    private void setupShadow() {
        // ARGB white with alpha 0xcc, roughly 80% opaque.
        int shadowColor = 0xccffffff;
        Drawable shadowDrawable = GradientDrawableCache.createGradientDrawable(shadowColor, 2, Gravity.BOTTOM);
        shadowView.setBackground(shadowDrawable);
    }

    private void bindClickListeners() {
        findViewById(R.id.bt_circle_share).setOnClickListener(v -> {
            if (circle != null) {
                // Uses blur radius 8, down-scale factor 8 and dimming on. setCircle runs before
                // show, so the dialog's onViewCreated has data. The tap is ignored while circle is
                // null.
                CircleLongImgDialog dialog = CircleLongImgDialog.newInstance(8, 8f, true);
                dialog.setCircle(circle);
                dialog.show(getSupportFragmentManager(), "create_long_img");
            }
        });

        findViewById(R.id.img_copy).setOnClickListener(v -> {
                    showCopyUrlDialog();
                }
        );
        findViewById(R.id.img_micro_blog).setOnClickListener(v -> {
                    // Each share action passes the current circle field, which holds the refreshed
                    // detail once it has arrived.
                    ShareHelper.shareCircle(this, circle, SocializeMedia.SINA);
                }
        );
        findViewById(R.id.img_we_chat).setOnClickListener(v -> {
                    ShareHelper.shareCircle(this, circle, SocializeMedia.WEIXIN);
                }
        );
        findViewById(R.id.img_friend_circle).setOnClickListener(v -> {
                    ShareHelper.shareCircle(this, circle, SocializeMedia.WEIXIN_MONMENT);
                }

        );
    }

    @Override
    protected void initData() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar_circle_share);
        shadowView = findViewById(R.id.shadow_circle_share);
        qrImage = (WitImageView) findViewById(R.id.qr_circle_share);
        bgImage = (WitImageView) findViewById(R.id.circle_bg);
        titleView = (TextView) findViewById(R.id.title_circle_share);
        summaryView = (TextView) findViewById(R.id.circle_summary);
        headView = (WitsCircleImageView) findViewById(R.id.head_circle_share);
        nameView = (TextView) findViewById(R.id.name_circle_share);
        // Binding below uses this intent copy first; the detail request replaces it later.
        circle = (CircleDetail) getIntent().getSerializableExtra(EXTRA_DATA_NAME);
        Logger.debug(JSON.toJSONString(circle));

        // onNext swaps in the fetched detail and reruns the three binders, overwriting what the
        // intent copy put in the views.
        ApiClient.create(CircleApi.class)
                .getCircleDetail(circle.id)
                .compose(new RequestTransformer())
                .subscribe(new EntitySubscriber<CircleDetail>() {
                    @Override
                    public void onNext(CircleDetail detail) {
                        circle = detail;
                        loadBackground();
                        loadQrCode();
                        bindCircleInfo();
                    }
                });

        // Binding the intent data here shows content before the network reply arrives.
        setupToolbar();
        setupShadow();
        bindClickListeners();
        loadBackground();
        loadQrCode();
        bindCircleInfo();

        // Runtime permission requests exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which the platform delivers for an interrupted request, is ignored.
        if (permissions == null || permissions.length == 0) return;
        // Only request code 100 with a denied first result shows the storage explanation dialog;
        // every other result goes to the superclass.
        if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            PermissionUtils.showPermissionDialog(this, "存储空间", true);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_circle_share;
    }
}
