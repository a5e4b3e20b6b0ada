package com.example.zz.ekeeper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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
}
