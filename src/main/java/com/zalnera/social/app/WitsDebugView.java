/*
 * Debug dialog content that lets a tester choose the API environment by storing a URL flag and an
 * optional local base URL in AppOption, which AppBootstrap.configureBaseUrl reads when init runs.
 * show wraps a new view in an AlertDialog and saves only when the confirm button is pressed. The
 * environment radio group and the local checkbox update the urlFlag field, and saveSettings writes
 * it. Typing exactly "wits" into the command box enables the environment controls, and any other
 * text disables them.
 */
package com.zalnera.social.app;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnera.android.basic.app.option.AppOption;
import com.zalnera.android.basic.app.option.AppOptionManager;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.social.R;

public class WitsDebugView extends LinearLayout {

    private static final String TAG = "WitsDebugView";

    private EditText commandEdit;

    private RadioGroup envGroup;

    private RadioButton testButton;

    private RadioButton stageButton;

    private AppCompatCheckBox localCheckBox;

    private RadioButton releaseButton;

    private EditText localUrlEdit;

    /**
     * Loaded in loadSettings and written back, with changes, by saveSettings.
     */
    private AppOption appOption;

    private TextView versionText;

    private TextView versionCodeText;

    private TextView gitLogText;

    /**
     * Working flag set only by the listeners: 1024 test, 2 stage, 1 release, 2048 local, and 0
     * until a listener runs.
     */
    private int urlFlag;

    public WitsDebugView(Context context) {
        this(context, null);
    }

    public WitsDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Cancel does nothing, so any changes made in the view are discarded.
     */
    public static void show(Context context) {
        WitsDebugView view = new WitsDebugView(context);

        Dialog dialog = new AlertDialog.Builder(context, R.style.WitsAlertDialog)
                .setTitle(R.string.dialog_debug_title)
                .setView(view)
                .setPositiveButton(R.string.dialog_btn_confirm, (dialogInterface, i) -> {
                    view.saveSettings();
                })
                .setNegativeButton(R.string.dialog_btn_cancel, (dialogInterface, i) -> {

                })
                .create();

        // Tapping outside cannot dismiss the dialog; only its buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public WitsDebugView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.wits_debug_view, this);

        versionText = (TextView) findViewById(R.id.wits_text_version);
        versionCodeText = (TextView) findViewById(R.id.wits_text_version_code);
        gitLogText = (TextView) findViewById(R.id.wits_text_git_log);

        commandEdit = (EditText) findViewById(R.id.edit_command);
        // The controls are enabled or disabled from here on, depending on the typed text.
        commandEdit.addTextChangedListener(commandWatcher);

        envGroup = (RadioGroup) findViewById(R.id.rdoGroup_debug);
        // Registered before loadSettings, so restoring the checked button there also sets urlFlag.
        envGroup.setOnCheckedChangeListener(envCheckListener);

        releaseButton = (RadioButton) findViewById(R.id.rdoBtn_debug_sub_release);
        stageButton = (RadioButton) findViewById(R.id.rdoBtn_debug_sub_stage);
        testButton = (RadioButton) findViewById(R.id.rdoBtn_debug_sub_test);

        localUrlEdit = (EditText) findViewById(R.id.edit_local_baseurl);
        localCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_local);
        localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Local mode disables test and release, but stage stays enabled.
                testButton.setEnabled(!isChecked);
                releaseButton.setEnabled(!isChecked);

                // Checking the box selects local mode (2048). Unchecking restores the flag of the
                // selected radio button, or 0 if none is selected.
                urlFlag = isChecked ? 2048 : 0;
                if (!isChecked) {
                    // Re-derives the flag from the checked button; if none is checked the id is
                    // -1, which matches no case and leaves the flag at 0.
                    envCheckListener.onCheckedChanged(envGroup, envGroup.getCheckedRadioButtonId());
                }
                Logger.info("WitsDebugView", "urlFlag:" + urlFlag);
                // The local URL can be edited only while local mode is checked.
                localUrlEdit.setEnabled(isChecked);
            }
        });

        // Runs after every listener is attached, so the checked states it restores also set
        // urlFlag.
        loadSettings(context);
    }

    private void loadSettings(Context context) {
        try {
            appOption = AppOptionManager.loadOption(context);

            versionText.setText("版本名：3.4.0.4");
            versionCodeText.setText("版本号：90");
            gitLogText.setText("git提交：fff68ed77");

            int urlFlag = appOption.getUrlFlag();
            // A stored 0 shows release as checked, which makes the listener set urlFlag to 1;
            // saving then stores 1, which configureBaseUrl also treats as production.
            if (urlFlag == 0) {
                testButton.setChecked(false);
                releaseButton.setChecked(true);
                stageButton.setChecked(false);
                localCheckBox.setChecked(false);
            } else {
                // Each control is checked only for its own value, so an unknown flag leaves all of
                // them unchecked and urlFlag stays 0.
                testButton.setChecked(urlFlag == 1024);
                releaseButton.setChecked(urlFlag == 1);
                stageButton.setChecked(urlFlag == 2);
                localCheckBox.setChecked(urlFlag == 2048);
            }
            Logger.info("WitsDebugView", "urlFlag:" + appOption.getUrlFlag());
            Logger.info("WitsDebugView", appOption.getLocalUrl());
            // An empty stored local URL leaves the field as it was inflated.
            if (!TextUtils.isEmpty(appOption.getLocalUrl())) {
                localUrlEdit.setText(appOption.getLocalUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * The flag is always written, but the local URL only in local mode with non-empty text, so an
     * empty field keeps the previously stored URL.
     */
    public void saveSettings() {
        appOption.setUrlFlag(urlFlag);

        if (urlFlag == 2048 && !TextUtils.isEmpty(localUrlEdit.getText().toString())) {
            appOption.setLocalUrl(localUrlEdit.getText().toString());
            Logger.info("WitsDebugView", localUrlEdit.getText().toString());
        }

        AppOptionManager.saveOption(getContext(), appOption);
    }


    private TextWatcher commandWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The match is exact and case-sensitive, and it is checked on every edit.
            if (TextUtils.equals(s, "wits")) {
                testButton.setEnabled(true);
                releaseButton.setEnabled(true);
                stageButton.setEnabled(true);
                localCheckBox.setEnabled(true);
            } else {
                testButton.setEnabled(false);
                releaseButton.setEnabled(false);
                localCheckBox.setEnabled(false);
                stageButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Maps the checked radio id to a flag; an id matching none of the three cases leaves urlFlag
     * unchanged.
     */
    RadioGroup.OnCheckedChangeListener envCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int id) {
            switch (id) {
                case R.id.rdoBtn_debug_sub_test:
                    urlFlag = 1024;
                    break;

                case R.id.rdoBtn_debug_sub_stage:
                    urlFlag = 2;
                    break;

                case R.id.rdoBtn_debug_sub_release:
                    urlFlag = 1;
                    break;

                default:
                    break;
            }
        }
    };


}
