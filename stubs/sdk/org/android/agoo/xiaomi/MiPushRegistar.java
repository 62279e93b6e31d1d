package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng Xiaomi channel registrar (stubs/: vendor channels are not served here).
 */
public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register " + appId);
    }
}
