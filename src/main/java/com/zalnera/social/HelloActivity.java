/*
 * A test screen that shows a QR code with the launcher icon as its logo, a button for a single
 * cropped photo pick, and the app options as JSON text. All views are set up in initData from the
 * activity_test layout.
 */
package com.zalnera.social;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.app.option.AppOptionManager;
import com.zalnera.android.basic.explorer.photo.PhotoPicker;
import com.zalnera.android.basic.widget.WitsToolBar;

import unnamed.QrCodeGenerator;

public class HelloActivity extends WitsActivity {

    @Override
    protected void initData() {
        // The toolbar id comes from the push module's R class, not this app's.
        WitsToolBar toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);

        toolbar.setToolbarTitle(this, "test");

        ((ImageView)findViewById(R.id.qrcode)).setImageBitmap(QrCodeGenerator.Builder.create()
                .setContent("http://www.baidu.com")
                .setLogoResource(getResources(), R.mipmap.ic_launcher_round)
                .build());

        findViewById(R.id.testPhotoPick).setOnClickListener(v -> {
            // Single mode with one image exactly and crop on, unlike the multi-select picker in
            // DebugActivity.
            new PhotoPicker.Builder(this)
                    .title("选中图片")
                    .crop(true)
                    .mode(PhotoPicker.MODE_SINGLE)
                    .maxCount(1)
                    .minCount(1)
                    .showCamera(true)
                    .showGif(false)
                    .preview(true)
                    .compress(true)
                    .themeColor(R.color.colorPrimary)
                    .start();
        });

        TextView mViewById = (TextView) findViewById(R.id.version_detail);
        // Shows the loaded options object as fastjson output in the text view.
        mViewById.setText(JSON.toJSONString(AppOptionManager.loadOption(this)));
    }


    @Override
    public int getContentViewRes() {
        return R.layout.activity_test;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
