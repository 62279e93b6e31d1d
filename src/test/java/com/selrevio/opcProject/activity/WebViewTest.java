/*
 * Robolectric tests of WebViewActivity and of Home's web view check the header title, back
 * handling against the shadow's history, and the URL schemes that leave the page. Histories are
 * built with ShadowWebView.pushEntryToHistory and client callbacks are invoked by hand, so no page
 * is really loaded.
 */
package com.selrevio.opcProject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrevio.opcProject.AppTest;
import com.selrevio.opcProject.R;

import org.junit.Test;

public class WebViewTest extends AppTest {

    /**
     * Opens the page with a url and a title extra after agreed(); the header shows the title
     * extra.
     */
    private Activity page() {
        agreed();
        return phone.open(new Intent(app, WebViewActivity.class)
                .putExtra("url", "https://www.mall.example/first").putExtra("title", "活动"));
    }

    @Test
    public void pageShowsItsTitleAndTheBackKeyGoesBackThenCloses() {
        Activity page = page();
        WebView web = page.findViewById(R.id.package_webview);
        assertEquals("活动", text(page, R.id.tv_center_title));
        assertEquals("https://www.mall.example/first", shadowOf(web).getLastLoadedUrl());
        // the user follows a link
        shadowOf(web).pushEntryToHistory("https://www.mall.example/first");
        shadowOf(web).pushEntryToHistory("https://www.mall.example/second");
        // Two history entries let the web view go back, so the first back press calls goBack
        // instead of finishing.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // After one goBack no earlier page is left, so this back press finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void onHomeThePageTitleShowsAndHeaderBackReturnsToTheFirstPage() throws Exception {
        Activity home = home("zhang_wei", "Opc@13800000001");
        WebView web = home.findViewById(R.id.package_webview);
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://www.mall.example/detail");
        shadowOf(web).pushEntryToHistory("https://www.mall.example/detail/more");
        // Three entries: the URL Home loaded first, then detail and detail/more; the finished page
        // and the received title make the header show that title along with its back button.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.mall.example/detail/more");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "明细");
        assertEquals("明细", text(home, R.id.tv_center_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_left_title).getVisibility());
        // Header back returns to the first page in one tap: from the third entry that takes two
        // goBack calls, after which canGoBack is false.
        click(home, R.id.tv_left_title);
        assertFalse(web.canGoBack());
        assertEquals(2, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void nativeAndPaymentLinksLeaveThePage() {
        Activity page = page();
        WebView web = page.findViewById(R.id.package_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid%3Dwx1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        phone.settle(0);
        // The weixin link is passed on decoded, with %3D in the query turned into =.
        assertEquals("weixin://wap/pay?prepayid=wx1", phone.outside.get(0).getDataString());
        assertEquals("alipays://platformapi/startapp?appId=1", phone.outside.get(1).getDataString());
        assertFalse(page.isFinishing());
        // This scheme is also consumed, and it closes the page rather than starting anything
        // outside.
        assertTrue(client.shouldOverrideUrlLoading(web, "ULEMOBILE://ulePopView_close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAlipayThePageOffersToInstallIt() {
        Activity page = page();
        WebView web = page.findViewById(R.id.package_webview);
        // With checkActivities on, Robolectric fails any start whose intent no activity resolves,
        // so the alipays link cannot open and the page shows its install prompt.
        shadowOf(app).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1");
        waitForDialog("未检测到支付宝客户端，请安装后重试。");
    }
}
