package com.selrevio.opcProject.push;

import android.app.Notification;
import android.app.Service;
import android.os.Build;
import android.util.Log;

public enum  KeepLiveManager {
    INSTANCE;
    private static final String TAG = "KeepLiveManager";
    /**
     * Either argument may be null. A null keepLiveServer makes this do nothing. Both services are
     * promoted with the same id, -1, and innerServer then stops itself.
     */
    public void setForeground(Service keepLiveServer,Service innerServer){
        Log.i(TAG, "LiveServer -> serForeground" +",keepLiveServer : " + keepLiveServer
                + ", innerServer : " + innerServer);
        if (keepLiveServer != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                keepLiveServer.startForeground(-1, new Notification());
            } else {
                keepLiveServer.startForeground(-1, new Notification());
                if (innerServer != null) {
                    innerServer.startForeground(-1, new Notification());
                    innerServer.stopSelf();
                }
            }
        }
    }


}
