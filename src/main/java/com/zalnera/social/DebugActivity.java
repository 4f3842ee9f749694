/*
 * A developer screen whose buttons open various app screens, launch the photo picker, show a debug
 * view or call the login presenter. initData wires the click handlers onto views from the
 * activity_debug layout. onCreate initialises tracking and logs a decoded string, and
 * onActivityResult logs paths from returned results. Sample circle detail objects are built in
 * place to feed the share screen and the map passed to launchHello.
 */
package com.zalnera.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.explorer.photo.PhotoPicker;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.social.app.TrackManager;
import com.zalnera.social.app.WitsDebugView;
import com.zalnera.social.bean.User;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.CircleDetailActivity;
import com.zalnera.social.ui.circle.CircleTopicListActivity;
import com.zalnera.social.ui.circle.manage.MemberApprovalDetailActivity;
import com.zalnera.social.ui.circle.share.CircleShareActivity;
import com.zalnera.social.ui.guide.NewUserGuideActivity;
import com.zalnera.social.ui.post.PostTopicActivity;
import com.zalnera.social.ui.quora.owner.OwnerQuoraActivity;
import com.zalnera.social.ui.sign.WitsSigninActivity;
import com.qualeno.robin.Router;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeyProvider;
import unnamed.LoginPresenter;
import unnamed.StringDecoder;
import unnamed.ToastUtil;

public class DebugActivity extends WitsActivity{

    @Override
    protected void initData() {

        findViewById(R.id.btn_guide).setOnClickListener((view) -> {
            startActivity(new Intent(this, NewUserGuideActivity.class));
        });

        findViewById(R.id.btn_next).setOnClickListener((view) -> {
            runApiTest();
        });

        findViewById(R.id.btn_debug).setOnClickListener((view) -> {
            WitsDebugView.show(this);
        });

        findViewById(R.id.btn_photo).setOnClickListener(v -> {
            // Multiple-selection picker for one to nine images, with camera, preview and
            // compression on, and crop and GIFs off.
            new PhotoPicker.Builder(this)
                    .title("选中图片")
                    .crop(false)
                    .mode(PhotoPicker.MODE_MULTIPLE)
                    .maxCount(9)
                    .minCount(1)
                    .showCamera(true)
                    .showGif(false)
                    .preview(true)
                    .compress(true)
                    .themeColor(R.color.witsColorAccent)
                    .start();
        });

        findViewById(R.id.btn_create_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DebugActivity.this, OwnerQuoraActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugActivity.this, WitsSigninActivity.class));
            }
        });

        findViewById(R.id.btn_audio).setOnClickListener((view) -> {
        });

        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugActivity.this, PostTopicActivity.class));
            }
        });

        findViewById(R.id.btn_topic_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CircleTopicListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_test_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an unsaved CircleDetail with a sample name, a multi-line description, a
                // cover image and an owner avatar, so the share screen has content to render.
                CircleDetail detail = new CircleDetail();
                detail.name = "哈哈哈哈哈";
                detail.description = "此工程是见识第一个版本，需在一个月内搞定上线版本。\n\n这个版本没有什么架构可以说的，需要解决的就是快速上线、稳定、用户体验好";
                detail.owner = new User();
                detail.image_path = "http://d.5857.com/wmmtf_140507/001.jpg";
                detail.owner.setAvatar("http://pic.qqjike.com/qqziyuan/qqtouxiang/2016-10-26/3635c4ddcd559af15bddbedc6caa8a98.jpg");
                CircleShareActivity.start(DebugActivity.this, detail);

            }
        });


        // 公会成员管理
        findViewById(R.id.btn_memberAdm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CircleDetailActivity.class);
                startActivity(intent);
            }
        });

        // 公会成员申请详情
        findViewById(R.id.btn_memberApro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MemberApprovalDetailActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.btn_tag_result).setOnClickListener((view) -> {
            // Opens a screen through the Router by route string instead of an explicit Intent.
            Router.open(view.getContext(), "wits://localhost/search_hash_tag");
        });

        findViewById(R.id.btn_debugMethod).setOnClickListener((view -> {
            CircleDetail detail = new CircleDetail();
            detail.name = "哈哈哈哈哈";
            detail.description = "此工程是见识第一个版本，需在一个月内搞定上线版本。\n\n这个版本没有什么架构可以说的，需要解决的就是快速上线、稳定、用户体验好";
            detail.owner = new User();
            detail.image_path = "http://d.5857.com/wmmtf_140507/001.jpg";
            detail.owner.setAvatar("http://pic.qqjike.com/qqziyuan/qqtouxiang/2016-10-26/3635c4ddcd559af15bddbedc6caa8a98.jpg");
            // A raw Map that mixes the sample detail with two strings.
            Map map = new HashMap<>();
            map.put("detail", detail);
            map.put("name","股神");
            map.put("action","五板解套");
            launchHello(map);
        }));

        findViewById(R.id.data_center_button).setOnClickListener(v -> {
        });
    }


    /**
     * Shows a bottom dialog with three identical comment items that each toast a message.
     */
    public void showCommentDialog(){
        // addItemWithListener returns the builder, which lets the three items chain straight into
        // build().show().
        BottomDialog.Builder dialog = new BottomDialog.Builder(this);
        dialog.addItemWithListener(getString(R.string.icon_comment), "评论", Color.BLUE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("alal");
            }
        }).addItemWithListener(getString(R.string.icon_comment), "评论", Color.BLUE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("alal");
            }
        }).addItemWithListener(getString(R.string.icon_comment), "评论", Color.BLUE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show("alal");
            }
        }).build().show();
    }

    private void runApiTest() {
        // Constructs the presenter with null and requests user info.
        new LoginPresenter(null).fetchUserInfo();
    }
    private Map launchHello(Map map) {
        // Only HelloActivity is started, with no extras; the map is returned as given.
        startActivity(new Intent(this, HelloActivity.class));
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results return early, so data is read only for RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;
        // Request code 10011 is read as a single path under extra_corp_path, and 10607 as a list
        // under extra_string_array_list. Any other code is ignored.
        if (requestCode == 10011) {
            Logger.debug("Photo Crop Path = " + data.getStringExtra("extra_corp_path"));
        } else if (requestCode == 10607) {
            Logger.debug("Photo Select Path = " + data.getStringArrayListExtra("extra_string_array_list"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking is initialised each time this screen is created.
        TrackManager.init();
        String url = "https://service.example/VEVrMnNscndhcnhyMERmWFJxR1JOcEFsSmxkUDFWczE=";
        // The string is decoded with the key from KeyProvider, and the result is only written to
        // the debug log.
        String decoded = StringDecoder.decode(url, KeyProvider.getKey());
        Logger.debug(decoded);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This layout must hold every view id looked up in initData.
     */
    @Override
    public int getContentViewRes() {
        return R.layout.activity_debug;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
