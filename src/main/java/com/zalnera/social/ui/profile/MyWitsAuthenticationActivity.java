/*
 * Shows the verification web page and an apply button whose state follows the server's
 * verification status. The page URL is the web base plus me/verify, with app=yes and a token when
 * signed in. The status arrives from VerifyApi as a JSON string: 1 disables the button as pending,
 * 2 hides it, and 3 or any other value offers applying, as does API error 68501. The button opens
 * ApplyWitsAuthenticationActivity, and the status is fetched on start and again whenever message
 * 33554432 arrives with true, which that form posts after a successful submit.
 */
package com.zalnera.social.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnera.android.account.AccountHelper;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageEvent;
import com.zalnera.android.basic.network.entity.ApiException;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.push.R;
import com.zalnera.social.widget.WitsWebview;

import unnamed.ApiClient;
import unnamed.RequestTransformer;
import unnamed.SimpleObserver;
import unnamed.VerifyApi;

public class MyWitsAuthenticationActivity extends WitsActivity {
    private WitsToolBar toolbar;
    private WitsWebview webView;
    private Button applyButton;

    private String verifyUrl;
    /**
     * String.replace swaps every occurrence of "api" in the API base URL for "m", giving the base
     * used for the web pages.
     */
    private static String baseUrl = ApiClient.baseUrl.replace("api", "m");

    private VerifyApi presenter;


    @Override
    protected void initData() {
        presenter=ApiClient.create(VerifyApi.class);

        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this,"见识圈认证");

        webView=(WitsWebview)findViewById(R.id.web_view);
        webView.requestFocus(View.FOCUS_DOWN);
        // Requests focus on touch down and up so fields inside the page can take input; returning
        // false leaves the event to the web view.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        applyButton=(Button)findViewById(com.zalnera.social.R.id.btn_apply);

        verifyUrl=baseUrl+"me/verify";

        // Uri.Builder encodes each query parameter value as it is appended.
        Uri.Builder builder = Uri.parse(verifyUrl).buildUpon();
        builder.appendQueryParameter("app", "yes");
        // The token is only sent when signed in; otherwise the page loads without it.
        if(AccountHelper.isSignedIn())
        {
            builder.appendQueryParameter("token", AccountHelper.getCachedAuthToken("Full access"));
        }

        webView.loadUrl(builder.toString());
        // Apply opens the form; its successful submit posts the message handled below.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent authentication = new Intent(v.getContext(), ApplyWitsAuthenticationActivity.class);
                startActivity(authentication);
            }
        });

        MessageCenter.getInstance().subscribe(new SimpleObserver<MessageEvent>() {
            @Override
            public void onNext(MessageEvent t) {
                // The event data is unboxed as a boolean; only true triggers a reload.
                boolean result=(boolean)t.data;
                if(result)
                   loadVerifyStatus();
            }
        },33554432,this);

        // Initial load; the button keeps its layout state until the response arrives.
        loadVerifyStatus();

    }


    /**
     * Fetches the verification status and updates the apply button from it.
     */
    public void loadVerifyStatus()
    {


        presenter.getVerifyStatus().compose(
                new RequestTransformer())
                .subscribe(new EntitySubscriber<String>() {
                    @Override
                    public void onNext(String data) {

                        try {
                            JSONObject jsonObject= JSON.parseObject(data);
                            // A missing status makes the Integer unboxing throw, which the catch
                            // below absorbs, leaving the button unchanged; malformed JSON ends the
                            // same way.
                            int status=jsonObject.getInteger("status");
                            switch (status)
                            {
                                // Status 1: visible but disabled, grey, labelled as under review.
                                case 1:
                                    applyButton.setVisibility(View.VISIBLE);
                                    applyButton.setEnabled(false);
                                    applyButton.setBackgroundColor(ContextCompat.getColor(MyWitsAuthenticationActivity.this.getContext(),
                                            com.zalnera.social.R.color.color_greyish));
                                    applyButton.setText("认证审核中");
                                    break;
                                case 2:
                                    applyButton.setVisibility(View.GONE);
                                    break;
                                case 3:
                                // Status 3 and any other value show the enabled blue apply button.
                                default:
                                    applyButton.setVisibility(View.VISIBLE);
                                    applyButton.setEnabled(true);
                                    applyButton.setText("立即申请");
                                    applyButton.setBackgroundColor(ContextCompat.getColor(MyWitsAuthenticationActivity.this.getContext(),
                                            com.zalnera.social.R.color.blue_4d70ff));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected boolean onApiException(ApiException e) {

                        // 这里只需要处理这一个失败，其他交给系统
                        if(e.getErrorCode() == 68501)
                        {
                            applyButton.setVisibility(View.VISIBLE);
                            applyButton.setEnabled(true);
                            applyButton.setText("立即申请");
                            applyButton.setBackgroundColor(ContextCompat.getColor(MyWitsAuthenticationActivity.this.getContext(),
                                    com.zalnera.social.R.color.blue_4d70ff));

                            return true;
                        }

                        return super.onApiException(e);
                    }
                });
    }

    @Override
    public int getContentViewRes() {
        return com.zalnera.social.R.layout.activity_wits_authentication_my;
    }
}
