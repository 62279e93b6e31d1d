/*
 * Writes error, debug and verbose lines to the Android log only while the public static flag
 * isLogEnabled is on; it starts off.
 */
package com.selrevio.opcProject.util;

import android.util.Log;

/**
 * 日志工具，AppConfig.init 按 debug 打开或关闭
 */
public class LogUtil {
    public static boolean isLogEnabled = false;

    public static void e(String tag, String msg) {
        if (isLogEnabled) {
            // String.valueOf turns a null msg into the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLogEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (isLogEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
