package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng common SDK's UMConfigure (stubs/: the push SDK is not served here).
 * init keeps the app key, channel and push secret; PushAgent.register refuses before it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String secret) {
        appKey = key;
        channel = channelName;
        pushSecret = secret;
        if (logEnabled) {
            Log.i("UMConfigure", "init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType);
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
