package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng OPPO channel registrar (stubs/: vendor channels are not served here).
 */
public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register " + appKey);
    }
}
