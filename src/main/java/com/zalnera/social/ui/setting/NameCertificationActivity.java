/*
 * Real-name verification screen. On start it asks the presenter for the current status, then keeps
 * the entry form or switches to a read-only summary. Tapping a card-side item requests camera and
 * storage permissions and starts the photo activity tagged with FRONT_CODE or REVERSE_CODE. The
 * returned path is stored for that side and bound to a preview click. Submit validates the name,
 * the ID number and both paths, then hands the text and a two-image list to the presenter, and a
 * successful upload closes the screen.
 */
package com.zalnera.social.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsCircleImageView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.certification.RealNameCertification;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.bean.post.PostCertificationRealNameData;
import com.zalnera.social.widget.NameCertificationItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CertificationPresenter;
import unnamed.CertificationResultDialog;
import unnamed.ClickGuard;
import unnamed.DensityUtil;
import unnamed.PermissionRequest;
import unnamed.SchedulerProvider;

/**
 * Serves as the click listener for both card items and the submit button, and as the presenter's
 * view for status, upload and API error callbacks.
 */
public class NameCertificationActivity extends WitsActivity implements View.OnClickListener, CertificationPresenter.CertificationView {
    WitsCircleImageView avatarView;
    WitsToolBar toolbar;
    RelativeLayout resultLayout;
    TextView usernameView;
    TextView certificateStatusView;
    TextView idCardView;
    TextView tipView;

    EditText realNameEdit;//真实姓名
    EditText idCardEdit;//身份证号
    NameCertificationItemView frontItem;//身份证正面
    NameCertificationItemView reverseItem;//身份证反面
    Button submitButton;//提交

    CertificationPresenter presenter;
    /**
     * Holds the ID number from the last loaded status so it can be masked for display.
     */
    String idCardNumber;
    /**
     * Request code for the photo activity; the card side travels in the result code, not here.
     */
    public static final int REQUEST_CODE_PICK = 10000;
    private static final String TAG4 = "NameCertificaActivity";
    /**
     * Rebuilt on every submit: it is cleared first, so repeated submits never send stale or
     * duplicate entries.
     */
    List<WitsImageInfo> imageList= new ArrayList<>();
    /**
     * Stays null until a photo for this side comes back; checkForm rejects submission while either
     * path is empty.
     */
    private String frontPath;//身份证正面位置
    private String reversePath;//反面位置

