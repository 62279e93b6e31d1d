/*
 * Wraps the push SDK setup and handling in a single enum instance. onCreate picks the production
 * or beta key pair into static fields, then runs init on a new thread. init configures
 * UMConfigure, installs the registration, message and click handlers, registers the vendor
 * channels and creates the notification channel. Every incoming notification goes through
 * getNotification, which first calls playVoice to speak the text with TextToSpeech or play a voice
 * file, then builds a custom layout when builder_id is 1. A notification click reaches jumpByPush,
 * which opens a page or activity on the main thread, and the tag and alias helpers wrap TagManager
 * calls whose results arrive through callbacks.
 */
package com.selrevio.opcProject.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norvavel.ule.push.api.UPushInterface;
import com.norvavel.ule.push.tools.UleLog;
import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.activity.HomeActivity;
import com.selrevio.opcProject.activity.PushOneActivity;
import com.selrevio.opcProject.activity.StartActivity;
import com.selrevio.opcProject.activity.WebViewActivity;
import com.selrevio.opcProject.bean.PushMsgDetailVoiceBean;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.util.DeviceIdUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.ValueUtils;
import com.selrevio.opcProject.util.VoiceUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/*
 * UMengPushManager
 * 友盟消息推送管理类
 */
public enum  UMengPushManager{
    /**
     * INSTANCE is the only value, so isSpeech, textToSpeech and speechWaiting are shared by every
     * caller of the manager.
     */
    INSTANCE;
    private static final String TAG = "UMengPushManager";

    //opc生产
    private static final String UMENGAPPKEY_PRD = "YOUR_UMENG_APPKEY_PRD";
    private static final String UMENGMESSAGESECRET_PRD = "YOUR_UMENG_MESSAGE_SECRET_PRD";

    //opc测试 beta
    private static final String UMENGAPPKEY_BETA = "YOUR_UMENG_APPKEY_BETA";
    private static final String UMENGMESSAGESECRET_BETA = "YOUR_UMENG_MESSAGE_SECRET_BETA";

    /**
     * Static and mutable: it defaults to the production pair, and onCreate overwrites both fields
     * before it starts the thread that runs init, so init always reads the pair chosen by
     * isOnline.
     */
    private static String UMengAppkey = UMENGAPPKEY_PRD;
    private static String UMengMessageSecret = UMENGMESSAGESECRET_PRD;

    private static final String XM_APPID = "YOUR_XIAOMI_APPID";
    private static final String XM_APPKEY = "YOUR_XIAOMI_APPKEY";

    private static final String OPPO_APPKEY = "YOUR_OPPO_APPKEY";
    private static final String OPPO_APPSECRET = "YOUR_OPPO_APPSECRET";


    /**
     * Used three ways: as the channel argument of UMConfigure.init, as the alias type in setAlias,
     * and as the user-visible name of the notification channel in setPushChannelId.
     */
    private static final String  ALIAS_TYPE = "ulopc";

    /**
     * The same id is passed to createNotificationChannel and to builder.setChannelId. The two must
     * match so that the custom notification posts to a channel that exists.
     */
    public static final String channelId = "upush_default"; //推送渠道id
    /**
     * jumpByPush stores the raw click payload here when it cannot handle it directly, which
     * includes an empty payload. It resets the field to "" when the payload is handled while
     * HomeActivity is open.
     */
    public static String pushCustom = "";

    /**
     * Starts true so that texts arriving before onInit are queued. It becomes false only when
     * onInit finds the Chinese language unsupported, and from then on playVoice drops TTS texts.
     */
    boolean isSpeech = true;
    TextToSpeech textToSpeech = null;
    /** Texts that arrived before onInit; onInit speaks them and sets this to null. */
    List<String> speechWaiting = new ArrayList<>();

