/*
 * Finishes in onCreate, so it never stays on screen. If there is a uri and ActivityStack counts at
 * least one activity, the router opens the uri directly. If it counts none, the launcher intent is
 * started with the same "uri" extra. With an empty uri, or no launch intent, the activity just
 * finishes.
 */
package com.zalnera.social.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualeno.robin.Router;

import unnamed.ActivityStack;

/**
 * Opens the uri of a tapped push message (extra "uri") through the router. When no screen of the
 * app is open, the app is started first (launcher, with the uri, which the home screen opens).
 */
public class NotifyRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("uri");
        if (!TextUtils.isEmpty(uri)) {
            if (ActivityStack.getInstance().getActivityCount() > 0) {
                Router.open(this, uri);
            } else {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launch != null) {
                    startActivity(launch.putExtra("uri", uri));
                }
            }
        }
        finish();
    }
}
