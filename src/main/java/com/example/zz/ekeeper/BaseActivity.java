package com.example.zz.ekeeper;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.example.lyf.yflibrary.Permission;
import com.example.lyf.yflibrary.PermissionResult;

/**
 * Superclass of every screen: registers each open activity with ActivityManager, so that log-out
 * and the double Back can close them all.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /** Starts the service phone's ACTION_CALL once CALL_PHONE is granted; refused, the screen stays. */
    protected void startCall(final Intent callIntent) {
        Permission.checkPermisson(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionResult() {
            @Override
            public void success() {
                startActivity(callIntent);
            }

            @Override
            public void fail() {
                Toast.makeText(BaseActivity.this, "获取权限失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
