package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

/**
 * Stand-in for the UMeng push SDK's PushAgent (stubs/: a push service, whose transport is not
 * served here). One agent per app: it keeps the handlers it is given, makes this
 * device's token on register, and holds alias, tags and the enabled state. The handlers'
 * handleMessage and the getters for them are the service's side: a run plays the push server
 * through them.
 */
public class PushAgent {
    private static PushAgent single;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private final TagManager tagManager = new TagManager();
    private String registrationId = "";
    private String alias;
    private boolean enabled = true;

    public static synchronized PushAgent getInstance(Context context) {
        if (single == null) {
            single = new PushAgent();
        }
        return single;
    }

    // The display settings below shape a real device's notifications; nothing here reads them.

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (UMConfigure.getAppKey() == null) {
            callback.onFailure("-1", "UMConfigure.init has not been called");
            return;
        }
        synchronized (this) {
            if (registrationId.isEmpty()) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = type + ":" + alias;
        callBack.onMessage(true, "alias " + this.alias);
    }

    public String getAlias() {
        return alias;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void onAppStart() {
    }
}
