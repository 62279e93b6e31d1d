/*
 * Robolectric tests drive the settings screen through AppTest's phone helper and check each tap's
 * result against StubServer's published data. Every test needs agreed() and a session for the same
 * user, reached either through settings() or from Home. A test that changes StubServer.update
 * swaps in a deep copy and puts the shared object back in finally, so later tests see the
 * published update again.
 */
package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;

import com.google.gson.JsonObject;
import com.norvavel.ule.push.api.UPushInterface;
import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.util.SPUserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

public class SettingTest extends AppTest {

    /**
     * Opens SettingActivity directly after agreed() and session(), so the screen starts with a
     * logged-in user without passing through Home.
     */
    private Activity settings() throws Exception {
        agreed();
        session("zhang_wei", "Opc@13800000001");
        return phone.open(new Intent(app, SettingActivity.class));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheAgreements() throws Exception {
        Activity settings = settings();
        assertEquals("版本号:1.1.4", text(settings, R.id.tv_version));
        // before the contract has arrived a tap fetches it again
        phone.waitFor(() -> {
            // The click sits inside the polled condition, so it is repeated on every poll, for up
            // to 5000 ms, until WebViewActivity is on top.
            click(settings, R.id.rl_version_xy);
            return phone.top() instanceof WebViewActivity;
        }, 5000);
        assertEquals("用户使用协议", text(phone.top(), R.id.tv_center_title));
        assertEquals(StubServer.contract.get("user_html").getAsString(), phone.top().getIntent().getStringExtra("url"));
        click(settings, R.id.rl_version_xy1);
        // By now the contract has arrived, so one tap and a settle are enough to open the privacy
        // page.
        phone.settle(0);
        assertEquals("用户隐私条款", text(phone.top(), R.id.tv_center_title));
        assertEquals(StubServer.contract.get("privacy_html").getAsString(), phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void logOutClosesEveryScreenClearsTheSessionAndStopsPush() throws Exception {
        Activity home = home("zhang_wei", "Opc@13800000001");
        // Home has refreshed the session
        phone.waitFor(() -> reported("U10001", "1"), 5000);
        click(home, R.id.tv_right_title);
        Activity settings = waitForScreen(SettingActivity.class);
        click(settings, R.id.login_btn);
        waitForScreen(LoginActivity.class);
        // One activity left means Home and settings were both finished and only LoginActivity
        // remains.
        assertEquals(1, phone.activities.size());
        assertNull(SPUserUtils.getUserMsg(app));
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(UPushInterface.isNeverPush(app));
        // Logging out sends a second report for U10001 with flag 0, after the flag 1 report
        // awaited above.
        phone.waitFor(() -> reported("U10001", "0"), 5000);
    }

    @Test
    public void checkForUpdateDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        Activity settings = settings();
        click(settings, R.id.rl_version_update);
        AlertDialog prompt = (AlertDialog) waitForDialog("是否升级到1.1.5 版本？");
        assertTrue(phone.screenOf(prompt).contains("修复已知问题\n优化推送语音播报"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download ends by sending an install intent outside the app, so the test waits up to
        // 10000 ms for the first one.
        phone.waitFor(() -> !phone.outside.isEmpty(), 10000);
        Intent install = phone.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file handed to the installer must have the same length as the APK that StubServer
        // serves from stub.dir.
        assertEquals(new File(System.getProperty("stub.dir"), "data/opc-1.1.5.apk").length(), apk.length());
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog among all shown dialogs, which must have reached 100 and
        // been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress = (ProgressDialog) dialog;
            }
        }
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void withNoNewerVersionItSaysTheLatestIsInstalled() throws Exception {
        JsonObject published = StubServer.update;
        StubServer.update = published.deepCopy();
        // Version 1.1.4 equals the installed version shown on the settings screen, so no upgrade
        // prompt appears.
        StubServer.update.addProperty("version", "1.1.4");
        try {
            Activity settings = settings();
            click(settings, R.id.rl_version_update);
            waitForDialog("已安装最新版本");
        } finally {
            StubServer.update = published;
        }
    }
}
