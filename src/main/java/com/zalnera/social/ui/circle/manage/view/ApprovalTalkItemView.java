/*
 * Shows the body of a membership application: the applicant's reason text and, when an image token
 * is present, a picture fetched in the background. The image's real URL is not known locally.
 * loadImage sends the token, together with a 200×200 fit parameter, to QiniuService and loads each
 * returned URL into the image view when the response arrives.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.MemberApproval;

import java.util.List;

import unnamed.ApiClient;
import unnamed.ImageUrls;
import unnamed.QiniuService;
import unnamed.RequestTransformer;

public class ApprovalTalkItemView extends RelativeLayout {

    private WitImageView contentImage;

    private TextView contentText;

    /**
     * Each instance creates its own service client for resolving image tokens.
     */
    private QiniuService api = ApiClient.create(QiniuService.class);

    public ApprovalTalkItemView(Context context) {
        this(context, null);
    }

    public ApprovalTalkItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApprovalTalkItemView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_circle_approval_content, this);
        contentImage = (WitImageView) findViewById(R.id.img_content);
        contentText = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(MemberApproval data) {

        // The image view is made visible at once, while its URL is still being requested; an empty
        // or null token hides it instead.
        if (!TextUtils.isEmpty(data.image_token)) {
            loadImage(contentImage, data.image_token);
            contentImage.setVisibility(VISIBLE);
        } else {
            contentImage.setVisibility(GONE);
        }
        contentText.setText(data.reason);
    }

    public void loadImage(final WitImageView img, String token) {
        QiniuFile.QiniuBody body = QiniuFile.genQiniuBody(ImageUrls.fitUrl(200, 200),
            token);
        // RequestTransformer is applied before subscribing. Failures are only logged, which leaves
        // the image view without a picture.
        api.getFileUrls(body).compose(new RequestTransformer<List<QiniuFile>>())
            .subscribe(files -> {
                if (files == null || files.isEmpty()) {
                    Logger.log("ApprovalTalkItemView", "七牛返回的数据为空");
                    return;
                }
                // Each non-null entry starts a load into the same view with a corner radius of 10.
                for (QiniuFile file : files) {
                    if (file != null) {
                        img.setRadius(10).load(file.url);
                    }
                }
            }, throwable -> Logger.error("ApprovalTalkItemView",
                "获取图片地址出错了--->" + throwable.getMessage()));
    }
}
