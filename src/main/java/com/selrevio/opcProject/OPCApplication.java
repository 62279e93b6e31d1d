/*
 * Process-wide application object that loads configuration at startup and then, only when a flag
 * read through SPUserUtils.getXYMsg is non-empty and not "0", brings up one-key login, push,
 * account sync, update and TTS services. The instance is kept in a static field so getSessionID
 * and other classes can reach it without a Context. Push state is reported through
 * saveAppDeviceInfo, which puts the stored user's serial id, the device id, app version and build
 * details into a map for UPushInterface; startPush and stopPush report push flag "1" or "0". The
 * private "ulePreferences" file is read and written through a string getter and setter pair.
 */
package com.selrevio.opcProject;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.norvavel.ule.push.api.UPushInterface;
import com.norvavel.ule.push.tools.AccountSyncManager;
import com.norvavel.ule.push.tools.UleLog;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.push.KeepLiveServer;
import com.selrevio.opcProject.push.OnePixelManager;
import com.selrevio.opcProject.push.UMengPushManager;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.DeviceIdUtil;
import com.selrevio.opcProject.util.DeviceUtils;
import com.selrevio.opcProject.util.LogUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.UpdateAppUtils;
import com.selrevio.opcProject.util.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class OPCApplication extends Application {
    private static final String TAG = "OPCApplication";
    private static OPCApplication mInstance = null;
    public static final String ULE_PREFERENCES = "ulePreferences";

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception during startup is printed and swallowed so the process keeps running,
        // which can leave later services uninitialised. Configuration is loaded before initOther
        // because its SDK setup branches on AppConfig.isPrd.
        try {
            // 初始化 APP
            mInstance = this;

            // 加载配置
            LoadConfig();

            String yzsMsg =SPUserUtils.getXYMsg(getApplicationContext());
            // Example: a stored value of "0" or an empty string skips initOther entirely; any
            // other value, such as "1" or "2", runs it.
            if(ValueUtils.isStrNotEmpty(yzsMsg) && !yzsMsg.equals("0")){
                initOther();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored user message first, then sets up update checks, one-key login, push,
     * account sync (authority, account name and account type come from string resources) and TTS
     * in that order.
     */
    public void initOther(){
        SPUserUtils.getUserMsg(getApplicationContext());
        UpdateAppUtils.initUpdate(this, getApplicationContext());
        // 初始化闪验
        initShanyanSDK(getApplicationContext());
        // 初始化推送
        initPush();
        // 初始化账号同步
        AccountSyncManager.INSTANCE.initAccountSyncConfig(
                this,
                getString(R.string.authority),
                getString(R.string.account),
                getString(R.string.account_type));
        // 初始化TTS
        UMengPushManager.INSTANCE.initTTS(getApplicationContext());
    }

    /**
     * 获取 APP 实例
     */
    public static OPCApplication getInstance() {
        return mInstance;
    }

    /**
     * 加载配置
     */
    private void LoadConfig() {
        AppConfig.init(getApplicationContext());
    }

    private void initShanyanSDK(Context context) {
        if (AppConfig.isPrd == 1) {
            OneKeyLoginManager.getInstance().setDebug(true);
        } else {
            OneKeyLoginManager.getInstance().setDebug(false);
        }
        // The listener only logs the returned code and message; the init result does not change
        // app behaviour.
        OneKeyLoginManager.getInstance().init(context, "EjjamIsc", new InitListener() {
            @Override
            public void getInitStatus(int i, String s) {
                LogUtil.e("=========shanyan===========", "初始化： code==" + i + "   result==" + s);
            }
        });
    }

    /**
     * isPrd selects the environment: 0 is production with push debug off, 1 uses the beta tracking
     * domain, and any other value uses the testing domain; both non-zero cases turn debug mode on.
     */
    private void initPush() {
        // 初始化推送
        if (AppConfig.isPrd == 0) {
            UMengPushManager.INSTANCE.onCreate(this, true, false);
            UPushInterface.getInstance().setDebugMode(false);
            // 生产环境
            UPushInterface.getInstance().setDomain("track.selrevio.com");
        } else {
            UMengPushManager.INSTANCE.onCreate(this, false, true);
            // 测试环境
            UPushInterface.getInstance().setDebugMode(true);
            if (AppConfig.isPrd == 1) {
                UPushInterface.getInstance().setDomain("track.beta.selrevio.com");
            } else {
                UPushInterface.getInstance().setDomain("track.testing.selrevio.com");
            }
        }
        // Reports the push state at startup: "0" when UPushInterface.isNeverPush returns true,
        // otherwise "1".
        saveAppDeviceInfo(UPushInterface.isNeverPush(this) ? "0" : "1");
        // 保活：前台服务与锁屏一像素
        startService(new Intent(this, KeepLiveServer.class));
        OnePixelManager.registOnePixelReceiver(this);
    }

    public void startPush() {
        UleLog.debug(TAG, "startPush");
        UMengPushManager.INSTANCE.startPush(getApplicationContext());
        saveAppDeviceInfo("1");
    }

    public void stopPush() {
        UleLog.debug(TAG, "stopPush");
        UMengPushManager.INSTANCE.stopPush(getApplicationContext());
        saveAppDeviceInfo("0");
    }

    /**
     * The device id from getSessionID serves as the device token, so deviceToken and uuid in the
     * reported map carry the same value.
     */
    public void saveAppDeviceInfo(String str) {
        saveAppDeviceInfo(getSessionID(), str);
    }

    /**
     * {@link UPushInterface#saveAppDeviceInfo(Context, Map) }
     */
    public void saveAppDeviceInfo(String str, String pushFlags) {
        UserMsgBean userMsgBean = SPUserUtils.getUserMsg(this);
        // Falls back to an empty user id when no user message is stored, when any level of it is
        // null, or when the serial id itself is empty.
        String serialId = ((userMsgBean == null || userMsgBean.getReturnData() == null || userMsgBean.getReturnData().getUserInfo() == null || !ValueUtils.isStrNotEmpty(userMsgBean.getReturnData().getUserInfo().getSerialId())) ? "" : userMsgBean.getReturnData().getUserInfo().getSerialId());
        LogUtil.d(TAG, "saveAppDeviceInfo {deviceToken=" + str + ",pushFlag=" + pushFlags + "}");
        // Nothing is sent when the token or flag is empty, for example when getSessionID yields an
        // empty id.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(pushFlags)) {
            Map<String, Object> deviceTypeMap = new HashMap<>();
            deviceTypeMap.put("deviceToken", str);
            deviceTypeMap.put("userId", serialId);
            deviceTypeMap.put("uuid", getSessionID());
            deviceTypeMap.put("deviceType", "ulopc");
            deviceTypeMap.put("version", DeviceUtils.getLocalVersionCode(this));
            deviceTypeMap.put("pushFlag", pushFlags);
            deviceTypeMap.put("userCode", "");
            deviceTypeMap.put("os", "android");
            deviceTypeMap.put("pushSdk", "5");
            deviceTypeMap.put("province", "");
            deviceTypeMap.put("city", "");
            deviceTypeMap.put("area", "");
            deviceTypeMap.put("mobileBrand", Build.MANUFACTURER);
            deviceTypeMap.put("osVersion", Build.VERSION.RELEASE);
            UPushInterface.saveAppDeviceInfo(getApplicationContext(), deviceTypeMap);
        }
    }

    /**
     * Topics are handed to the push manager as tags.
     */
    public void addTopic(String topic) {
        LogUtil.d(TAG, "addTopic and topic is " + topic);
        UMengPushManager.INSTANCE.addTags(this,topic);
    }

    /**
     * Overloads Context.getSharedPreferences by name; returns "" both for a missing key and when
     * reading throws.
     */
    public String getSharedPreferences(String key) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(
                    ULE_PREFERENCES, Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            LogUtil.e(this.toString(), e.toString());
        }
        return value;
    }

    public void setSharedPreferences(String key, String value) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(
                    ULE_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit writes synchronously on the calling thread; its boolean result is ignored and
            // exceptions are only logged.
            editor.commit();
        } catch (Exception e) {
            LogUtil.e(this.toString(), e.toString());
        }
    }

    /**
     * Depends on mInstance, so a call before onCreate has run passes a null context.
     */
    public static String getSessionID() {
        return DeviceIdUtil.getInstance().getDeviceId(getInstance(), false);
    }
}
