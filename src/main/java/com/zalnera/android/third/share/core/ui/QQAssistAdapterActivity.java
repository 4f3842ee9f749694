/*
 * Wraps the QQ SDK's AssistActivity. If its setup throws, the activity closes instead of crashing.
 * On resume after a restart, it closes itself when neither a result nor a new intent has arrived.
 */
package com.zalnera.android.third.share.core.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;

public class QQAssistAdapterActivity extends AssistActivity {

    /**
     * Read from the saved state under RESTART_FLAG, so it is false on a fresh start.
     */
    private boolean restartFlag;
    private boolean resultReceived;
    private boolean newIntentReceived;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultReceived = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            if(savedInstanceState != null){
                restartFlag = savedInstanceState.getBoolean("RESTART_FLAG");
            }
        }catch (Exception e){
            // Any exception from the superclass setup is printed and the activity finishes.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        newIntentReceived = true;
        super.onNewIntent(intent);
    }

    /**
     * 因为没有进行任何分享结果回调，说明操作是取消的操作，可安全退出
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The isFinishing check avoids calling finish on an activity that is already closing.
        if(!newIntentReceived && !resultReceived && restartFlag && !isFinishing()){
            finish();
        }
    }
}