    @Override
    public boolean supportSlideBack() {
        return false;
    }
    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.name_certification_activity;
    }
    //表单验证
    private String checkForm() {
        // Checks the fields in order and returns the first failing message, or null when
        // everything passes. An ID number longer than 18 characters fails here, while any shorter
        // non-empty value passes.
        String code = null;
        if (realNameEdit.getText() == null || TextUtils.isEmpty(realNameEdit.getText().toString())) {
            return "请填写真实姓名";
        }
        if (idCardEdit.getText() == null || TextUtils.isEmpty(idCardEdit.getText().toString()) || idCardEdit.getText().toString().length() > 18) {
            return "请填写正确的身份证号码";
        }
        if (TextUtils.isEmpty(frontPath)) {
            return "请上传身份证正面照片";
        }
        if (TextUtils.isEmpty(reversePath)) {
            return "请上传身份证背面照片";
        }
        return code;
    }

    @Override
    protected void initData() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "实名认证");
        realNameEdit = (EditText) findViewById(com.zalnera.social.R.id.et_real_name);//真实姓名
        idCardEdit = (EditText) findViewById(com.zalnera.social.R.id.et_idcard);//身份证号

        //提交按钮
        submitButton = (Button) findViewById(com.zalnera.social.R.id.submit_btn);
        //身份证正面,反面
        frontItem = (NameCertificationItemView) findViewById(com.zalnera.social.R.id.front_realname_certification);
        reverseItem = (NameCertificationItemView) findViewById(com.zalnera.social.R.id.reverse_realname_certification);

        //身份证号,认证状态,姓名,
        resultLayout = (RelativeLayout) findViewById(com.zalnera.social.R.id.result_layout);
        usernameView = (TextView) findViewById(com.zalnera.social.R.id.username_textview);
        certificateStatusView = (TextView) findViewById(com.zalnera.social.R.id.certificate_status_textview);
        idCardView = (TextView) findViewById(com.zalnera.social.R.id.idcard_textview);
        tipView = (TextView) findViewById(com.zalnera.social.R.id.tip_view);
        frontItem.setOnClickListener(this);
        reverseItem.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //头像
        avatarView = (WitsCircleImageView) findViewById(com.zalnera.social.R.id.avatar_view);
        avatarView.setImageUrl(AccountHelper.getUserData("AVATAR"));

        // The presenter must exist before loadCertification, whose result comes back through
        // showCertification and decides between the form and the summary.
        presenter = new CertificationPresenter(this);
        presenter.loadCertification();
    }

    @Override
    public void uploadSuccess(String id) {
        // The returned id is not used; a successful upload simply closes the screen.
        Logger.info(TAG4, "uploadSuccess");
        finish();
    }


    //请求权限并且挑选材料
    final void requestPermissionAndPick(int resultCode) {
        // Asks for camera, storage write and storage read in one request, and a single boolean
        // answers for all of them. When it is false a toast asks the user to enable them and
        // nothing is started; otherwise the card side is put in the extras, and onActivityResult
        // reads it back as the result code.
        new PermissionRequest(NameCertificationActivity.this).request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        .observeOn(SchedulerProvider.io())
                .subscribe(isGranted -> {
                    if (!isGranted) {
                        DensityUtil.showToast(this, "运行必要权限,拜托客官打开");
                    } else {
                        Intent intent = new Intent(NameCertificationActivity.this, CertificationTakePhotoActivity.class);
                        intent.putExtra("resultCode", resultCode);
                        startActivityForResult(intent, REQUEST_CODE_PICK);
                    }
                }, Throwable::printStackTrace, () -> {
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the photo activity that carry data are handled. The result code, not
        // the request code, chooses the side, so any value other than the two constants is
        // ignored.
        if (requestCode == REQUEST_CODE_PICK && data != null) {
            String path = data.getStringExtra("path");
            if (resultCode == CertificationRequestCodes.FRONT_CODE) {
                frontPath = path;
                frontItem.setImage(frontPath);
                // Rebinding replaces the previous listener, so the preview dialog always shows the
                // newest path for this side.
                bindImageClick(frontItem.rightImage, frontPath, CertificationRequestCodes.FRONT_CODE);
            }
            if (resultCode == CertificationRequestCodes.REVERSE_CODE) {
                reversePath = path;
                reverseItem.setImage(reversePath);
                bindImageClick(reverseItem.rightImage, reversePath, CertificationRequestCodes.REVERSE_CODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so that a double tap cannot start two permission requests or two
        // submissions.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == com.zalnera.social.R.id.front_realname_certification) {
            requestPermissionAndPick(CertificationRequestCodes.FRONT_CODE);
        } else if (v.getId() == com.zalnera.social.R.id.reverse_realname_certification) {
            requestPermissionAndPick(CertificationRequestCodes.REVERSE_CODE);
        } else if (v.getId() == com.zalnera.social.R.id.submit_btn) {
            String check = checkForm();
            if (check != null) {
                DensityUtil.showToast(this, check);
                return;
            }
            imageList.clear();
            WitsImageInfo witsImageInfo1 = new WitsImageInfo();
            // sortAt orders the upload: 1 is always the front photo and 2 the reverse.
            witsImageInfo1.filePath = frontPath;
            witsImageInfo1.sortAt = 1;
            imageList.add(witsImageInfo1);
            WitsImageInfo witsImageInfo2 = new WitsImageInfo();
            witsImageInfo2.filePath = reversePath;
            witsImageInfo2.sortAt = 2;
            imageList.add(witsImageInfo2);
            PostCertificationRealNameData postCertificationRealNameData = new PostCertificationRealNameData();
            // The text is read again here at submit time and sent as typed, without trimming.
            postCertificationRealNameData.id_card_number = idCardEdit.getText().toString();
            postCertificationRealNameData.real_name = realNameEdit.getText().toString();
            presenter.submit(postCertificationRealNameData, imageList);
        }

    }

    /***
     * 绑定照片点击
     */
    private void bindImageClick(ImageView view, final String path, final int resultCode) {
        // The path and code are captured when the photo comes back; each tap later builds a fresh
        // confirm dialog from them.
        view.setOnClickListener(new CertificationPhotoClickListener(this, path, resultCode));
    }


    @Override
    public boolean onApiError(int code, String msg) {
        // Only logs the error; the screen stays as it is and no message is shown to the user here.
        Logger.info(TAG4, "apiError: code = " + code + " msg = " + msg);
        return true;
    }

    @Override
    public void showCertification(RealNameCertification realNameCertification) {
        // A null status leaves the blank form in place.
        if (realNameCertification == null) {
            return;
        }

        //已通过
        if (realNameCertification.getStatus() == 2) {
            realNameEdit.setVisibility(View.GONE);
            idCardEdit.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            usernameView.setText(realNameCertification.getReal_name());
            idCardNumber = realNameCertification.getId_card_number();
            // Shows the first and last characters with 16 stars between. For example,
            // "110105199001011234" becomes
            // "1****************4".
            idCardView.setText(idCardNumber.charAt(0) + "****************" + idCardNumber.charAt(idCardNumber.length() - 1));
            certificateStatusView.setText("已实名");
            certificateStatusView.setBackgroundResource(com.zalnera.social.R.drawable.yishiming_bg);
            //禁用
            frontItem.setRightText("已完善");
            reverseItem.setRightText("已完善");
            // Turning off clickability stops these items from reaching onClick, even though their
            // listeners remain set.
            frontItem.setClickable(false);
            reverseItem.setClickable(false);
            submitButton.setClickable(false);
            submitButton.setText("已实名");
            submitButton.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);

            //实名认证通过
            CertificationResultDialog dialog = new CertificationResultDialog();
            dialog.setResult(realNameCertification.getResult());
            dialog.show(getSupportFragmentManager(),
                    "certification_success");
            //关闭页面
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.zalnera.social.R.id.right_bottom_textview) {
                        NameCertificationActivity.this.finish();
                    }
                }
            });
        }
        //待审核
        else if (realNameCertification.getStatus() == 1) {
            // Status 1 shows the same masked summary, but leaves submit visible, greyed out and
            // unclickable, with a tip about review time.
            realNameEdit.setVisibility(View.GONE);
            idCardEdit.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            usernameView.setText(realNameCertification.getReal_name());
            idCardNumber = realNameCertification.getId_card_number();
            // Masked the same way as in status 2; for example, an 18-character number keeps only
            // its first and last characters.
            idCardView.setText(idCardNumber.charAt(0) + "****************" + idCardNumber.charAt(idCardNumber.length() - 1));
            certificateStatusView.setText("认证中");
            certificateStatusView.setBackgroundResource(com.zalnera.social.R.drawable.renzhengzhogn_bg);
            //禁用
            frontItem.setRightText("已完善");
            reverseItem.setRightText("已完善");
            frontItem.setClickable(false);
            reverseItem.setClickable(false);
            submitButton.setClickable(false);
            submitButton.setText("认证信息审核中");
            submitButton.setBackgroundColor(getResources().getColor(com.zalnera.social.R.color.black_ab));
            tipView.setText("认证申请已经提交，1-3个工作日内完成");
        }
        //审核未通过
        else if (realNameCertification.getStatus() == 3) {
            CertificationResultDialog dialog = new CertificationResultDialog();
            dialog.setResult(realNameCertification.getResult());
            dialog.show(getSupportFragmentManager(),
                    "certification_error");
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.zalnera.social.R.id.right_bottom_textview) {
                        dialog.dismiss();
                    } else if (v.getId() == com.zalnera.social.R.id.left_bottom_textview) {
                        NameCertificationActivity.this.finish();
                    }
                }
            });
        }
    }

}
