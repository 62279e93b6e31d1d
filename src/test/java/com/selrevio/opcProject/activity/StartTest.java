/*
 * Robolectric tests launch the app from its start screen and check where each first-start path
 * ends: the contract dialog, the no-network dialog, Login or Home. The agreement flag read through
 * SPUserUtils.getXYMsg shows the outcome: 1 after agreeing, 0 after declining, and 2 when the
 * contract cannot be shown. Tests that alter StubServer, by stopping it or by replacing its
 * contract, undo that in finally so other tests start from the published state.
 */
package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.text.Spanned;
import android.view.KeyEvent;
import android.text.style.ClickableSpan;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.util.SPUserUtils;

import org.junit.Test;

import stubserver.StubServer;

public class StartTest extends AppTest {

    @Test
    public void agreedWithoutSessionGoesToLogin() {
        agreed();
        phone.launch();
        waitForScreen(LoginActivity.class);
        // Only one activity is left, so the start screen did not stay under Login.
        assertEquals(1, phone.activities.size());
    }

    @Test
    public void agreedWithSessionWritesCookiesAndGoesHome() throws Exception {
        agreed();
        UserMsgBean user = session("zhang_wei", "Opc@13800000001");
        // Clearing cookies after session() makes the later check prove that launching writes the
        // token cookie itself.
        CookieManager.getInstance().removeAllCookie();
        phone.launch();
        waitForScreen(HomeActivity.class);
        String cookie = CookieManager.getInstance().getCookie(".mall.example");
        assertNotNull(cookie);
        // Passing the cookie as the assertion message shows its whole value if the token is
        // missing.
        assertTrue(cookie, cookie.contains("opc_app_token=" + user.getReturnData().getUserInfo().getAppToken()));
    }

    @Test
    public void freshInstallShowsTheContractAndAgreeingGoesOn() {
        phone.launch();
        Dialog dialog = waitForDialog("用户协议与隐私政策");
        assertTrue(phone.screenOf(dialog).contains("为向您提供推送服务，我们会收集设备标识与系统版本。\n  您可以在设置中查看协议全文。"));
        click(dialog.getWindow().getDecorView(), R.id.tv_buttom);
        waitForScreen(LoginActivity.class);
        assertEquals("1", SPUserUtils.getXYMsg(app));
    }

    @Test
    public void decliningTheContractClosesTheApp() {
        phone.launch();
        Dialog dialog = waitForDialog("用户协议与隐私政策");
        click(dialog.getWindow().getDecorView(), R.id.btn_cacnl);
        // The app counts as closed once no activity is on top; declining also stores flag 0.
        phone.waitFor(() -> phone.top() == null, 5000);
        assertEquals("0", SPUserUtils.getXYMsg(app));
    }

    @Test
    public void backOnTheContractClosesTheApp() {
        phone.launch();
        // Only a key-down back event is dispatched, and that alone closes the app.
        waitForDialog("用户协议与隐私政策").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.waitFor(() -> phone.top() == null, 5000);
    }

    @Test
    public void unusableContractSetsFlagTwoAndGoesOn() {
        JsonObject published = StubServer.contract;
        StubServer.contract = published.deepCopy();
        // Without summary the contract cannot be shown, so the app skips the dialog, stores flag 2
        // and goes to Login.
        StubServer.contract.remove("summary");
        try {
            phone.launch();
            waitForScreen(LoginActivity.class);
            assertEquals("2", SPUserUtils.getXYMsg(app));
        } finally {
            StubServer.contract = published;
        }
    }

    @Test
    public void withoutNetworkTheSettingsDialogLinksOutAndChecksAgain() throws Exception {
        StubServer.stop();
        // Declared outside try so the same dialog can be tapped again after the server is back.
        Dialog dialog;
        try {
            phone.launch();
            dialog = waitForDialog("网络连接不可用");
            // tv_content1 opens the accessibility settings and tv_content2 opens the app's details
            // page, addressed with a package: URI; both are intents sent outside the app and
            // counted in phone.outside.
            click(dialog.getWindow().getDecorView(), R.id.tv_content1);
            click(dialog.getWindow().getDecorView(), R.id.tv_content2);
            phone.waitFor(() -> phone.outside.size() == 2, 5000);
            assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, phone.outside.get(0).getAction());
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, phone.outside.get(1).getAction());
            assertEquals("package:" + app.getPackageName(), phone.outside.get(1).getDataString());
        } finally {
            StubServer.start();
        }
        // Tapping tv_buttom checks again; the server was restarted first, so this time the
        // contract dialog follows instead of the network one.
        click(dialog.getWindow().getDecorView(), R.id.tv_buttom);
        waitForDialog("用户协议与隐私政策");
    }

    @Test
    public void contractLinksOpenTheAgreementPages() {
        phone.launch();
        TextView content = waitForDialog("用户协议与隐私政策").findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The spans are used in array order: the first must cover the user agreement title and the
        // second the privacy title.
        ClickableSpan[] links = text.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals("《用户使用协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户隐私条款》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(content);
        Activity page = waitForScreen(WebViewActivity.class);
        assertEquals("用户使用协议", text(page, R.id.tv_center_title));
        assertEquals(StubServer.contract.get("user_html").getAsString(), page.getIntent().getStringExtra("url"));
        links[1].onClick(content);
        // Three activities means the start screen and both pages are open: the first page stays
        // while the second opens above it.
        phone.waitFor(() -> phone.activities.size() == 3, 5000);
        assertEquals("用户隐私条款", text(phone.top(), R.id.tv_center_title));
        assertEquals(StubServer.contract.get("privacy_html").getAsString(), phone.top().getIntent().getStringExtra("url"));
    }
}
