package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the one-tap login SDK's OneKeyLoginManager (stubs/: a sign-in service, not
 * rebuilt). The phone's own line number (TelephonyManager) is what it can offer: getPhoneInfo
 * answers 1022 when there is one, and openLoginAuth answers at once with a token that stands for
 * that number (its Base64), which the stand-in server reads back. No auth page is shown.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager single = new OneKeyLoginManager();

    private Context context;

    public static OneKeyLoginManager getInstance() {
        return single;
    }

    /** No auth page and no SDK log here: the debug switch and the page's look are taken and unused. */
    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        listener.getInitStatus(1022, "init " + appId);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String number = lineNumber();
        if (number.isEmpty()) {
            listener.getPhoneInfoStatus(1023, "no line number");
        } else {
            listener.getPhoneInfoStatus(1022, "ok");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String number = lineNumber();
        if (number.isEmpty()) {
            openListener.getOpenLoginAuthStatus(1023, "no line number");
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, "ok");
        String token = Base64.encodeToString(number.getBytes(), Base64.NO_WRAP);
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
    }

    public void finishAuthActivity() {
    }

    private String lineNumber() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager.getLine1Number();
            return number == null ? "" : number;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
