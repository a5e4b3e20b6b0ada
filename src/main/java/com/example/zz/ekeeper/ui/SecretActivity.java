/*
 * Shows the privacy policy: a WebView loads an HTML file bundled with the app, and the back image
 * closes the activity.
 */
package com.example.zz.ekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;

/**
 * 隐私政策页面
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleBack;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        titleBack = (ImageView) findViewById(R.id.secret_title_back);
        titleBack.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webview_secret);
        mWebView.loadUrl("file:///android_asset/privacy.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secret_title_back:
                SecretActivity.this.finish();
                break;
        }
    }
}
