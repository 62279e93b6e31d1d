package com.selrevio.opcProject.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvavel.ule.push.tools.UleLog;
import com.selrevio.opcProject.OPCApplication;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class TransferActivity extends UmengNotifyClickActivity {

    private static String TAG = "TransferActivity";
    private static final String PREFERENCE_MSG_ID_KEY = "umeng_msg_id_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i(TAG, body);
        // Any failure here, such as a bad cast or unparsable JSON, is swallowed. The message is
        // then handled as unknown: jump with "" and finish.
        try {
            OPCApplication app = (OPCApplication) getApplicationContext();
            UMessage msg = new UMessage(new JSONObject(body));
            if (!TextUtils.isEmpty(msg.custom)) {
                // Only the last msg_id is stored, so only an immediate repeat of the previous
                // message is caught as a duplicate.
                String lastMsgId = app.getSharedPreferences(PREFERENCE_MSG_ID_KEY);
                UleLog.debug(TAG, "{lastMsgId=" + lastMsgId + ",msg_id=" + msg.msg_id + "}");
                // A duplicate falls through to the generic jump with an empty target.
                if (!TextUtils.isEmpty(lastMsgId) && lastMsgId.equals(msg.msg_id)) {
                    //重复推送消息，不触发，直接跳主界面。
                } else {
                    //不重复消息
                    if (!TextUtils.isEmpty(msg.msg_id)) {
                        // An empty msg_id is never stored, so such messages always count as new.
                        app.setSharedPreferences(PREFERENCE_MSG_ID_KEY, msg.msg_id);
                    }
                    // custom serves as both the jump target and the voice setting.
                    UMengPushManager.INSTANCE.jumpByPush(this,msg.custom);
                    UMengPushManager.INSTANCE.playVoice(this, msg.custom, msg.text);
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
        }
        //未知
        UMengPushManager.INSTANCE.jumpByPush(this,"");
        finish();
    }

}
