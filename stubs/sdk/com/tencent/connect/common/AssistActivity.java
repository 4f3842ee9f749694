// Stand-in for the QQ SDK's assist screen, which would carry a request over to the QQ app and back.
// The QQ app is not here, so it answers "cancelled" (RESULT_CANCELED) and closes.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
