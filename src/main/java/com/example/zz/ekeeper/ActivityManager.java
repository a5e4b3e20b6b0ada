package com.example.zz.ekeeper;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities in the order they were opened.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity, the newest first.
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
