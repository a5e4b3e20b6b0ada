/*
 * Measures and clears the app's internal and external cache directories. Measuring and clearing
 * both walk the directory tree recursively, and both touch the external cache only while external
 * storage is mounted. The byte total is then turned into a string with a unit and one decimal
 * place.
 */
package com.example.zz.ekeeper.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和外部缓存目录）的大小统计与清理。
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0.0Byte"、"1.2KB"、"3.4MB"。
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, which getFolderSize turns into 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 删除两个缓存目录中的全部内容，目录本身保留。
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subdirectory's children are removed first, because File.delete succeeds only
                // on an empty directory.
                deleteDirContent(child);
            }
            // The boolean result is not checked, so a file that cannot be deleted stays and the
            // loop goes on.
            child.delete();
        }
    }

    //目录（含子目录）中所有文件的字节数
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //字节数转成带单位的文字，保留一位小数
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is printed, so 500 bytes gives "500.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Each step divides by 1024 and stops at the first unit whose value is not under 1;
            // 1536 bytes gives 1.5, so the result is "1.5KB".
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the short decimal form instead of the exact binary
        // value, so 1.45 becomes 1.5 rather than 1.4.
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
