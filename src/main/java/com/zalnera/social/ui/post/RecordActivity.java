/*
 * Records a voice clip of up to 180 seconds through a bound WitsRecordService, then publishes it
 * as a circle topic or as an answer to a question. initData wires the views and binds the service.
 * Once the service connects, the binder's recording listener drives the countdown, wave and
 * button, and recordFinish switches the screen from the record layout to the publish layout. Topic
 * settings come back from a settings screen into the extras map, and buildPostData reads that map
 * both for the label shown and for the post sent. Publishing hands the post data and the clip to
 * WitsPostService and closes the screen.
 */
package com.zalnera.social.ui.post;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.media.voice.WitsRecordService;
import com.zalnera.android.media.voice.WitsVoiceService;
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils;
import com.zalnera.android.media.voice.libmp3lame.MP3RecordHelper;
import com.zalnera.android.media.voice.view.RecordingButtonView;
import com.zalnera.android.media.voice.view.RecordingView;
import com.zalnera.social.R;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.bean.file.WitsVoice;
import com.zalnera.social.bean.post.PostTopicData;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.post.WitsPostService;
import com.zalnera.social.ui.MainTabActivity;
import com.zalnera.social.ui.post.label.LabelWatcher;
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity;
import com.zalnera.social.ui.topic.detail.holder.TopicQuoardHeader;
import com.zalnera.social.ui.topic.widget.input.emoj.EmojPanel;
import com.qualeno.robin.Router;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.DateFormatter;
import unnamed.BundleHelper;
import unnamed.ActivityStack;
import unnamed.FileUtils;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;
import unnamed.Route;
import unnamed.DensityUtil;

/**
 * The two route placeholders use the same keys that initData reads as int extras.
 */
@Route("wits://localhost/post/record/:i{extra_circle_id}/:i{extra_question_id}")
public class RecordActivity extends WitsActivity implements ServiceConnection {

    private int circleId;
    private int questionId;

    private WitsToolBar toolbar;

    private RecordingButtonView recordButton;
    private RecordingView recordingWave;
    private TextView timeRemainText;
    private View recordLayout;
    private View publishLayout;
    private EditText contentInput;

    /**
     * True between a started and a stopped recording; the record button toggles on it, and
     * onPause, onDestroy and onError clear it.
     */
    private boolean recording;
    /**
     * Null until onServiceConnected, so taps made before then start no recording.
     */
    private WitsRecordService.RecordBinder recordBinder;

    /**
     * 录音文件所在目录
     */
    private String recordDir;
    /**
     * Regenerated for each new recording, so the size check and the delete act on the latest file.
     */
    private String recordFileName;

    private WitsVoice voice;

    private TextView publishButton;

    private RecordItemView recordItem;

