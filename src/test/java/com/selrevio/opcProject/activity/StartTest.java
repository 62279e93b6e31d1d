package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.bean.UserMsgBean;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void agreedWithoutSessionGoesToLogin() {
        agreed();
        phone.launch();
        waitForScreen(LoginActivity.class);
        assertEquals(1, phone.activities.size());
    }

    @Test
    public void agreedWithSessionWritesCookiesAndGoesHome() throws Exception {
        agreed();
        UserMsgBean user = session("zhang_wei", "Opc@13800000001");
        CookieManager.getInstance().removeAllCookie();
        phone.launch();
        waitForScreen(HomeActivity.class);
        String cookie = CookieManager.getInstance().getCookie(".mall.example");
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("opc_app_token=" + user.getReturnData().getUserInfo().getAppToken()));
    }
}
