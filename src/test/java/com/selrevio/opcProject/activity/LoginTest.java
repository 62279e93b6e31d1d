package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;
import com.selrevio.opcProject.view.AddClearButtonEditTextR;

import org.junit.Test;

public class LoginTest extends AppTest {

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
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);

        eye.performClick();
        assertTrue(code.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.icon_login_eye_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertTrue(code.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.icon_login_eye_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());

        assertNotNull(code.getCompoundDrawables()[2]);
        code.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, code.getRight() - 1, 5, 0));
        assertEquals("", code.getText().toString());
        assertNull(code.getCompoundDrawables()[2]);
    }
}
