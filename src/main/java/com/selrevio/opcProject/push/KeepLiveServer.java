package com.selrevio.opcProject.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class KeepLiveServer extends Service {
    /**
     * Assigned in the constructor, so it holds the most recently created instance and is null
     * until the outer service has been constructed.
     */
    private static KeepLiveServer mKeepLiveServer;
    private static final String TAG = "KeepLiveServer";
    public KeepLiveServer() {
        mKeepLiveServer = this;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting InnerServer is what leads to setForeground for this service. The outer service
        // never calls it directly.
        startService(new Intent(this, InnerServer.class));
        Log.i(TAG, "KeepLiveServer onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Binding is not supported, so any bind to this service throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "KeepLiveServer onDestroy");
    }


    public static class InnerServer extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // mKeepLiveServer is still null if InnerServer runs before the outer service exists,
            // and then nothing is promoted.
            KeepLiveManager.INSTANCE.setForeground(mKeepLiveServer,this);
            Log.i(TAG, "InnerServer onStartCommand");
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.i(TAG, "InnerServer onDestroy");
        }
    }


}
