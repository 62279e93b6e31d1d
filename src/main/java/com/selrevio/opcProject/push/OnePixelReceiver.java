package com.selrevio.opcProject.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("OnePixelReceiver", "OnePixelReceiver action is " + action);
        // Screen off opens the one-pixel activity, and unlock (ACTION_USER_PRESENT) finishes all
        // of them. Any other action is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            OnePixelManager.INSTANCE.startOnePixelActivity(context);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            OnePixelManager.INSTANCE.finishOnePixelActivity();
        }
    }
}
