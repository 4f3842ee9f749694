/*
 * View that pairs a screenshot, cropped to drop the navigation-bar strip at its bottom, with a QR
 * code for given content; showShareImages fills both images.
 */
package com.zalnera.social.ui.circle.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnera.social.R;

import unnamed.DensityUtil;
import unnamed.QrCodeGenerator;

public class CircleScreenshotShareView extends LinearLayout {


    private ImageView screenshotView;
    private ImageView qrCodeView;

    public CircleScreenshotShareView(Context context) {
        this(context, null);
    }

    public CircleScreenshotShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScreenshotShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_circle_screen_shot_share, this);

        screenshotView = (ImageView) findViewById(R.id.img_circle_screen_shot);
        qrCodeView = (ImageView) findViewById(R.id.img_qr_code);
    }

    public void showShareImages(String imagePath, String qrCode) {
        // Any exception ends the method silently. If it comes from the QR step, the screenshot
        // already set stays shown.
        try {
            int navHeight = DensityUtil.getNavigationBarHeight(getContext());
            // decodeFile yields null for an unreadable file; the getWidth call that follows then
            // throws, and both images are left unchanged.
            Bitmap raw = BitmapFactory.decodeFile(imagePath);
            // Crops the navigation-bar height from the bottom, keeping the top-left region. For
            // example, a 1080x2340 screenshot with a 126px bar becomes 1080x2214; the height must
            // exceed navHeight.
            Bitmap image = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight() - navHeight);
            screenshotView.setImageBitmap(image);

            Bitmap qrBitmap = QrCodeGenerator
                    .Builder.create()
                    .setContent(qrCode)
                    .setLogoResource(getResources(), R.mipmap.ic_launcher)
                    .build();
            qrCodeView.setImageBitmap(qrBitmap);
        } catch (Exception e) {

        }
    }
}
