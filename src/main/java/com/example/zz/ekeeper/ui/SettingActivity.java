/*
 * Settings screen where each row opens another activity, clears the app cache, or logs out. Cache
 * clearing runs DataCleanManager on a worker thread behind a progress dialog, then posts message
 * 0. handler then dismisses the dialog and shows the new cache size and a toast on the UI thread.
 * Logout stores the phone number separately, clears the saved login and calls popAllActivity on
 * the shared ActivityManager.
 */
package com.example.zz.ekeeper.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zz.ekeeper.ActivityManager;
import com.example.zz.ekeeper.BaseActivity;
import com.example.zz.ekeeper.R;
import com.example.zz.ekeeper.service.PreferencesService;
import com.example.zz.ekeeper.util.DataCleanManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView titleBack;
    private TextView loginOff;
    private RelativeLayout updatePwdLayout;
    private RelativeLayout aboutKeeperLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout addressLayout;
    /**
     * This class fills it in only after a cache clear; onCreate leaves it unset.
     */
    private TextView cacheTxt;
    private PreferencesService preferencesService;
    /**
     * A new dialog is created on each cache click, and handler message 0 dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_setting);
        preferencesService = new PreferencesService(this);
        titleBack = (ImageView) findViewById(R.id.setting_title_back);
        titleBack.setOnClickListener(this);
        loginOff = (TextView) findViewById(R.id.login_off);
        loginOff.setOnClickListener(this);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.update_pad_layout);
        updatePwdLayout.setOnClickListener(this);
        aboutKeeperLayout = (RelativeLayout) findViewById(R.id.about_keeper_layout);
        aboutKeeperLayout.setOnClickListener(this);
        cacheLayout = (RelativeLayout) findViewById(R.id.cache_layout);
        cacheLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.manage_address_layout);
        addressLayout.setOnClickListener(this);
        cacheTxt = (TextView) findViewById(R.id.cache_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_title_back:
                SettingActivity.this.finish();
                break;
            case R.id.update_pad_layout:
                startActivity(new Intent(SettingActivity.this, UpdatePwdActivity.class));
                break;
            case R.id.manage_address_layout:
                startActivity(new Intent(SettingActivity.this, ManageAddressActivity.class));
                break;
            case R.id.cache_layout:
                // The dialog is shown before the thread starts, so it exists by the time handler
                // dismisses it. The true argument makes it indeterminate.
                progressDialog = ProgressDialog.show(SettingActivity.this, "请等待", "正在清理...", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        // Posting to handler brings the view updates back to the UI thread,
                        // because the clearing ran off it.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
                break;
            case R.id.about_keeper_layout:
                startActivity(new Intent(SettingActivity.this, AboutKeeperActivity.class));
                break;
            case R.id.login_off:
                // The phone number is read from the saved login and stored on its own before
                // clearLogin runs, so the read happens while the login is still present.
                preferencesService.savePhoneNum(preferencesService.getLogin().get("userPhone"));
                preferencesService.clearLogin();
                ActivityManager.getScreenManager().popAllActivity();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    try {
                        // If computing the size throws, the label keeps its old text, but the
                        // success toast below still shows.
                        cacheTxt.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SettingActivity.this, "清除成功！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
