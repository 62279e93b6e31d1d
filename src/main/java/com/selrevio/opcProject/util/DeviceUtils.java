/*
 * Reads the app's version code, the OS release and the device model from the platform, and
 * converts dp to pixels.
 */
package com.selrevio.opcProject.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtils {

    /**
     * 本应用的 versionCode，读不到时为 0
     */
    public static int getLocalVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 marks an unreadable version and compares below any positive version code.
            return 0;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int dip2Px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
