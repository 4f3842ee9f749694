/*
 * Previews a topic drawn as a share card and lets the user save it as an image, or share it to
 * WeChat, WeChat Moments or Weibo. start passes the entity through the intent. initData reads it,
 * binds the card, sets up the toolbar and asks for storage permission. Saving and sharing both
 * call prepareImagePath, which captures the card to a file once and caches the path. Every later
 * action reuses that same image. Sharing is offered only when the entity allows it, and it is
 * tracked when the entity has an id.
 */
package com.zalnera.social.ui.topic.share;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.third.share.core.SocializeMedia;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.social.R;
import com.zalnera.social.bean.topic.TopicDetailEntity;

import java.io.File;

import unnamed.AppInstallChecker;
import unnamed.DensityUtil;
import unnamed.PermissionUtils;
import unnamed.ShareBuilder;
import unnamed.ShareTracker;
import unnamed.ToastUtil;

public class SharePreviewActivity extends WitsActivity {

    private TopicShareCardView shareCardView;
    private WitsToolBar toolbar;
    private TextView shareButton;
    /**
     * Stays null until the first successful capture and is never cleared afterwards, so any later
     * change to the card is not reflected in saved or shared images.
     */
    private String imagePath = null;
    private TopicDetailEntity entity;

    /**
     * Maps the tapped item id to a share target. The dialog is dismissed after every tap,
     * including for an unmatched id.
     */
    public BottomDialog.OnItemClickListener shareMenuListener = (dialog, parent) -> {
        switch (parent.getId()) {
            case R.id.action_share_moment:
                //微信朋友圈
                shareImage(SocializeMedia.WEIXIN_MONMENT);
                break;

            case R.id.action_share_wechat:
                // 微信好友
                shareImage(SocializeMedia.WEIXIN);
                break;

            case R.id.action_share_weibo:
                // 微博
                shareImage(SocializeMedia.SINA);
                break;

            default:
                break;
        }
        dialog.dismiss();
    };

    private void showShareDialog() {
        // A missing entity or one with allow_share false gets a toast instead of the menu.
        if (entity !=null&&entity.allow_share) {
            BottomDialog.Builder builder = new BottomDialog.Builder(((Activity)getContext()));
            builder.setTitle("分享到")
                    .addItemWithId(R.id.action_share_wechat, getContext().getString(R.string.icon_share_wechat), "微信", ContextCompat.getColor(this, R.color.wx_green))
                    .addItemWithId(R.id.action_share_moment, getContext().getString(R.string.icon_share_moment), "朋友圈", ContextCompat.getColor(this, R.color.wx_green))
                    .addItemWithId(R.id.action_share_weibo, getContext().getString(R.string.icon_share_weibo), "微博", ContextCompat.getColor(this, R.color.weibo_red));
            builder.setListener(shareMenuListener);
            builder.build().show();
        } else ToastUtil.show("该话题无法分享");
    }

