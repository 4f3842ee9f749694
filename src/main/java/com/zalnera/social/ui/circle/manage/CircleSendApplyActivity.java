/*
 * Lets a user apply to join a circle with a text reason, an optional picture, or both. The circle
 * id and CircleDetail arrive as extras put by start and read back in dealIntent, and the detail's
 * apply_info becomes the input hint. Pressing the toolbar action does one of two things: it
 * uploads the picked picture first, with onUploadSuccess then sending the application, or it sends
 * the text alone. A progress dialog stays up until an error callback dismisses it or
 * onAttendSuccess finishes the activity.
 */
package com.zalnera.social.ui.circle.manage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.basic.explorer.photo.PhotoPicker;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.android.push.R;
import com.zalnera.social.bean.circle.CircleDetail;

import java.util.List;

import unnamed.BaseMvpActivity;
import unnamed.CircleAttendPresenter;
import unnamed.DensityUtil;
import unnamed.ImageInfoRequests;
import unnamed.ToastUtil;

public class CircleSendApplyActivity extends BaseMvpActivity<CircleAttendPresenter> implements CircleAttendPresenter.CircleAttendView {
    /**
     * Stays -1 when the intent carries no circleId extra, and that value is passed to the
     * presenter unchanged.
     */
    private int circleId = -1;

    private WitsToolBar toolbar;
    private TextView sendButton;
    private EditText reasonInput;
    private WitImageView picView;

    private CircleDetail circleDetail;

    private Dialog progressDialog;
    /**
     * Local path of the picked picture, set in onActivityResult. A non-empty value keeps the send
     * action enabled and routes sending through an image upload.
     */
    private String picPath;
    /**
     * Captured at click time so that the upload callback, which runs later, sends the text that
     * was present when send was pressed.
     */
    private String reasonText;
    private String uploadedPicUrl = null;

    /**
     * Keeps the send action enabled whenever there is either text or a picture. Clearing the text
     * disables it only if no picture has been picked.
     */
    TextWatcher reasonWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence) && TextUtils.isEmpty(picPath)) {
                sendButton.setEnabled(false);
                sendButton.setTextColor(0xffc2c2c2);
            } else {
                sendButton.setEnabled(true);
                sendButton.setTextColor(0xff5075fb);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_circle_send_apply;
    }


    @Override
    protected void initView() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "");
        toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);
        toolbar.addActions(new String[]{"发送申请"});
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.setMargins(0, 0, DensityUtil.dp2px(this, 10.0F), 0);
        // The single action added above is read back at index 0 and styled as the send button. It
        // starts disabled until text or a picture exists.
        sendButton = (TextView) toolbar.getActionItem(0);
        sendButton.setLayoutParams(p);
        sendButton.setEnabled(false);
        sendButton.setTextColor(0xffc2c2c2);
        toolbar.setOptionItemClickListener((view, position) -> {
            reasonText = reasonInput.getText().toString();
            // A picture takes priority. The text is not sent here but by onUploadSuccess together
            // with the uploaded URL, so an empty reason is accepted when a picture is present.
            if (!TextUtils.isEmpty(picPath)) {
                presenter.uploadImage(getContext(), picPath);
                progressDialog = ProgressDialog.show(this, "", "发送中");
            } else if (!TextUtils.isEmpty(reasonText)) {
                progressDialog = ProgressDialog.show(this, "", "发送中");
                presenter.attendCircle(circleId, reasonText, null);
            } else {
                ToastUtil.show("写点什么介绍一下自己吧");
            }
        });

        reasonInput = (EditText) findViewById(com.zalnera.social.R.id.edit_reason);
        reasonInput.addTextChangedListener(reasonWatcher);
        reasonInput.requestFocus();

        picView = (WitImageView) findViewById(com.zalnera.social.R.id.img_pick);
        picView.setOnClickListener(view -> {
            new PhotoPicker.Builder(this)
                    .mode(PhotoPicker.MODE_SINGLE)
                    .showCamera(true)
                    .showGif(false)
                    .preview(true)
                    .crop(true)
                    .themeColor(com.zalnera.social.R.color.witsColorAccent)
                    .start();
        });

        // Reads circleDetail, so the intent extras must already have been processed when this
        // runs.
        if (!TextUtils.isEmpty(circleDetail.apply_info)) {
            reasonInput.setHint(circleDetail.apply_info);
        }
    }

    @Override
    protected void dealIntent(Intent intent) {
        super.dealIntent(intent);

        circleId = getIntent().getIntExtra("circleId", -1);
        circleDetail = getIntent().getExtras().getParcelable("detail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 10607 is handled. A content URI in getData is
        // resolved to a file path first; otherwise the first entry of the string list extra is
        // used, and picPath keeps its earlier value if neither is present.
        if (resultCode == RESULT_OK && requestCode == 10607) {
            List<String> mResults = data.getStringArrayListExtra("extra_string_array_list");
            if (data.getData() != null) {
                picPath = ImageInfoRequests.getFilePath(this, data.getData());
            } else {
                if (mResults != null && mResults.size() > 0) {
                    picPath = mResults.get(0);
                }
            }
            picView.load(picPath);
            sendButton.setEnabled(true);
            sendButton.setTextColor(0xff5075fb);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    /**
     * Second step of the picture path: sends the application with the reason captured at click
     * time and the URL returned by the upload.
     */
    @Override
    public void onUploadSuccess(String url) {
        uploadedPicUrl = url;
        presenter.attendCircle(circleId, reasonText, uploadedPicUrl);
    }

    /**
     * Both error callbacks close the progress dialog before deferring to the base handling, so a
     * failed upload or send can be retried with the send action.
     */
    @Override
    public boolean apiError(int code, String message) {
        if (progressDialog != null) progressDialog.dismiss();
        return super.apiError(code, message);
    }

    @Override
    public boolean error(Throwable throwable) {
        if (progressDialog != null) progressDialog.dismiss();
        return super.error(throwable);
    }

    /**
     * Posts the server's hint under event code 16777216 for other subscribers, then closes the
     * screen.
     */
    @Override
    public void onAttendSuccess(String hint) {
        ToastUtil.show("您的申请已经提交，请等待管理员审核");
        MessageCenter.getInstance().post(16777216, hint);
        finish();
    }

    @Override
    public CircleAttendPresenter createPresenter() {
        return new CircleAttendPresenter(this);
    }

    /**
     * Builds the intent whose keys circleId and detail are the ones dealIntent reads. circleDetail
     * is cast to Parcelable to match the getParcelable lookup.
     */
    public static final void start(Context context, int circleId, CircleDetail circleDetail) {
        Intent intent = new Intent(context, CircleSendApplyActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("detail", (Parcelable) circleDetail);
        context.startActivity(intent);
    }
}
