/*
 * Gives the installed version code, or -1, and an update's prompt text.
 */
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate's UpdateUtils (stubs/: not served here).
 */
public class UpdateUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getDisplayUpdateInfo(Context context, UpdateEntity updateEntity) {
        return "新版本：" + updateEntity.getVersionName() + "\n\n" + updateEntity.getUpdateContent();
    }
}