    private LabelWatcher labelHelper;
    private TopicQuoardHeader questionHeader;
    IconView topicSettingIcon;
    /**
     * The setStatus calls below pass the literal values 1 and 2, which match STATE_IDLE and
     * STATE_RECORDING.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_RECORDING = 2;

    private static final int STATE_RECORDED = 3;

    private Question question;

    private String[] permissions = {

            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO
    };


    @Override
    public int getContentViewRes() {
        return R.layout.activity_record;
    }

    @Override
    public boolean useResize() {
        return false;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        circleId = intent.getIntExtra("extra_circle_id", 0);
        questionId = intent.getIntExtra("extra_question_id", 0);
        // A non-null question switches the screen to answer mode, and its id overrides the
        // questionId extra.
        question = intent.getParcelableExtra("extra_question");

        String info = "circleId: " + circleId + ", questionId: " + questionId;

        toolbar = (WitsToolBar) findViewById(com.zalnera.android.push.R.id.toolbar);
        toolbar.setToolbarTitle(this, question == null ? "语音话题" : "语音回答");
        toolbar.setNavigationIcon(R.mipmap.ic_navigation);
        toolbar.setOptionItemClickListener((view, pos) -> {
            // Publishing is refused when the clip file is under 1024 bytes, e.g. a recording
            // stopped almost at once.
            if (FileUtils.getFileSize(recordDir + File.separator + recordFileName) < 1024) {
                ToastUtil.show("录音文件无法被使用，请检查是否是正常录制");
                return;
            }
            publishPost(contentInput.getText().toString());
        });
        questionHeader = (TopicQuoardHeader) findViewById(R.id.view_question);

        if (question != null) {
            questionHeader.setVisibility(View.VISIBLE);
            questionHeader.setData(question);
            questionId = question.id;
        }

        recordLayout = findViewById(R.id.layout_record);
        publishLayout = findViewById(R.id.layout_publish);
        timeRemainText = (TextView) findViewById(R.id.tv_time_remain);

        recordingWave = (RecordingView) findViewById(R.id.recordingView);
        recordingWave.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        recordButton = (RecordingButtonView) findViewById(R.id.btn_recording);
        recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storage is requested before microphone access. Each request returns here, and
                // onRequestPermissionsResult carries on the chain and starts recording once audio
                // is granted.
                if (!PermissionUtils.hasPermission(RecordActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(RecordActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                if (!PermissionUtils.hasPermission(RecordActivity.this, android.Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermission(RecordActivity.this, android.Manifest.permission.RECORD_AUDIO);
                    return;
                }

                // A tap while recording stops it and resets the button; the clip is handled later,
                // when the listener's recordFinish fires.
                if (recording) {
                    recordingWave.stopWave();
                    recordBinder.stopRecord();
                    recordButton.setStatus(1);
                    recording = false;
                    return;
                }
                // The name is the decimal hash of a timestamped string, so it can be negative. It
                // is set before the binder check below, even when no recording then starts.
                recordFileName = String.valueOf(("record" + DateFormatter.getCurrentTime()).hashCode());

                if (recordBinder == null) {
                    return;
                }
                recordingWave.startWave();
                recordButton.setStatus(2);
                recording = true;

                recordBinder.startRecord(recordDir, recordFileName);
            }
        });
        contentInput = (EditText) findViewById(R.id.et_input);
        labelHelper = new LabelWatcher();
        labelHelper.attach(this, contentInput);
        recordItem = (RecordItemView) findViewById(R.id.view_record);
        recordItem.setDeleteVisible(true);
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected later supplies
        // recordBinder, and onDestroy unbinds it.
        bindService(new Intent(this, WitsRecordService.class), this, BIND_AUTO_CREATE);
        // Discards the clip and returns to the idle record layout: the countdown text goes back to
        // the full 180 seconds, the file is deleted, and playback is stopped through the voice
        // service.
        recordItem.setOnDeleteListener(view -> {
            voice = null;
            DensityUtil.update(RecordActivity.this);
            timeRemainText.setText("03:00");
            recordButton.setStatus(1);
            publishLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.GONE);
            topicSettingIcon.setVisibility(View.GONE);
            FileUtils.deleteFile(recordDir, recordFileName);
            WitsVoiceService.sendAction(getContext(), "com.zalnera.android.media.voice:VoiceService_Action_StopVoice");
        });
        // recordDir is read only inside listeners, which fire after initData, so assigning it
        // after they are registered is enough.
        recordDir = FileUtils.getRecordDir(this);

        topicSettingIcon = (IconView) findViewById(R.id.tv_setting);
        topicSettingIcon.setVisibility(View.GONE);
        CircleDetail detail = intent.getParcelableExtra("extra_title_detail");
        if (detail != null) {
            // Seeds allow_share from the circle, with 1 when sharing is allowed and 2 when not; a
            // later result from the settings screen overwrites it.
            extras.put("allow_share", detail.allow_share_topic ? 1 : 2);
            toolbar.setSubTitle(detail.name);
        }
        // Needs topicSettingIcon assigned above; with no stored settings, the defaults pick the
        // plain settings label.
        updateTopicLabel();
        topicSettingIcon.setOnClickListener(view -> {
            PostTopicData data = buildPostData();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            Intent settingIntent = new Intent(this, PostTopicSettingActivity.class);
            settingIntent.putExtras(bundle);
            startActivityForResult(settingIntent, 132);
        });
        bindInputPanel();
        // Opens the settings screen with the current post data and the questionId; its result
        // comes back to onActivityResult under request code 132.
        topicSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostTopicData data = buildPostData();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                bundle.putInt("questionId", questionId);
                Intent intent = new Intent(RecordActivity.this, PostTopicSettingActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 132);
            }
        });

    }

    private void bindInputPanel() {
        // Sets up switching between the keyboard and the panel, using the toggle view and the text
        // input, then points the emoji panel at the same input.
        KPSwitchPanelLinearLayout panelLayout = (KPSwitchPanelLinearLayout) this.findViewById(android.support.design.R.id.container);
        View toggleView = findViewById(2131296774);

        KeyboardUtil.attach(this, panelLayout);
        KPSwitchConflictUtil.attach(panelLayout, toggleView, contentInput);

        EmojPanel emojPanel = (EmojPanel) findViewById(2131297168);
        emojPanel.attachInput(contentInput);
    }

    private boolean isMarshmallowOrLater() {
        // Greater than LOLLIPOP_MR1 means API 23 or later, where permissions are granted at run
        // time.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    private boolean hasPermissions(String[] permissions) {
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (isMarshmallowOrLater()) {
            for (String per : permissions) {
                if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        // Only the first requested permission and its result are examined.
        if (permission == null || permission.length == 0) {
            return;
        }
        if (permission[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            // Storage was just granted: audio is requested next if missing. If audio is already
            // held, nothing starts and the user must tap again.
            if (!PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
                PermissionUtils.requestPermission(this, android.Manifest.permission.RECORD_AUDIO);
                return;
            }
        } else if (permission[0].equals(android.Manifest.permission.RECORD_AUDIO) && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            // Audio was just granted: recording starts right away with a fresh file name, as a
            // button tap would, provided the service is connected.
            if (recordBinder == null) {
                return;
            }
            recordFileName = String.valueOf(("record" + DateFormatter.getCurrentTime()).hashCode());
            recordBinder.startRecord(recordDir, recordFileName);

            recordingWave.startWave();
            recordButton.setStatus(2);
            recording = true;
            return;
        } else {
            // A denial of either permission, or a grant of any other permission, shows the
            // permission dialog.
            PermissionUtils.requestPermissionWithDialog(this);
        }
    }

    private PostTopicData buildPostData() {
        PostTopicData data = new PostTopicData();
        data.circle_id = circleId;
        data.content = contentInput.getText().toString();
        data.question_id = questionId;
        // Missing boolean settings fall back to not premium and previewable; the int fields are
        // read as long and then narrowed.
        data.is_premium = BundleHelper.getBoolean(extras.get("is_premium"), false);
        data.price = BundleHelper.getLong(extras.get("price"));
        data.is_previewable = BundleHelper.getBoolean(extras.get("is_previewable"), true);
        data.allow_comment = (int) BundleHelper.getLong(extras.get("allow_comment"));
        data.allow_share = (int) BundleHelper.getLong(extras.get("allow_share"));
        data.comment_to_read = (int) BundleHelper.getLong(extras.get("comment_to_read"));
        return data;
    }

    /**
     * Holds settings from the circle detail and from the settings screen result. It is initialized
     * with the instance, so it exists before initData writes to it.
     */
    Map<String, Object> extras = new HashMap<>();

