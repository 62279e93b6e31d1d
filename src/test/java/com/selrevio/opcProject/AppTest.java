/*
 * Base for Robolectric tests that drive the whole app against StubServer. Before each test it
 * starts the server, clears the push reports and signatures the server recorded, and builds a
 * fresh Phone with its application. After each test it resets static app state. Helpers set up the
 * usual starting points (agreement flag, stored login session, launched Home), wait on the phone
 * for screens and dialogs, and click or read views by id.
 */
package com.selrevio.opcProject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrevio.opcProject.activity.BaseActivity;
import com.selrevio.opcProject.activity.HomeActivity;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.http.HttpUrl;
import com.selrevio.opcProject.push.UMengPushManager;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.SPUserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.Phone;
import stubserver.StubServer;

/** The app on the phone stand-in, talking to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Phone phone;
    protected OPCApplication app;

    @Before
    public void startPhone() throws Exception {
        StubServer.start();
        // Clearing the server's records for each test means that reported() and the signature
        // checks see only this test's traffic.
        StubServer.pushReports.clear();
        StubServer.signatures.clear();
        phone = new Phone();
        app = (OPCApplication) phone.app;
    }

    @After
    public void resetProcessState() {
        HomeActivity.isAppOpen = false;
        BaseActivity.activityList.clear();
        UMengPushManager.pushCustom = "";
    }

    /** The agreement was given on an earlier run: the app starts with the flag set. */
    protected void agreed() {
        SPUserUtils.saveXYMsg(app, "1");
        app.onCreate();
    }

    /** A stored session of that account, as a login at the server leaves it. */
    protected UserMsgBean session(String loginName, String password) throws Exception {
        // The JSON is built by concatenation, so loginName and password must not contain quotes or
        // backslashes.
        String json = "{\"loginName\":\"" + loginName + "\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url(AppConfig.host + HttpUrl.appAccountLogin)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // The call is synchronous, on the test thread, through a plain client rather than the
        // app's; the parsed reply is stored as it is, whether or not the login succeeded.
        UserMsgBean bean = new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), UserMsgBean.class);
        SPUserUtils.saveUserMsg(app, bean);
        return bean;
    }

    /** An earlier login of that account, agreed, and the app's icon tapped: its Home. */
    protected Activity home(String loginName, String password) throws Exception {
        agreed();
        session(loginName, password);
        phone.launch();
        return waitForScreen(HomeActivity.class);
    }

    protected Activity waitForScreen(Class<? extends Activity> type) {
        // The class must match exactly, so a subclass of type does not count; the wait lasts up to
        // 10 seconds.
        phone.waitFor(() -> phone.top() != null && phone.top().getClass() == type, 10000);
        return phone.top();
    }

    /** Whether the push API was told this pushFlag for this user. */
    protected static boolean reported(String userId, String pushFlag) {
        List<Map<String, String>> reports = StubServer.pushReports.get("/pushmsg-api/app/saveAppDeviceInfo.do");
        if (reports != null) {
            // Iterating while holding the list's lock keeps this from running alongside a writer
            // that locks the same list.
            synchronized (reports) {
                for (Map<String, String> report : reports) {
                    if (userId.equals(report.get("userId")) && pushFlag.equals(report.get("pushFlag"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The showing dialog whose texts contain text. */
    protected Dialog waitForDialog(String text) {
        // The one-slot array lets the lambda hand back the match; the slot stays null if nothing
        // matches.
        Dialog[] found = new Dialog[1];
        phone.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs lists every dialog shown during the test, so isShowing filters
                // out the ones already dismissed.
                if (dialog.isShowing() && phone.screenOf(dialog).contains(text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /**
     * This overload takes a root view, such as a dialog's decor view, for views that are not in an
     * activity.
     */
    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
