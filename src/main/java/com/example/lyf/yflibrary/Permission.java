/*
 * Checks runtime permissions and reports one outcome to a PermissionResult. checkPermisson keeps
 * only those not yet granted. If none are left it reports success, and below API 23 it reports
 * failure; otherwise the missing ones go, with the callback, to a headless PermissionFragment.
 * That fragment requests them in onCreate and reports success only if every result is granted. It
 * then drops the callback and removes itself.
 */
package com.example.lyf.yflibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。已全部授予时立即回调 success()；否则通过一个不可见的 Fragment 申请，
 * 由它接收系统的结果并回调，调用方的 Activity 不需要转发 onRequestPermissionsResult。
 */
public class Permission {

    private static final String TAG = "yflibrary.PermissionFragment";
    /**
     * Passed to requestPermissions; results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x1f;

    /**
     * An empty permissions array leaves denied empty, so success is reported without asking. If
     * one of two permissions is already granted, only the other is requested.
     */
    public static void checkPermisson(Activity activity, String[] permissions, PermissionResult result) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            result.success();
            return;
        }
        // 6.0 以下不能在运行时申请，未授予即失败
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result.fail();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[denied.size()]);
        fragment.result = result;
        // The request starts in the fragment's onCreate when this transaction runs.
        // commitAllowingStateLoss lets the transaction go ahead even after the Activity has saved
        // its state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * 加到 Activity 上后立即申请权限，收到结果回调后移除自己。
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Set before the fragment is added and not saved, so a recreated fragment finds them null.
         */
        String[] permissions;
        PermissionResult result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || result == null) {
                // 页面重建后回调已丢失，直接移除
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as failure, as
            // does any single non-granted entry.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (result != null) {
                if (granted) {
                    result.success();
                } else {
                    result.fail();
                }
            }
            // Cleared before removal so this fragment calls back at most once.
            result = null;
            removeSelf();
        }

        private void removeSelf() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
