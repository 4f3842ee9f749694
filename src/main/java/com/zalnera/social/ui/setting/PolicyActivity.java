/*
 * Web screen reached through the router for the policy, about and member-title paths. It reads the
 * routed URL from an intent extra, titles the toolbar from that URL's title query parameter, and
 * loads baseUrl joined with the URL's path.
 */
package com.zalnera.social.ui.setting;

import android.net.Uri;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.widget.WitsWebview;

import unnamed.Route;

@Route(value = {"wits://localhost/policy/:s{parmas}", "wits://localhost/app/about/", "wits://localhost/app/support/member-title"})
public class PolicyActivity extends WitsActivity {

    private WitsToolBar toolbar;
    private WitsWebview webView;
    // The route path starts with a slash and is appended as is, with its query dropped. For
    // example, the path /policy/user-agreement is added directly after this base.
    private String baseUrl = "https://m.policy.example";
    private String url;

    @Override
    protected void initData() {
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(com.zalnera.social.R.id.webview);

        try {
            // Uri.parse throws on a null extra, and the catch below then prints the error and
            // leaves the page unloaded.
            Uri uri = Uri.parse(getIntent().getStringExtra("key_and_activity_router_url"));
            Logger.info("PolicyActivity", uri.getPath());

            // Returns null when the routed URL has no title parameter, and that null is passed
            // straight to the toolbar.
            String title = uri.getQueryParameter("title");
            toolbar.setToolbarTitle(this, title);
            toolbar.setNavigationIcon(com.zalnera.social.R.mipmap.ic_navigation);

            url = baseUrl + uri.getPath();
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_setting_policy;
    }
}
