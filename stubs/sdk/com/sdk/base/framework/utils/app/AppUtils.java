package com.sdk.base.framework.utils.app;

import android.app.Application;

/**
 * Stand-in for the one-tap login SDK's AppUtils (stubs/): the running app's package.
 */
public class AppUtils {

    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }
}
