/*
 * Lets an Activity hand its creation and activity-result callbacks to another object that
 * implements them.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Intent;
import android.os.Bundle;

/**
 * 对Activity的代理
 */
public interface IActivityDelegate {

    void onCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
