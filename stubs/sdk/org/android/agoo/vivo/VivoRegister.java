package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng vivo channel registrar (stubs/: vendor channels are not served here).
 */
public class VivoRegister {

    public static void register(Context context) {
        Log.i("VivoRegister", "register " + context.getPackageName());
    }
}
