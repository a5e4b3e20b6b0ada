/*
 * Extends CircleProgressBar with a thinner default ring and a broadcast of ACTION_CHECK_FINISHED
 * each time the progress moves from below the maximum to the maximum.
 */
package com.example.zz.ekeeper.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

/**
 * 首页检测项的小圆环进度条。进度从未满变为满（100）时发一次广播"com.main.bar"，
 * SafeFragment 收到后把这一项算作检测完毕，进入下一项。进度回到100以下后，下次再满时会再发。
 */
public class CheckCircleProgressBar extends CircleProgressBar {

    public static final String ACTION_CHECK_FINISHED = "com.main.bar";

    public CheckCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getDefaultStrokeWidth() {
        // The base constructor calls this, so it must not use any field of this subclass.
        return dp2px(2);
    }

    @Override
    public void setProgress(int progress) {
        // The old state is read before super, because super clamps the value and replaces it.
        boolean wasFull = getProgress() >= mMaxProgress;
        super.setProgress(progress);
        // 只在刚满的那一次通知，重复设置100不会再发
        if (!wasFull && getProgress() >= mMaxProgress) {
            getContext().sendBroadcast(new Intent(ACTION_CHECK_FINISHED));
        }
    }
}
