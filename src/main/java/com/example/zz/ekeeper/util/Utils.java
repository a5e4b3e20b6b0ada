/*
 * Collects stateless helpers: a network check, a phone-number check, Base64 image decoding and
 * date arithmetic over strings like yyyy年MM月dd日. Both week helpers start from mondayOfThisWeek.
 * The two diff helpers parse both strings with one format and return 0 when parsing fails.
 */
package com.example.zz.ekeeper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公共工具：网络判断、手机号校验、验证码图片解码和电量页的日期计算。
 */
public class Utils {

    /**
     * 添加电箱流程中打开的页面，添加完成后由 FinishAddElecActivity 统一关闭。
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // A null context, a missing service and no active network all count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 判断是否为 11 位的大陆手机号（1 开头，第二位 3-9）。
     */
    public static boolean judgePhoneNums(String phoneNums) {
        // matches must cover the whole string, so spaces, a leading plus sign or a twelfth digit
        // give false.
        return phoneNums != null && phoneNums.matches("1[3-9]\\d{9}");
    }

    /**
     * 把 Base64 编码的图片（图形验证码）解码成 Bitmap，解码失败返回 null。
     */
    public static Bitmap base64StrtoBitmap(String base64Str) {
        try {
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            // Base64.decode throws on malformed input, while decodeByteArray returns null for
            // bytes that are not a known image, so both failures give null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本周周一的日期，格式 yyyy年MM月dd日（11 个字符）。
     */
    public static String getWeekStartTime() {
        Calendar calendar = mondayOfThisWeek();
        return new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
    }

    /**
     * 本周周日的日期，格式 yyyy年MM月dd日。
     */
    public static String getWeekEndTime() {
        Calendar calendar = mondayOfThisWeek();
        calendar.add(Calendar.DATE, 6);
        return new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
    }

    //一周从周一开始，周日算作上一周的最后一天
    private static Calendar mondayOfThisWeek() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Monday gives 0, Saturday gives (7 + 5)
        // % 7 = 5 and Sunday gives 6, so Sunday steps back to the previous Monday.
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, -daysFromMonday);
        return calendar;
    }

    /**
     * 当前日期与显示日期相差的天数（都是 yyyy年MM月dd日），
     * 显示的日期在当前日期之前时大于 0；日期无法解析时返回 0。
     */
    public static long diffTime(String currentTime, String showTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Both strings parse to local midnight, so consecutive days differ by 86,400,000 ms,
            // which gives 1.
            Date current = format.parse(currentTime);
            Date show = format.parse(showTime);
            // 四舍五入，避开夏令时切换那天少或多出的一小时
            return Math.round((current.getTime() - show.getTime()) / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前月份与显示月份相差的月数：currentTime 为 yyyy年MM月dd日（只取年月），
     * showTime 为 yyyy年MM月；显示的月份在当前月份之前时大于 0；无法解析时返回 0。
     */
    public static long diffTimeMonth(String currentTime, String showTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        try {
            Calendar current = Calendar.getInstance();
            // parse(String) stops once the pattern is matched and ignores the rest, so the day
            // part of currentTime is dropped.
            current.setTime(format.parse(currentTime));
            Calendar show = Calendar.getInstance();
            show.setTime(format.parse(showTime));
            // Months count from 0, but only their difference matters: January of year N+1 against
            // November of year N gives 1 * 12 + 0 - 10 = 2.
            return (current.get(Calendar.YEAR) - show.get(Calendar.YEAR)) * 12L
                    + current.get(Calendar.MONTH) - show.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
