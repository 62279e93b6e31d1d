/*
 * Robolectric tests cover the push setup: registration and its device reports, tags, how incoming
 * messages become notifications, speech or sound, how an opened push is routed, and the keep-alive
 * services. Most tests call pushReady(), which waits until the app's notification channel exists,
 * then feed UMessage objects built by message() to PushAgent's handlers. Reports the app sends are
 * read back by path from StubServer.pushReports through reports(). UMengPushManager's static
 * pushCustom and its INSTANCE's text-to-speech engine are inspected directly.
 */
package com.selrevio.opcProject.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.norvavel.ule.push.api.UPushInterface;
import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.OPCApplication;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.activity.PushOneActivity;
import com.selrevio.opcProject.activity.StartActivity;
import com.selrevio.opcProject.activity.WebViewActivity;
import com.selrevio.opcProject.util.DeviceIdUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

public class PushTest extends AppTest {

    /**
     * Set by pushReady(), or by a test itself; null before that.
     */
    private PushAgent agent;
    private NotificationManager notifications;

    /** The app started with the agreement given, and its push set up. */
    private void pushReady() {
        agreed();
        agent = PushAgent.getInstance(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel exists only after push setup has run, so its appearance is the
        // sign that setup is done.
        phone.waitFor(() -> notifications.getNotificationChannel(UMengPushManager.channelId) != null, 5000);
    }

    /**
     * Builds a message whose body has a fixed title and ticker; builderId picks the notification
     * layout, and custom carries the payload, either a URL or a JSON string.
     */
    private static UMessage message(String msgId, String displayType, int builderId, String text, String custom) throws Exception {
        JSONObject body = new JSONObject().put("title", "到货提醒").put("text", text).put("ticker", "新消息")
                .put("builder_id", builderId).put("custom", custom);
        return new UMessage(new JSONObject().put("msg_id", msgId).put("display_type", displayType).put("body", body));
    }

    private static List<Map<String, String>> reports(String path) {
        List<Map<String, String>> reports = StubServer.pushReports.get(path);
        // A path with no reports yet gives a fresh empty list, which is not stored, so callers can
        // check size and isEmpty without a null check.
        return reports == null ? new ArrayList<>() : reports;
    }

    @Test
    public void setUpRegistersWithTheEnvironmentsKeysAndReportsTheDeviceOncePerDay() {
        pushReady();
        // The app key, push secret and channel must be the ones this build configures.
        assertEquals("YOUR_UMENG_APPKEY_PRD", UMConfigure.getAppKey());
        assertEquals("YOUR_UMENG_MESSAGE_SECRET_PRD", UMConfigure.getPushSecret());
        assertEquals("ulopc", UMConfigure.getChannel());
        assertFalse(agent.getRegistrationId().isEmpty());
        // The alias is the channel name and the device id from OPCApplication.getSessionID(),
        // joined by a colon.
        assertEquals("ulopc:" + OPCApplication.getSessionID(), agent.getAlias());
        // Each named vendor registrar must have logged under its own tag.
        for (String registrar : new String[]{"MiPushRegistar", "HuaWeiRegister", "OppoRegister", "VivoRegister"}) {
            assertFalse(registrar, ShadowLog.getLogsForTag(registrar).isEmpty());
        }

        String path = "/pushmsg-api/app/saveAppDeviceInfo.do";
        // With no session the device is reported with an empty user and flag 1; the nonzero
        // saveappdeviceinfo_key preference then marks the report as done.
        phone.waitFor(() -> reported("", "1"), 5000);
        phone.waitFor(() -> app.getSharedPreferences(app.getPackageName(), 0).getInt("saveappdeviceinfo_key", 0) != 0, 5000);
        Map<String, String> report = reports(path).get(0);
        assertEquals("ulopc", report.get("deviceType"));
        assertEquals("114", report.get("version"));
        assertEquals(OPCApplication.getSessionID(), report.get("deviceToken"));
        // A second call while that mark is set sends nothing: after 300 ms the count is still 1.
        app.saveAppDeviceInfo("1");
        phone.settle(300);
        assertEquals(1, reports(path).size());

        // stopPush sets the never-push flag, disables the agent and reports flag 0; startPush
        // reverses the first two.
        app.stopPush();
        assertTrue(UPushInterface.isNeverPush(app));
        assertFalse(agent.isEnabled());
        phone.waitFor(() -> reported("", "0"), 5000);
        app.startPush();
        assertFalse(UPushInterface.isNeverPush(app));
        assertTrue(agent.isEnabled());

        // the push API's receive log goes out even without params
        UPushInterface.getInstance().setMsgReceiveLog(null);
        phone.waitFor(() -> !reports("/pushmsg-api/pushmsg/pushmsgReceive.do").isEmpty(), 5000);
    }

    @Test
    public void topicsAreTagsAndANewRegistrationClearsThem() {
        pushReady();
        app.addTopic("county_3301");
        List<String> tags = new ArrayList<>();
        // getTags answers through a callback, and the list it receives must hold the topic just
        // added.
        UMengPushManager.INSTANCE.getTags(app, (ok, list) -> tags.addAll(list));
        assertTrue(tags.contains("county_3301"));

        Hashtable<String, Integer> weighted = new Hashtable<>();
        weighted.put("vip", 5);
        weighted.put("", 1);
        UMengPushManager.INSTANCE.addWeightedTags(app, weighted);
        UMengPushManager.INSTANCE.deleteAllWeightedTags(app);
        // After deleting all weighted tags, the callback sees only the entry with an empty name
        // and weight 1.
        UMengPushManager.INSTANCE.getWeightedTags(app, (ok, left) -> assertEquals("{=1}", left.toString()));

        // the next start of the app registers again
        UMengPushManager.INSTANCE.onCreate(app, true, false);
        // Each poll collects tags into a new list, so the wait ends once a query after the new
        // registration returns none.
        phone.waitFor(() -> {
            List<String> now = new ArrayList<>();
            UMengPushManager.INSTANCE.getTags(app, (ok, list) -> now.addAll(list));
            return now.isEmpty();
        }, 5000);
    }

    @Test
    public void builderOneGetsTheCustomNotificationOthersTheDefault() throws Exception {
        pushReady();
        agent.getMessageHandler().handleMessage(app, message("m1", "notification", 1, "您的货物已到", ""));
        agent.getMessageHandler().handleMessage(app, message("m2", "notification", 0, "今日汇总", ""));
        // Notifications are posted with the hash code of the message id as their id.
        Notification custom = shadowOf(notifications).getNotification("m1".hashCode());
        assertEquals(UMengPushManager.channelId, custom.getChannelId());
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        // Inflating the remote views shows that builder 1 fills the custom layout with the body's
        // title and text.
        View shown = custom.contentView.apply(app, null);
        assertEquals("到货提醒", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("您的货物已到", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());
        Notification plain = shadowOf(notifications).getNotification("m2".hashCode());
        // Builder 0 uses no custom view; the text goes into the standard extras instead.
        assertNull(plain.contentView);
        assertEquals("今日汇总", plain.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void voiceIsSpokenOrPlayedAndCustomMessagesAreTracked() throws Exception {
        pushReady();
        // With voiceFile 0, the body text itself is what gets spoken.
        agent.getMessageHandler().handleMessage(app, message("m3", "notification", 0, "您有新的订单", "{\"voiceFile\":\"0\"}"));
        // spoken once the engine is ready
        ShadowTextToSpeech tts = shadowOf(UMengPushManager.INSTANCE.textToSpeech);
        assertNull(tts.getLastSpokenText());
        // Speech waits for the engine: only after Chinese is marked available and onInit reports
        // SUCCESS is the held text spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("您有新的订单", tts.getLastSpokenText());

        List<MediaPlayer> players = new ArrayList<>();
        // Every player reports a 300 ms duration, and each created player is collected so the
        // order of playback can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // a sound the app does not have plays nothing and holds up none
        agent.getMessageHandler().handleMessage(app, message("m40", "notification", 0, "延误", "{\"voiceFile\":\"new_order.m4r\"}"));
        agent.getMessageHandler().handleMessage(app, message("m4", "notification", 0, "延误", "{\"voiceFile\":\"px_target_delay.m4r\"}"));
        agent.getMessageHandler().handleMessage(app, message("m5", "notification", 0, "延误", "{\"voiceFile\":\"ls_target_delay.m4r\"}"));
        // Only the two known sounds create players, and the second waits while the first plays.
        assertEquals(2, players.size());
        assertTrue(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
        // Completing the first sound starts the queued second one.
        shadowOf(players.get(0)).invokeCompletionListener();
        assertTrue(players.get(1).isPlaying());

        agent.getMessageHandler().handleMessage(app, message("m6", "custom", 0, "", "{\"msgid\":\"6\"}"));
        // The custom message is tracked on the main looper, so the looper must run before the
        // UTrack log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("trackMsgClick m6", ShadowLog.getLogsForTag("UTrack").get(0).msg);
    }

    @Test
    public void aPhoneWithoutImeiOrAndroidIdKeepsItsDeviceIdAcrossStarts() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // Clearing DeviceIdUtil's cached instance makes getSessionID work the id out again, here
        // with no ANDROID_ID to use.
        ReflectionHelpers.setStaticField(DeviceIdUtil.class, "instance", null);
        String id = OPCApplication.getSessionID();
        // the next start of the app is a new process
        ReflectionHelpers.setStaticField(DeviceIdUtil.class, "instance", null);
        // The second derivation must return the same id, so the first one was kept rather than
        // made up anew.
        assertEquals(id, OPCApplication.getSessionID());
    }

    private Intent nextStarted() {
        // Click handlers start activities through the main looper, so it is idled before asking
        // for the next started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushWithTheAppOpenFollowsItsPayload() throws Exception {
        home("zhang_wei", "Opc@13800000001");
        // Waiting for the logged-in report makes sure Home's session refresh is done before any
        // push is opened.
        phone.waitFor(() -> reported("U10001", "1"), 5000);
        agent = PushAgent.getInstance(app);

        // A plain URL as payload opens WebViewActivity with that URL.
        agent.getNotificationClickHandler().handleMessage(app, message("m7", "notification", 0, "", "https://www.mall.example/news/7"));
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.mall.example/news/7", page.getStringExtra("url"));

        String json = "{\"msgid\":\"8\",\"msgtype\":\"2\",\"msgparam\":\"https://www.mall.example/news/8\"}";
        // A JSON payload with msgparam opens the same page and also sends a click report built
        // from msgid, msgtype and the user's app token.
        agent.getNotificationClickHandler().handleMessage(app, message("m8", "notification", 0, "", json));
        assertEquals("https://www.mall.example/news/8", nextStarted().getStringExtra("url"));
        phone.waitFor(() -> !reports("/pushmsg-api/pushmsg/pushmsgClick.do").isEmpty(), 5000);
        Map<String, String> click = reports("/pushmsg-api/pushmsg/pushmsgClick.do").get(0);
        assertEquals("8", click.get("batchId"));
        assertEquals("2", click.get("pushmsgType"));
        assertEquals(com.selrevio.opcProject.util.SPUserUtils.getUserMsg(app).getReturnData().getUserInfo().getAppToken(), click.get("userID"));
        assertEquals("android", click.get("mobileType"));

        // A JSON payload with only msgid opens PushOneActivity instead.
        agent.getNotificationClickHandler().handleMessage(app, message("m9", "notification", 0, "", "{\"msgid\":\"9\"}"));
        assertEquals(PushOneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOpenedPushWithTheAppClosedWaitsForHome() throws Exception {
        agreed();
        session("zhang_wei", "Opc@13800000001");
        PushAgent.getInstance(app).getNotificationClickHandler()
                .handleMessage(app, message("m10", "notification", 0, "", "https://www.mall.example/news/10"));
        // With no screen open, the opened push is only stored in pushCustom until a screen is
        // reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.mall.example/news/10", UMengPushManager.pushCustom);
        Activity page = waitForScreen(WebViewActivity.class);
        assertEquals("https://www.mall.example/news/10", page.getIntent().getStringExtra("url"));
        // Once the page has opened, pushCustom is emptied so the same push is not opened again.
        assertEquals("", UMengPushManager.pushCustom);
    }

    @Test
    public void vendorChannelOpensThroughTransferAndARepeatTakesThePlainRoute() throws Exception {
        home("zhang_wei", "Opc@13800000001");
        String body = "{\"msg_id\":\"m11\",\"body\":{\"text\":\"t\",\"custom\":\"https://www.mall.example/news/11\"}}";
        Intent vendor = new Intent(app, TransferActivity.class).putExtra("body", body);
        // TransferActivity reads the message from its body extra, finishes at once and opens the
        // payload URL.
        assertTrue(phone.open(vendor).isFinishing());
        assertEquals("https://www.mall.example/news/11", nextStarted().getStringExtra("url"));

        // Sending the same body again ends at StartActivity instead of the page.
        assertTrue(phone.open(vendor).isFinishing());
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void keepAliveRunsInTheForegroundOnePixelFollowsTheScreenAndTheSyncAccountExists() {
        pushReady();
        // Push setup starts two services: the first stays in the foreground with a notification,
        // and the second stops itself.
        phone.waitFor(() -> phone.services.size() == 2, 5000);
        Service keepLive = phone.services.get(0);
        Service inner = phone.services.get(1);
        assertNotNull(shadowOf(keepLive).getLastForegroundNotification());
        assertTrue(shadowOf(inner).isStoppedBySelf());

        // Screen off puts OnePixelActivity on top, and user present takes it away again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        phone.settle(0);
        assertTrue(phone.top() instanceof OnePixelActivity);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        phone.settle(0);
        assertFalse(phone.top() instanceof OnePixelActivity);

        // Exactly one account of the app's type exists, with automatic sync on for the app's
        // authority.
        Account account = new Account(app.getString(R.string.account), app.getString(R.string.account_type));
        assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
        assertTrue(ContentResolver.getSyncAutomatically(account, app.getString(R.string.authority)));
    }
}
