/*
 * Shows a bundled HTML page from the app's assets in a WebView, with a back arrow that closes the
 * screen.
 */
package com.example.zz.ekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;

public class InstructionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView titleBack;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);

        titleBack = (ImageView)findViewById(R.id.instruction_title_back);
        titleBack.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.loadUrl("file:///android_asset/clause.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.instruction_title_back:
                finish();
                break;
        }
    }
}
