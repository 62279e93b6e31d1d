package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the UMeng push SDK's UTrack (stubs/): message statistics, written to the log.
 */
public class UTrack {
    private static final UTrack single = new UTrack();

    public static UTrack getInstance(Context context) {
        return single;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "trackMsgClick " + msg.msg_id);
    }

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
