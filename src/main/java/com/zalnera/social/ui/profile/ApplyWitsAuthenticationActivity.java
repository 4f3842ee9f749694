/*
 * Collects a verification request: the required info text with a TextLengthLimiter of 40 attached,
 * optional assist text, and one photo picked through PhotoPicker and returned in onActivityResult.
 * Submitting checks that the info text and photo path are non-empty, showing a toast and stopping
 * otherwise, then hands both texts and the photo to ApplyAuthPresenter. On success it posts a
 * message for the status screen and finishes.
 */
package com.zalnera.social.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.explorer.photo.PhotoPicker;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.file.WitsImageInfo;
import com.zalnera.social.util.TextLengthLimiter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyAuthPresenter;
import unnamed.BaseMvpActivity;
import unnamed.ImageInfoRequests;
import unnamed.ToastUtil;

/**
 * 申请界面
 */
public class ApplyWitsAuthenticationActivity extends BaseMvpActivity<ApplyAuthPresenter> implements
        View.OnClickListener, ApplyAuthPresenter.ApplyView {

    private WitsToolBar toolbar;
    private EditText authInfoEdit;
    private EditText assistInfoEdit;
    private WitImageView photoView;
    private Button submitButton;

    private String photoPath;
    private String authInfo;
    private String assistInfo;



    @Override
    protected void initData() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this,"填写认证信息");

        authInfoEdit=(EditText)findViewById(com.zalnera.social.R.id.edt_authentication_info);
        assistInfoEdit=(EditText)findViewById(com.zalnera.social.R.id.edt_assist_info);
        photoView=(WitImageView)findViewById(com.zalnera.social.R.id.img_photo);
        submitButton=(Button)findViewById(com.zalnera.social.R.id.btn_submit);

        // 输入长度
        authInfoEdit.addTextChangedListener(new TextLengthLimiter(40,authInfoEdit));

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onApplySuccess() {
        // MyWitsAuthenticationActivity listens for code 33554432 and reloads its verification
        // status when the data is true.
        MessageCenter.getInstance().post(33554432,true);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 10607 are handled; anything else leaves
        // photoPath as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 10607) {
            List<String> photos = data.getStringArrayListExtra("extra_string_array_list");
            // A returned Uri takes priority and is converted to a file path; otherwise the first
            // entry of the string list is used, and if neither is present photoPath keeps its
            // earlier value, which is loaded again.
            if (data.getData() != null) {
                photoPath= ImageInfoRequests.getRealPath(this, data.getData());
            }
            else if(photos != null && photos.size() > 0)
                photoPath= photos.get(0);

            photoView.load(photoPath);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case com.zalnera.social.R.id.img_photo:
                // Opens the picker for a single cropped image with camera and preview; the choice
                // comes back through onActivityResult.
                new PhotoPicker.Builder(this).mode(PhotoPicker.MODE_IMAGE).showCamera(true).multiSelect(false)
                        .preview(true).crop(true).themeColor(com.zalnera.social.R.color.witsColorAccent).start();
                break;
            case com.zalnera.social.R.id.btn_submit:

                // Trimming makes whitespace-only input count as empty; the assist text is optional
                // and may be empty.
                authInfo=authInfoEdit.getText().toString().trim();
                assistInfo=assistInfoEdit.getText().toString().trim();

                if(TextUtils.isEmpty(authInfo))
                {
                    ToastUtil.show("认证信息不能为空！");
                    return;
                }

                // photoPath is set only by onActivityResult, so a photo must have been picked
                // first.
                if(TextUtils.isEmpty(photoPath))
                {
                    ToastUtil.show("图片不能为空！");
                    return;
                }

                // The photo goes to the presenter as the single entry of a WitsFile list.
                List<WitsFile> witsFileList=new ArrayList<>();
                WitsImageInfo witsImageInfo=new WitsImageInfo();
                witsImageInfo.filePath=photoPath;
                witsFileList.add(witsImageInfo);

                presenter.submitAuth(this,authInfo,assistInfo,witsFileList);

                break;

            default:
                break;
        }
    }

    @Override
    public ApplyAuthPresenter createPresenter() {
        return new ApplyAuthPresenter(this);
    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_wits_authentication_apply;
    }
}
