package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the UMeng push SDK's UmengNotificationClickHandler (stubs/). handleMessage is the
 * service's side, called when a notification is opened.
 */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