    private String prepareImagePath() {
        // Without write permission, this only asks for it and returns null. The caller then shows
        // its failure toast, and the user has to tap again after granting.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return null;
        }
        if (imagePath == null) {
            // The card is captured as it is currently laid out. Later calls return the cached path
            // without capturing again.
            imagePath = AppInstallChecker.saveBitmap(this, AppInstallChecker.getViewBitmap(shareCardView));
        }
        return imagePath;
    }

    private void initToolbar() {
        toolbar.setToolbarTitle(this, "图片预览");
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        // There is a single text action at index 0. The margin, colour and click handling below
        // all rely on that index.
        toolbar.addActions(new String[]{"保存图片"});
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 10.0F), 0);
        toolbar.getActionItem(0).setLayoutParams(layoutParams);
        toolbar.setActionItemColor(0, ContextCompat.getColor(this, R.color.color_lightishBlue));
        toolbar.setOptionItemClickListener(new WitsToolBar.OptionItemClickListener() {
            @Override public void onOptionItemClick(View mapView, int position) {
                // Any option position saves the image, since only one action exists.
                saveImage();
            }
        });
    }

    private void saveImage() {
        final String prepareImagePath = prepareImagePath();
        // A null or empty path, from missing permission or a failed capture, goes straight to the
        // failure toast.
        if(!TextUtils.isEmpty(prepareImagePath)) {
            try {
                File file = new File(prepareImagePath);
                // The scan callbacks only log. The file is also sent through the scan broadcast
                // below, and the success toast appears right after both requests, without waiting
                // for the scan to finish.
                MediaScannerConnection.scanFile(getContext(),new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override public void onMediaScannerConnected() {
                        Logger.log("SharePreviewActivity", "onMediaScannerConnected");
                    }

                    @Override public void onScanCompleted(String path, Uri uri) {
                        Logger.log("SharePreviewActivity", path + "-->" + uri.toString());
                    }
                });
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                this.sendBroadcast(intent);
                ToastUtil.show("图片保存成功");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("图片生成失败");
            }
        } else {
            ToastUtil.show("图片生成失败");
        }
    }

    private void bindEntity(TopicDetailEntity entity) {
        shareCardView.setData(entity);
    }

    // Shares the image to WeChat Moments once the media scanner has indexed it.
    private void shareToTimeline(String path) {
        try {
            File file = new File(path);
            MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override public void onMediaScannerConnected() {
                    Logger.log("SharePreviewActivity", "onMediaScannerConnected");
                }

                @Override public void onScanCompleted(String scannedPath, Uri uri) {
                    Logger.log("SharePreviewActivity", scannedPath + "-->" + uri.toString());
                    // The scanner passes a media store content uri, and that uri is what goes into
                    // EXTRA_STREAM. The share therefore starts only after indexing has completed.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra("Kdescription", "[示例社区] ");
                    SharePreviewActivity.this.startActivity(Intent.createChooser(intent, "分享图片"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("图片分享失败");
        }
    }

    @Override public int getContentViewRes() {
        return R.layout.activity_share_preview;
    }

    @Override protected void initData() {
        // Null when the activity is opened without the "entity" extra. showShareDialog checks for
        // null, but bindEntity passes the value on as it is.
        entity = getIntent().getParcelableExtra("entity");
        toolbar = (WitsToolBar)findViewById(R.id.toolbar);
        shareButton = (TextView)findViewById(R.id.tv_topic_share);
        shareCardView = (TopicShareCardView)findViewById(R.id.share_card_view);

        initToolbar();

        shareButton.setOnClickListener(v -> showShareDialog());
        bindEntity(entity);

        // Asking here lets a later save or share usually find the permission already granted. The
        // user's answer arrives in onRequestPermissionsResult.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when the permission request is interrupted; such results
        // are ignored.
        if(permissions == null || permissions.length==0){
            return;
        }

        // Only the first result is checked. A denial under request code 100 opens the storage
        // explanation dialog, and every other outcome goes to the base class.
        if (requestCode == 100 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            PermissionUtils.showPermissionDialog(this, "存储空间", true);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void start(Context context, TopicDetailEntity entity) {
        Glide.get(context).clearMemory();

        Intent intent = new Intent(context, SharePreviewActivity.class);

        // The entity travels as a Parcelable under "entity", the key initData reads. A null entity
        // throws instead of starting the activity.
        if (entity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", entity);
            intent.putExtras(bundle);
        } else {
            throw new IllegalArgumentException("TopicDetailEntity must not be null1");
        }
        // A context that is not an Activity has no task to join, so it needs
        // FLAG_ACTIVITY_NEW_TASK to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void shareImage(SocializeMedia media) {
        String picPath = prepareImagePath();

        if (TextUtils.isEmpty(picPath)) {
            ToastUtil.show("获取图片资源失败");
            return;
        }

        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException. This uri is used only by the WeChat friend branch.
        Uri imageUri = FileProvider.getUriForFile(this,"com.zalnera.social",new File(picPath));

        if (media == SocializeMedia.WEIXIN) {
            // The WeChat friend share skips the share SDK. After the install check, it sends the
            // content uri straight to WeChat's image share screen.
            if (!AppInstallChecker.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtil.showRes(R.string.wits_share_sdk_not_install_wechat);
                return;
            }
            Intent intent2 = new Intent();
            ComponentName cop1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent2.setComponent(cop1);
            intent2.setAction(Intent.ACTION_SEND);
            intent2.setType("image/*");
            intent2.putExtra(Intent.EXTRA_STREAM, imageUri);
            this.startActivity(intent2);

        } else if (media == SocializeMedia.WEIXIN_MONMENT) {
            // Moments and Weibo both go through ShareBuilder with the image file, a blank title
            // and content, and the topic uri. Only Moments checks that WeChat is installed. Both
            // branches run only from the dialog, which has already checked that entity is not
            // null.
            if (!AppInstallChecker.isAppInstalled(this, "com.tencent.mm")) {
                ToastUtil.showRes(R.string.wits_share_sdk_not_install_wechat);
                return;
            }
            ShareBuilder.Builder.with(this).setImage(new ShareImage(new File(picPath)))
                    .setTitle(" ").setContent(" ").setTargetUrl(entity.uri).setShareType(1).build().shareTo(media);
        } else {
            ShareBuilder.Builder.with(this).setImage(new ShareImage(new File(picPath)))
                    .setTitle(" ").setContent(" ").setTargetUrl(entity.uri).setShareType(1).build().shareTo(media);
        }

        // Tracking runs after the share has been started. It is skipped by the early returns above
        // and when the entity has no id.
        if (entity != null && !TextUtils.isEmpty(entity.id)) {
            ShareTracker.trackShare("topic", entity.id, media);
        }
    }
}
