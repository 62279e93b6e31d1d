/*
 * Checks the Home screen that a stored session opens, against StubServer. The tests cover the
 * user's board page and user-agent tag, the push-flag report, the update offer and the settings
 * link. A token the server never issued must send the user back to Login with push turned off, and
 * the notification prompt must appear only once. Contract signing happens either directly or after
 * the agreement dialog, and the loading dialog ends even when the contract is incomplete or
 * signing fails.
 */
package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.norvavel.ule.push.api.UPushInterface;
import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.view.progress.PostSellerProgress;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheUsersPageRefreshesTheSessionAndOffersTheUpdate() throws Exception {
        Activity home = home("zhang_wei", "Opc@13800000001");
        WebView web = home.findViewById(R.id.package_webview);
        ShadowWebView shadow = shadowOf(web);
        // The page is the board url with this user's serial id appended as user=U10001.
        assertEquals("https://www.mall.example/mobileBoard/#/retail/summary?level=1&user=U10001", shadow.getLastLoadedUrl());
        // The same tag is sent as the uleAppUA header and also appears, after a space, inside the
        // WebView's user agent.
        assertTrue(shadow.getLastAdditionalHttpHeaders().get("uleAppUA").startsWith("opcandroid__OPCAPP__1.1.4__"));
        assertTrue(web.getSettings().getUserAgentString().contains(" opcandroid__OPCAPP__1.1.4__"));
        // getUserInfo answered "0000": push on for this user
        phone.waitFor(() -> reported("U10001", "1"), 5000);
        // The server offers 1.1.5 over the installed 1.1.4, so the update question appears.
        waitForDialog("是否升级到1.1.5 版本？");

        assertEquals("设置", text(home, R.id.tv_right_title));
        click(home, R.id.tv_right_title);
        waitForScreen(SettingActivity.class);
    }

    @Test
    public void aTokenTheServerDidNotIssueSendsHomeBackToLogin() throws Exception {
        agreed();
        UserMsgBean user = session("zhang_wei", "Opc@13800000001");
        // The stored session keeps its user but carries an appToken the server never issued.
        user.getReturnData().getUserInfo().setAppToken("not-issued");
        SPUserUtils.saveUserMsg(app, user);
        phone.launch();
        waitForScreen(LoginActivity.class);
        // The rejected token clears the stored session, marks the device never-push and reports
        // pushFlag 0 for the same user.
        assertNull(SPUserUtils.getUserMsg(app));
        assertTrue(UPushInterface.isNeverPush(app));
        phone.waitFor(() -> reported("U10001", "0"), 5000);
    }

    @Test
    public void notificationPermissionIsAskedOnce() throws Exception {
        // Notifications are off before the app starts, so Home asks for them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity home = home("zhang_wei", "Opc@13800000001");
        AlertDialog ask = (AlertDialog) waitForDialog("是否开启通知权限");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, phone.outside must gain an intent whose action is the
        // app-details settings page.
        phone.waitFor(() -> !phone.outside.isEmpty(), 5000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.outside.get(0).getAction());

        home.finish();
        phone.open(new Intent(app, HomeActivity.class));
        phone.settle(500);
        // getShownDialogs keeps every dialog shown in the test, so a count of 1 means the second
        // Home did not ask again.
        long asked = ShadowDialog.getShownDialogs().stream()
                .filter(d -> phone.screenOf(d).contains("是否开启通知权限")).count();
        assertEquals(1, asked);
    }

    @Test
    public void agreedUserWithAnOpenContractSignsItDirectly() throws Exception {
        home("li_na", "Opc@13800000002");
        // With the flag at 1 from agreed(), U10002's open contract is signed without a dialog; a
        // signature shows as userId:contractId.
        phone.waitFor(() -> StubServer.signatures.contains("U10002:C2024003"), 5000);
    }

    private Dialog contractOnHome() throws Exception {
        agreed();
        // The flag is changed to 2 after agreed() has re-run onCreate with 1; with 2 stored, Home
        // shows the agreement dialog before signing.
        SPUserUtils.saveXYMsg(app, "2");
        session("li_na", "Opc@13800000002");
        phone.launch();
        waitForScreen(HomeActivity.class);
        return waitForDialog("用户协议与隐私政策");
    }

    @Test
    public void otherwiseTheContractIsShownFirstAndAgreeingSignsIt() throws Exception {
        Dialog dialog = contractOnHome();
        // Nothing is signed while the dialog waits for an answer.
        assertTrue(StubServer.signatures.isEmpty());
        click(dialog.getWindow().getDecorView(), R.id.tv_buttom);
        phone.waitFor(() -> StubServer.signatures.contains("U10002:C2024003"), 5000);
    }

    @Test
    public void leavingTheContractDialogClosesHome() throws Exception {
        Dialog dialog = contractOnHome();
        click(dialog.getWindow().getDecorView(), R.id.btn_cacnl);
        // Declining finishes Home, so no activity is left on top, and nothing is signed.
        phone.waitFor(() -> phone.top() == null, 5000);
        assertTrue(StubServer.signatures.isEmpty());
    }

    /** li_na's Home, with this flag and the contract published without that field: its loading shows and ends. */
    private void loadingEndsWithContract(String flag, String dropped) throws Exception {
        JsonObject published = StubServer.contract;
        // The deep copy is edited so that the published object never loses the field; the finally
        // block puts it back even when the wait fails.
        StubServer.contract = published.deepCopy();
        StubServer.contract.remove(dropped);
        try {
            agreed();
            SPUserUtils.saveXYMsg(app, flag);
            session("li_na", "Opc@13800000002");
            phone.launch();
            // The wait passes once at least one loading dialog has been shown and none is still
            // showing.
            phone.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PostSellerProgress)
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof PostSellerProgress && d.isShowing()), 5000);
        } finally {
            StubServer.contract = published;
        }
    }

    @Test
    public void anUnusableContractEndsTheLoading() throws Exception {
        // With the flag at 2, a contract that lacks summary still lets the loading end.
        loadingEndsWithContract("2", "summary");
    }

    @Test
    public void aFailedSigningEndsTheLoadingAndSaysWhy() throws Exception {
        // the server cannot sign a contract without its id: HTTP 500
        loadingEndsWithContract("1", "contractId");
        // String.valueOf copes with there being no toast yet; the expected text begins the way
        // OkHttpCallString's message for a non-2xx reply does.
        phone.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 500"), 5000);
        assertTrue(StubServer.signatures.isEmpty());
    }
}
