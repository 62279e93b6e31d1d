package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the UMeng Huawei channel registrar (stubs/: vendor channels are not served here).
 */
public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register " + application.getPackageName());
    }
}
