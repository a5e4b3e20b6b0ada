/*
 * Shows a server-supplied page in a WebView. getCircle fetches the page address, stores the token
 * from the reply, and hands the address to setView. setView enables JavaScript and DOM storage
 * before it loads the page.
 */
package com.example.zz.ekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.DataService;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.Api;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDimenActivity extends BaseActivity implements View.OnClickListener{

    private WebView dimenView;
    private ImageView titlBack;

    private PreferencesService preferencesService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_three_dimen);

        preferencesService=new PreferencesService(this);
        titlBack=(ImageView) findViewById(R.id.dimen_title_back);
        titlBack.setOnClickListener(this);
        dimenView=(WebView) findViewById(R.id.three_dimen_view);
        getCircle();
    }
    
    private void setView(String url){

        System.out.println(url);
        // The settings must be changed before loadUrl so the first load runs with scripts and DOM
        // storage on.
        WebSettings settings = dimenView.getSettings();
        //设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置支持DOM  storage  API
        settings.setDomStorageEnabled(true);
        dimenView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        // The page reloads whenever the activity pauses, before the superclass handles the pause.
        dimenView.reload();
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dimen_title_back:
                finish();
                break;
        }
    }

    //获取三维视图地址
    private void getCircle() {
        Api.getTTZcircle(this, preferencesService.getLogin().get("userId"), preferencesService.getLogin().get("token"), new DataService.NetCallBack() {
            @Override
            public void success(String rspData) {
                try {
                    JSONObject jsonObject=new JSONObject(rspData);
                    preferencesService.saveLogin(preferencesService.getLogin().get("userPhone"),
                            preferencesService.getLogin().get("userId"),
                            preferencesService.getLogin().get("userHeader"),
                            preferencesService.getLogin().get("userName"),
                            jsonObject.getString("token"));
                    // A missing circlePath throws and skips setView, so the WebView stays empty.
                    setView(jsonObject.getString("circlePath"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(String msg) {
                Toast.makeText(ThreeDimenActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
