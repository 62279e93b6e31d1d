/*
 * Drives the Login screen, which opens after agreement when no session is stored, against
 * StubServer. The tests cover the password field's eye toggle and clear button, and the SMS-code
 * button's input checks and countdown, which survives leaving the screen. Phone-and-code login is
 * taken from bad input through a wrong code to the right one. They also cover the fixed demo
 * number and one-tap login, which is offered only when the phone's own number can be read.
 */
package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.view.AddClearButtonEditTextR;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginTest extends AppTest {

    /**
     * agreed() is called without session(), so the app opens at Login.
     */
    private Activity login() {
        agreed();
        phone.launch();
        return waitForScreen(LoginActivity.class);
    }

    @Test
    public void eyeShowsAndHidesTheCodeAndClearButtonEmptiesTheField() {
        Activity login = login();
        AddClearButtonEditTextR code = login.findViewById(R.id.login_password);
        ImageView eye = login.findViewById(R.id.iv_passward_show);
        code.setText("123456");
        // The code field starts masked.
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);

        eye.performClick();
        assertTrue(code.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.icon_login_eye_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_login_eye_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());

        // the field sits 24dp in from the screen's edge: a lift in its text, left of the icon
        int[] at = new int[2];
        code.getLocationOnScreen(at);
        // This x lies well left of the clear icon at the right end: with a 600 px field and a 40
        // px icon, x = 600 - 120 - 10 = 470.
        int inText = code.getWidth() - 3 * code.getCompoundDrawables()[2].getBounds().width() - 10;
        MotionEvent lift = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + inText, at[1] + 5, 0);
        // The event is built in screen coordinates and shifted back by the field's location, which
        // leaves view-local x = inText and y = 5, as onTouchEvent expects.
        lift.offsetLocation(-at[0], -at[1]);
        code.onTouchEvent(lift);
        assertEquals("123456", code.getText().toString());
        // the focus elsewhere hides the icon, and a lift where it was keeps the text
        code.requestFocus();
        login.findViewById(R.id.login_user_name).requestFocus();
        // Losing focus removes the right-hand drawable, so a lift at width - 1 keeps the text.
        assertNull(code.getCompoundDrawables()[2]);
        code.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, code.getWidth() - 1, 5, 0));
        assertEquals("123456", code.getText().toString());

        code.requestFocus();
        assertNotNull(code.getCompoundDrawables()[2]);
        // This x comes from getRight(), an edge in the parent's coordinates, not from getWidth()
        // as above; with the icon showing, the lift empties the field and removes the icon.
        code.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, code.getRight() - 1, 5, 0));
        assertEquals("", code.getText().toString());
        assertNull(code.getCompoundDrawables()[2]);
    }

    private void type(Activity login, String phoneNumber, String code) {
        ((TextView) login.findViewById(R.id.login_user_name)).setText(phoneNumber);
        ((TextView) login.findViewById(R.id.login_password)).setText(code);
    }

    private void expectToast(Activity login, int button, String toast) {
        // The reset keeps a toast left from an earlier step from satisfying the wait.
        ShadowToast.reset();
        click(login, button);
        phone.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void smsCodeChecksThePhoneThenCountsDownAcrossVisits() {
        Activity login = login();
        // The checks run in order: an empty number, a 10-digit number, then an 11-digit number the
        // server does not know.
        expectToast(login, R.id.iv_ipone_code, "请输入手机号");
        type(login, "1380000000", "");
        expectToast(login, R.id.iv_ipone_code, "请输入正确的手机号");
        type(login, "13900000000", "");
        expectToast(login, R.id.iv_ipone_code, "该手机号未注册");

        type(login, "13800000001", "");
        click(login, R.id.iv_ipone_code);
        // The button text turns into a countdown such as 59s, while the server holds a 6-digit
        // code and the button no longer takes clicks.
        phone.waitFor(() -> text(login, R.id.iv_ipone_code).matches("\\s*\\d+s\\s*"), 5000);
        assertEquals(6, StubServer.smsCodes.get("13800000001").length());
        assertTrue(!login.findViewById(R.id.iv_ipone_code).isClickable());

        login.finish();
        phone.settle(0);
        Activity again = phone.open(new Intent(app, LoginActivity.class));
        phone.settle(0);
        // A new LoginActivity still shows the countdown, so the count outlives the screen that
        // started it.
        assertTrue(text(again, R.id.iv_ipone_code).matches("\\s*\\d+s\\s*"));
    }

    @Test
    public void phoneAndCodeLoginChecksInputAndLogsInWithTheSentCode() {
        Activity login = login();
        expectToast(login, R.id.login_btn, "请输入手机号");
        type(login, "13800000001", "");
        expectToast(login, R.id.login_btn, "请输入验证码");
        type(login, "13800000001", "123");
        // A 3-digit code gets its own toast, different from the one for the wrong 6-digit code
        // later.
        expectToast(login, R.id.login_btn, "验证码不正确");

        type(login, "13800000001", "");
        // Removing the server's stored code lets the wait below detect the newly sent one.
        StubServer.smsCodes.remove("13800000001");
        click(login, R.id.iv_ipone_code);
        phone.waitFor(() -> StubServer.smsCodes.containsKey("13800000001"), 5000);
        String code = StubServer.smsCodes.get("13800000001");
        // Changing only the first digit keeps the length but makes the code wrong: 482913 becomes
        // 982913, and 912345 becomes 012345.
        type(login, "13800000001", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        expectToast(login, R.id.login_btn, "验证码错误");

        type(login, "13800000001", code);
        click(login, R.id.login_btn);
        waitForScreen(HomeActivity.class);
        // The right code logs in as U10001, which is then reported with pushFlag 1.
        assertEquals("U10001", SPUserUtils.getUserMsg(app).getReturnData().getUserInfo().getSerialId());
        phone.waitFor(() -> reported("U10001", "1"), 5000);
    }

    @Test
    public void demoPhoneAndCodeLogInAsTheDemoAccount() {
        Activity login = login();
        // A fixed number and code log in, with no code requested first.
        type(login, "17700000000", "111111");
        click(login, R.id.login_btn);
        Activity home = waitForScreen(HomeActivity.class);
        // Its Home loads the board url with no user parameter, unlike U10001's page.
        assertEquals("demo_user", SPUserUtils.getUserMsg(app).getReturnData().getUserInfo().getLoginName());
        // no appUrl of its own: the board of the environment
        assertEquals("https://www.mall.example/mobileBoard/#/retail/summary?level=1",
                shadowOf((WebView) home.findViewById(R.id.package_webview)).getLastLoadedUrl());
    }

    @Test
    public void oneTapLoginIsOfferedWithALineNumberAndLogsThatNumberIn() {
        Activity login = login();
        // Without the phone-state permission and a line number, the one-tap row stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.ll_one_login).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000002");
        // A new LoginActivity is opened so its check runs with the permission granted and the
        // number set.
        Activity withNumber = phone.open(new Intent(app, LoginActivity.class));
        assertEquals(View.VISIBLE, withNumber.findViewById(R.id.ll_one_login).getVisibility());
        click(withNumber, R.id.ll_one_login);
        waitForScreen(HomeActivity.class);
        // One tap logs in the account of that line number, U10002.
        assertEquals("U10002", SPUserUtils.getUserMsg(app).getReturnData().getUserInfo().getSerialId());
    }
}