    /**
     * Runs init on a separate thread so that SDK setup does not block the caller. This try only
     * guards the key assignment and the thread start, because init catches its own failures.
     */
    public void onCreate(Context context, boolean isOnline, boolean isDebug){
        try {
            if (isOnline){
                UMengAppkey = UMENGAPPKEY_PRD;
                UMengMessageSecret = UMENGMESSAGESECRET_PRD;
            }else {
                UMengAppkey = UMENGAPPKEY_BETA;
                UMengMessageSecret = UMENGMESSAGESECRET_BETA;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    init(context, isDebug);
                }
            }).start();
        }catch (Exception e){

        }
    }

    /**
     * Order matters: the log flag is set before UMConfigure.init, and the SDK is initialised
     * before the PushAgent handlers, the vendor channels and the channel. An exception at any step
     * silently skips the steps after it.
     */
    private void init(final Context context, boolean isDebug){
        try {
            UMConfigure.setLogEnabled(isDebug);

        /*
         * 初始化SDK(需要在使用推送服务前进行初始化操作)
         */
            UMConfigure.init(context,
                    UMengAppkey,
                    ALIAS_TYPE,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    UMengMessageSecret);

            initUpush(context);
            //注册通道
            registerDeviceChannel(context);
            //设置渠道ID
            setPushChannelId(context);
        }catch (Exception e){

        }

    }

    /**
     * Applies the agent settings, calls register, and then installs the message and click handlers
     * on the same PushAgent instance.
     */
    private void initUpush(final Context context){
        final PushAgent mPushAgent = PushAgent.getInstance(context);

        //关闭夜间消息免打扰
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);

        //消息提示音
        mPushAgent.setNotificationPlaySound(1);

        //消息提示灯
        mPushAgent.setNotificationPlayLights(2);

        //消息提示震动
        mPushAgent.setNotificationPlayVibrate(2);
        mPushAgent.setDisplayNotificationNumber(0);




        //注册通知
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                // Runs after each successful registration. It clears all ordinary tags and binds
                // the device id from DeviceIdUtil as the alias. Both calls are asynchronous, and
                // setAlias does nothing if the id is empty.
                delAllTags(context);
                setAlias(context, DeviceIdUtil.getInstance().getDeviceId(context, false));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });

        /*自定义通知栏样式 使用场景：1.产品个性化自定义通知栏样式,如条数,逻辑等 2.需要上报通知点击事件
         * 注意:该仅对推送的通知类型生效,当消息为自定义消息的时候;会回传到 mMessageHandler
         */
        mPushAgent.setMessageHandler(new UmengMessageHandler(){

            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                UleLog.debug(TAG,  "UmengMessageHandler dealWithCustomMessage msg is {" + new Gson().toJson(msg) + "}");
                // Posts click tracking to the main looper. As a result, every custom message is
                // reported through trackMsgClick as soon as it is delivered, without waiting for a
                // user tap.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        //注意：请不要在您处理消息的逻辑中调用本方法多次，否则会导致重复统计不准确。
                        UTrack
                                .getInstance(context.getApplicationContext())
                                .trackMsgClick(msg);
                        //上报点击自定义消息事件，可以在日志中可以查询到点击的用户数、实际活跃数(等同于日活)。
                    }
                });

            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Called before the builder switch, so the voice or TTS plays for every
                // notification, whatever its builder_id.
                playVoice(context, msg.custom, msg.text);
                UleLog.debug(TAG, "UmengMessageHandler getNotification msg is {" + new Gson().toJson(msg) + "}");
                // builder_id 1 selects the custom RemoteViews layout. Any other id, for example 0,
                // returns the SDK's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        // getLargeIcon and getSmallIconId are inherited from UmengMessageHandler
                        // and are resolved from the message.
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setSmallIcon(R.mipmap.logo);

                        // Only DEFAULT_SOUND is requested, so this custom path adds no default
                        // vibration or lights.
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        builder.setTicker(msg.ticker);//设置状态栏提示文案
                        builder.setAutoCancel(true);

                        // From Android 8 a notification needs a channel to be shown.
                        // setPushChannelId creates the channel again here; on that platform,
                        // creating a channel with an existing id does not add a duplicate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            setPushChannelId(context);
                            builder.setChannelId(channelId);
                        }

                        Notification notification;
                        // build() exists from API 16; older releases fall back to
                        // getNotification().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            notification = builder.build();
                        } else {
                            notification = builder.getNotification();
                        }

                        if (null != notification) {
                            // Assigns the custom view on the built notification object as well as
                            // through setContent.
                            notification.contentView = myNotificationView;
                            return notification;
                        } else {
                            return super.getNotification(context, msg);
                        }
                    default:
                        return super.getNotification(context, msg);
                }
            }

        });

        /*自定义行为的回调处理
         * UmengNotificationClickHandler是在BroadcastReceiver中被调用，故
         * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                UleLog.debug(TAG, "UmengNotificationClickHandler dealWithCustomMessage");
                // A null message or an empty custom string still calls jumpByPush, with "".
                // Because isStrNotEmpty("") fails, that call takes the StartActivity branch.
                if (msg != null
                        && !TextUtils.isEmpty(msg.custom)) {
                    UleLog.debug(TAG, "UmengNotificationClickHandler dealWithCustomMessage msg.custom={"+msg.custom+"}");
                    UMengPushManager.INSTANCE.jumpByPush(context, msg.custom);
                } else {
                    UMengPushManager.INSTANCE.jumpByPush(context, "");
                }
            }
        });
    }

    /*注册厂家通道*/
    private static void registerDeviceChannel(Context context){

        // Registers each vendor channel in turn. HuaWeiRegister receives the OPCApplication
        // instance, while the others receive the passed context.
        MiPushRegistar.register(context, XM_APPID, XM_APPKEY);

        HuaWeiRegister.register(OPCApplication.getInstance());

        OppoRegister.register(context,OPPO_APPKEY,OPPO_APPSECRET);

        VivoRegister.register(context);
    }

    //Android 8 要创建推送渠道
    public void setPushChannelId(Context context) {
        // Below API 26 this does nothing. From API 26 the channel gets default importance and
        // ALIAS_TYPE as its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建渠道（渠道id，名称，重要性）
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(channelId, ALIAS_TYPE,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notifyManager.createNotificationChannel(channel);
        }
    }


    /*-------------------------alias-------------------------*/

    //设置alias
    private void setAlias(Context context, String alias){
        // A null or empty alias is skipped, and the result reported to the callback is ignored.
        if(TextUtils.isEmpty(alias))
            return;
        PushAgent mPushAgent = PushAgent.getInstance(context);
        UleLog.debug(TAG, "alias_name="+alias);
        mPushAgent.setAlias(alias, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }


    /*-------------------------enable-------------------------*/

    /*启用推送*/
    public void startPush(Context context){
        // Clears the UPushInterface never-push flag before enabling the agent; stopPush sets the
        // flag and disables the agent. Neither method acts on the enable or disable result.
        UPushInterface.getInstance().setNeverPush(context, false);
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
    /*禁用推送*/
    public void stopPush(Context context){
        UPushInterface.getInstance().setNeverPush(context, true);
        PushAgent.getInstance(context).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }


    /*-------------------------tag-------------------------*/

    /******** 添加一个或多个普通标签 ********/
    public void addTags(Context context, String ...tags){
        // tags is passed through as given, and the success flag and result are ignored.
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, tags);
    }

    /******** 以批量方式添加带权重的标签 ********/
    public void addWeightedTags(Context context, Hashtable<String, Integer> tags){
        PushAgent.getInstance(context).getTagManager().addWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                UleLog.debug(TAG, "addWeightedTags "+b);
            }
        }, tags);
    }

    /******** 删除一个或多个普通tag ********/
    public void delTags(Context context, String ...tags){
        PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {

            }
        }, tags);
    }

    /******** 删除所有普通tags ********/
    public void delAllTags(final Context context){
        // Makes two asynchronous round trips: it fetches the tag list, then deletes it. A null or
        // empty list deletes nothing.
        getTags(context, new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean b, List<String> list) {
                if(list != null){
                    int count = list.size();
                    if(count > 0){
                        String []strings = list.toArray(new String[count]);
                        delTags(context, strings);
                    }
                }
            }
        });
    }

    /******** 删除一个或多个带权重的tag ********/
    public void deleteWeightedTags(Context context, String ...tags){
        PushAgent.getInstance(context).getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                UleLog.debug(TAG, "deleteWeightedTags "+b);
            }
        }, tags);
    }

    /******** 删除所有带权重的tags ********/
    public void deleteAllWeightedTags(final Context context){
        // Collects the weighted tag keys and skips empty ones. For example, {"a":1, "":2} leads to
        // deleteWeightedTags("a") only, and an empty result leads to no call.
        getWeightedTags(context, new TagManager.WeightedTagListCallBack() {
            @Override
            public void onMessage(boolean b, Hashtable<String, Integer> tags) {
                if(tags != null){
                    List<String> stringList = new ArrayList<>();
                    for(Enumeration<String> e = tags.keys();e.hasMoreElements();) {
                        String key = e.nextElement();
                        if(!TextUtils.isEmpty(key))
                            stringList.add(key);
                    }

                    int count = stringList.size();
                    if(count > 0){
                        String []strings = stringList.toArray(new String[count]);
                        deleteWeightedTags(context, strings);
                    }
                }
            }
        });
    }


    /*-------------------------get tag-------------------------*/

    /******** 获取普通标签 ********/
    public void getTags(Context context, TagManager.TagListCallBack tagListCallBack){
        // The SDK delivers the tag list through tagListCallBack; nothing is returned here.
        PushAgent.getInstance(context).getTagManager().getTags(tagListCallBack);
    }

    /******** 获取带权重的标签 ********/
    public void getWeightedTags(Context context, TagManager.WeightedTagListCallBack tagListCallBack){
        PushAgent.getInstance(context).getTagManager().getWeightedTags(tagListCallBack);
    }


    /*统计应用启动数据*/
    public void onAppStart(Context context){
        // Forwards to PushAgent.onAppStart for start statistics.
        PushAgent.getInstance(context).onAppStart();
    }

    public String getUMengDeviceToken(Context context){
        String deviceToken = PushAgent.getInstance(context).getRegistrationId();
        return deviceToken;
    }

    public void jumpByPush(final Context context, final String custom){
        // Posts to the main looper because the click handler may be called from a
        // BroadcastReceiver. Every intent here sets FLAG_ACTIVITY_NEW_TASK because context need
        // not be an Activity.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UleLog.debug(TAG,"custom is "+custom);

                if(ValueUtils.isStrNotEmpty(custom)&&HomeActivity.isAppOpen){
                    pushCustom = "";
                    if(ValueUtils.isStrNotEmpty(custom)&&custom.startsWith("http")){
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", custom);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else {
                        if(ValueUtils.isStrNotEmpty(custom)){
                            Gson gson = new Gson();
                            try {
                                // The token stays "" unless the saved user message has return
                                // data, user info and a non-empty app token.
                                String token = "";
                                UserMsgBean userMessageBean = SPUserUtils.getUserMsg(context);
                                if (userMessageBean != null) {
                                    if (userMessageBean != null && userMessageBean.getReturnData() != null
                                            && userMessageBean.getReturnData().getUserInfo() != null && ValueUtils.isStrNotEmpty(userMessageBean.getReturnData().getUserInfo().getAppToken())) {
                                        token = userMessageBean.getReturnData().getUserInfo().getAppToken();
                                    }
                                }

                            // A payload that is not valid JSON throws JsonSyntaxException. The
                            // catch below swallows it, so no click log is sent and no screen
                            // opens.
                            PushMsgDetailVoiceBean proramInfo = gson.fromJson(custom, PushMsgDetailVoiceBean.class);
                                Map<String, Object> map = new HashMap<>();
                                // Fields missing from the payload are logged as "". deviceToken
                                // comes from OPCApplication.getSessionID, not from the push
                                // registration id.
                                map.put("batchId", TextUtils.isEmpty(proramInfo.msgid) ? "" : proramInfo.msgid);
                                map.put("userID", token);
                                map.put("app", "ulopc");
                                map.put("deviceToken", OPCApplication.getSessionID());
                                map.put("pushmsgType", TextUtils.isEmpty(proramInfo.msgtype) ? "" : proramInfo.msgtype);
                                UPushInterface.getInstance().setMsgClickLog(map);
                                // An msgparam that starts with "http" opens that address in
                                // WebViewActivity. Otherwise PushOneActivity opens, without
                                // extras.
                                if (ValueUtils.isStrNotEmpty(proramInfo.msgparam)&&proramInfo.msgparam.startsWith("http")){
                                    UleLog.debug(TAG,"msgparam is "+proramInfo.msgparam);
                                    Intent intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("url", proramInfo.msgparam);
                                    // The same address is sent under both the "url" and "msgparam"
                                    // extras.
                                    intent.putExtra("msgparam", proramInfo.msgparam);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }else {
                                    Intent intent = new Intent(context, PushOneActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }catch (JsonSyntaxException e){

                            }
                        }
                    }
                }else {
                    // Stores the payload unchanged, including "", before launching StartActivity.
                    pushCustom = custom;
                    Intent startIntent = new Intent(context, StartActivity.class);
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(startIntent);
                }
            }
        });
    }

    public static boolean isMainProcess(Context context){
        return UMUtils.isMainProgress(context);
    }

    /*根据推送内容播放语音：voiceFile为"0"时朗读消息文本，否则播放语音文件*/
    public void playVoice(Context context, String custom, String content) {
        // Does nothing for an empty custom string or an empty voiceFile. For example,
        // {"voiceFile":"0"} speaks content through TTS, and any other value, such as an audio
        // address, is passed to Play.
        if(ValueUtils.isStrNotEmpty(custom)){
            Gson gson = new Gson();
            try {
                PushMsgDetailVoiceBean proramInfo = gson.fromJson(custom, PushMsgDetailVoiceBean.class);
                if (ValueUtils.isStrNotEmpty(proramInfo.getVoiceFile())){
                    UleLog.debug(TAG,"msgparam is "+proramInfo.getVoiceFile());
                    String url = proramInfo.getVoiceFile();
                    if(url.equals("0")){
                        // Only the first call creates the engine. Until onInit runs, speechWaiting
                        // is non-null, so content is queued rather than spoken.
                        initTTS(context);
                        if (isSpeech) {
                            if (speechWaiting != null) {
                                speechWaiting.add(content);
                            } else {
                                // QUEUE_ADD makes consecutive notifications play in order instead
                                // of interrupting one another.
                                textToSpeech.speak(content, TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                    }else{
                        Play(context, url);
                    }
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the enum instance, so only one thread at a time enters VoiceUtils.Play.
     * Exceptions are printed and not rethrown.
     */
    private synchronized void Play(Context context, String url){
        try{
            VoiceUtils.with(context).Play(url);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void initTTS(final Context context) {
        // If the constructor throws, textToSpeech stays null and the next call tries again.
        if (textToSpeech == null) {
            try {
                textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // Only LANG_AVAILABLE and LANG_COUNTRY_AVAILABLE keep speech enabled.
                            // Any other result, such as missing language data, sets isSpeech to
                            // false.
                            int result = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                            if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE
                                    || result == TextToSpeech.LANG_AVAILABLE) {
                                isSpeech = true;
                            } else {
                                // 当前手机不支持中文语音
                                isSpeech = false;
                            }
                        } else {
                            // 语音引擎初始化失败
                            isSpeech = true;
                        }
                        // Speaks the queued texts in the order they arrived. Setting the list to
                        // null afterwards tells playVoice to call speak directly. The queue is
                        // discarded even when isSpeech is false.
                        if (isSpeech) {
                            for (String text : speechWaiting) {
                                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                            }
                        }
                        speechWaiting = null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
