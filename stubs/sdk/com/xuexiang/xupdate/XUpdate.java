package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the XUpdate library's entry point (stubs/: not served here). It keeps the global
 * settings, the common request params, the failure listener and the http service that every
 * UpdateManager uses.
 */
public class XUpdate {
    private static final XUpdate single = new XUpdate();

    Application context;
    boolean isGet;
    final Map<String, Object> params = new HashMap<>();
    IUpdateHttpService httpService;
    private OnUpdateFailureListener failureListener;

    public static XUpdate get() {
        return single;
    }

    public static UpdateManager newBuild(Context context) {
        return new UpdateManager(context);
    }

    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        return this;
    }

    public XUpdate isGet(boolean get) {
        isGet = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    /** Silent install needs a system app; the stand-in always hands the file to the installer. */
    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public void init(Application application) {
        context = application;
    }

    void onUpdateError(UpdateError error) {
        if (failureListener != null) {
            failureListener.onFailure(error);
        }
    }
}
