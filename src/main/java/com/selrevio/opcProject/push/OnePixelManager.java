package com.selrevio.opcProject.push;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public enum  OnePixelManager {
    INSTANCE;
    /**
     * These are static fields on the enum, so every caller shares one receiver and one activity
     * list.
     */
    private static OnePixelReceiver mOnepxReceiver;

    private static List<OnePixelActivity> onePixelActivityList = new ArrayList<>();

    /**
     * 注册1像素vtivity
     * @param context
     */
    public static void registOnePixelReceiver(Context context) {
        // Each call creates and registers a new receiver, and only the latest one is kept in
        // mOnepxReceiver.
        mOnepxReceiver = new OnePixelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mOnepxReceiver, intentFilter);
    }

    /**
     * 留存相关的1像素Activity，方便Activity的销毁
     * @param onePixelActivity
     */
    public static void addOnePixelActivity(OnePixelActivity onePixelActivity) {
        if (onePixelActivityList == null) {//做个以防万一的判断
            onePixelActivityList = new ArrayList<>();
        }
        onePixelActivityList.add(onePixelActivity);
    }

    /**
     * 开启1像素Acctivity,保活
     * @param context
     */
    public static void startOnePixelActivity(Context context) {
        // A null context is ignored.
        if (context != null) {
            Intent intent = new Intent(context, OnePixelActivity.class);
            // The receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 结束1像素acctivity
     */
    public static void finishOnePixelActivity() {
        // Finishes every tracked activity and then clears the list, so a repeat call does nothing
        // until a new activity registers.
        if (onePixelActivityList != null && onePixelActivityList.size() > 0) {
            for (OnePixelActivity onePixelActivity : onePixelActivityList) {
                if (onePixelActivity != null) {
                    onePixelActivity.finish();
                }
            }
            onePixelActivityList.clear();
        }
    }

}
