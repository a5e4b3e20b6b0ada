/*
 * Reads the app's own versionName by asking PackageManager for the package info of its own package
 * name.
 */
package com.example.zz.ekeeper.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本信息。
 */
public class APKVersionCodeUtils {

    /**
     * 清单中的 versionName；读取不到时返回空字符串。
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and a failed lookup both become "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