    private void updateTopicLabel() {
        // There are four cases on is_premium and is_previewable. Neither set gives the
        // members-only label. Premium gives either paid and visible to all or paid for members.
        // Previewable without premium, which is the default, gives the plain settings label.
        SpannableString setting = new SpannableString("");
        PostTopicData data = buildPostData();
        if (!data.is_premium && !data.is_previewable) {
            setting = new SpannableString(getString(R.string.icon_setting_topic)
                    + " 成员可见");
            // The spans cover only the first character, the start of the icon string, and make it
            // 1.2 times larger and tinted with the blue_4d70ff color.
            setting.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            setting.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_4d70ff)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (data.is_premium) {
            if (data.is_previewable) {
                setting = new SpannableString(getString(R.string.icon_money_topic) +
                        " 付费话题，所有人可见");
                setting.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setting.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_4d70ff)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                setting = new SpannableString(getString(R.string.icon_money_topic)
                        + " 付费话题，成员可见");
                setting.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setting.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_4d70ff)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            setting = new SpannableString(getString(R.string.icon_setting)
                    + " 设置");
            // In the default case the first character is only enlarged, not tinted.
            setting.setSpan(
                    new RelativeSizeSpan(1.2f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        topicSettingIcon.setText(setting);
    }

    private void publishPost(String content) {
        try {
            // Hands the post data and the recorded clip to the post service; the toast text
            // depends on whether this is an answer.
            WitsPostService.startVoiceFilePost(this, buildPostData(), voice);
            ToastUtil.show(question == null ? "发送中..." : "您的回答已提交");
            // Checks the top of the activity stack. An UnAnswerDetailActivity is finished too.
            // From MainTabActivity the circle page is opened by route, e.g. /circles/12 for
            // circleId 12.
            Activity activity = ActivityStack.getInstance().currentActivity();
            if(activity instanceof UnAnswerDetailActivity){
                activity.finish();
            }else if(activity instanceof MainTabActivity){
                Router.open("/circles/"+circleId);
            }
            finish();

        } catch (Exception e) {
            // Any failure while posting is printed, and the screen still closes.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored; with RESULT_OK the data Intent is expected to
        // be non-null.
        if (resultCode == RESULT_OK) {
            // Request 132 is the settings screen. Each value is stored with its default, e.g. a
            // missing price becomes 0, and then the label is refreshed.
            if (132 == requestCode) {
                extras.put("is_premium", data.getBooleanExtra("is_premium", false));
                extras.put("price", data.getLongExtra("price", 0L));
                extras.put("is_previewable", data.getBooleanExtra("is_previewable", true));
                extras.put("allow_comment", data.getIntExtra("allow_comment", 0));
                extras.put("allow_share", data.getIntExtra("allow_share", 0));// 分享话题
                extras.put("comment_to_read", data.getIntExtra("comment_to_read", 0));
                updateTopicLabel();
            } else if (requestCode == 10030) {
                String label = data.getStringExtra("data");
                labelHelper.insert(label);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the recording UI, releases the "voice_local" player set in onVoiceRecorded, and
        // unbinds the service bound in initData.
        recordingWave.stopWave();
        recordButton.setStatus(1);
        recording = false;
        recordItem.releaseVoice("voice_local");
        unbindService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops an active recording.
        if (recording) {
            recordBinder.stopRecord();
            recordingWave.stopWave();

            recording = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        recordBinder = (WitsRecordService.RecordBinder) service;
        if (recordBinder == null) {
            return;
        }
        // The listener is registered again on each connection.
        recordBinder.setRecordingListener(recordingListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public void updateRecordProgress(int time) {
        // The limit is 180 seconds, which matches the "03:00" reset text; e.g. time 45 leaves
        // remain 135, and that is what formatSeconds receives.
        int remain = 180 - time;
        // At or past the limit the recording is stopped here, and the remaining time shown is
        // clamped to 0.
        if (remain <= 0) {
            recordBinder.stopRecord();
            recording = false;
            recordingWave.stopWave();
        }
        timeRemainText.setText(LameTimeUtils.formatSeconds(Math.max(remain, 0)));
        recordButton.setProgress(time);
    }

    public void onVoiceRecorded(WitsVoice audio) {
        this.voice = audio;
        // The "voice_local" key ties this clip to the player released in onDestroy; playback
        // starts at once.
        recordItem.setAudio("voice_local", voice.filePath);
        recordItem.startPlayback("voice_local");
        // The duration is narrowed from long to int for the item view.
        recordItem.setDuration(new Long(voice.duration).intValue());
        recordLayout.setVisibility(View.GONE);
        publishLayout.setVisibility(View.VISIBLE);

        // The publish action is added to the toolbar only once, on the first recording; later
        // recordings reuse it and just show it again.
        if (publishButton == null) {
            toolbar.addActions(new String[]{"发布"});
            publishButton = (TextView) toolbar.getActionItem(0);
            publishButton.setTextColor(0xFF5075FB);
        }
        publishButton.setVisibility(View.VISIBLE);
        topicSettingIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.ly_extra).setVisibility(View.VISIBLE);
    }

    private MP3RecordHelper.RecordingListener recordingListener = new MP3RecordHelper.RecordingListener() {
        @Override
        public void refreshRecordInfo(double timeInSeconds, int volume) {
            // Fractional seconds are truncated before the countdown update, e.g. 12.9 becomes 12.
            updateRecordProgress(Double.valueOf(timeInSeconds).intValue());
            recordButton.setVolume(volume);
        }

        @Override
        public void recordFinish(boolean success, String audioPath, double duration) {
            WitsVoice audio = new WitsVoice();
            audio.filePath = audioPath;
            // The cast truncates the double duration toward zero, e.g. 59.8 becomes 59.
            audio.duration = (long) duration;

            onVoiceRecorded(audio);
        }

        @Override
        public void onError() {
            // Returns the wave, button and flag to idle so that the next tap starts a new
            // recording.
            recordingWave.stopWave();
            recordButton.setStatus(1);
            recording = false;
        }
    };
}
