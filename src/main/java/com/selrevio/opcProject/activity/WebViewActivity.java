/*
 * Hosts a web page under the activity's title bar. setView relies on initView having looked up the
 * web view and cover image. It wires a chrome client for titles and a client that hands
 * custom-scheme, WeChat-pay and Alipay links to native code or other apps, then configures
 * settings and the user agent and loads a page. setWebViewUrl sets isFormHome: false for a URL
 * passed in the intent, and true for the stored app URL or a fixed board page. That flag gates
 * page-title updates and the left-title button, and back walks web history first.
 */
package com.selrevio.opcProject.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selrevio.opcProject.R;
import com.selrevio.opcProject.bean.UserMsgBean;
import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.DIdUtil;
import com.selrevio.opcProject.util.DeviceUtils;
import com.selrevio.opcProject.util.LogUtil;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.ValueUtils;
import com.selrevio.opcProject.view.MyDWebView;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_tob_img;
    MyDWebView packagewebview;
    /**
     * True only when the page came from the stored or fixed fallback rather than the intent's url
     * extra; read by onReceivedTitle and onPageFinished.
     */
    boolean isFormHome = false;
    @Override
    public void initTitle() {

    }

    /**
     * First "_"-separated token of a native-scheme link that makes jumpNativeWgt close this
     * activity.
     */
    private static final String popView_finish = "ulePopView";

    /**
     * Matched case-insensitively, since URL and prefix are both upper-cased before comparing.
     */
    protected static final String NATIVE_SCHEME = "ULEMOBILE://";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_center_title.setText(" ");
        // The title extra only seeds the header; page titles replace it later only when isFormHome
        // is true.
        String title = getIntent().getStringExtra("title");
        if (ValueUtils.isStrNotEmpty(title)) {
            tv_center_title.setText(title);
        }
        setLayoutView(R.layout.activity_webview);
    }

    @Override
    public void setView() {
        tv_left_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops every history entry, returning to the first page loaded rather than one
                // step back.
                while (packagewebview.canGoBack()) {
                    packagewebview.goBack();
                }
            }
        });
        packagewebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title) && isFormHome){
                    tv_center_title.setText(title);
                }
                LogUtil.e("url:-------- ", "onReceivedTitle" + " " + isFormHome + "  " + title);
            }
        });

        packagewebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                UserMsgBean userMsgBean = SPUserUtils.getUserMsg(WebViewActivity.this);
                // For home pages the left-title button shows on any page other than the stored app
                // URL and hides on it; with no stored app URL its visibility stays as it was.
                if(isFormHome) {
                    if (userMsgBean != null && userMsgBean.getReturnData() != null && userMsgBean.getReturnData().getUserInfo() != null &&
                            ValueUtils.isStrNotEmpty(userMsgBean.getReturnData().getAppUrl())) {
                        if (!url.equals(userMsgBean.getReturnData().getAppUrl())) {
                            tv_left_title.setVisibility(View.VISIBLE);
                        } else {
                            tv_left_title.setVisibility(View.GONE);
                        }
                    }
                }
                LogUtil.e("url:-------- ", url + " " + isFormHome + "  " + title);
                // The cover image and loading view are cleared after each finished page, whichever
                // branch loaded it.
                iv_tob_img.setVisibility(View.GONE);
                endLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("url:-------- ", url);
                // A link counts as native if the scheme appears anywhere in the upper-cased URL.
                // It is URL-decoded first unless it contains organId or xhChannelId, in which case
                // it is left encoded.
                if(url.toUpperCase(Locale.CHINA).contains(NATIVE_SCHEME)) {
                    if(!url.contains("organId") && !url.contains("xhChannelId")){
                        url = URLDecoder.decode(url);

                    }

                    String scheme = url.substring(0, NATIVE_SCHEME.length());
                    //进行分割判断
                    LogUtil.e("scheme=",scheme);
                    if(scheme.toUpperCase(Locale.CHINA).equals(NATIVE_SCHEME)){
                        url = url.substring(NATIVE_SCHEME.length());
                        return jumpNativeWgt(url);
                    }else{
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }else if( ValueUtils.isStrNotEmpty(url) && url.startsWith("weixin://wap/pay?")){
                    url = URLDecoder.decode( url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if(url.startsWith("alipays:") || url.startsWith("alipay")){
                    try {
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    }catch (Exception e){
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消",null).show();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                LogUtil.e("url:-------- ", url + " " + "onPageStarted");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // JavaScript, DOM storage, database storage and geolocation are enabled for loaded pages,
        // with the geolocation database in the app-private "database" directory.
        WebSettings webSettings = packagewebview.getSettings();
        webSettings.setDisplayZoomControls(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);//是否支持进行手动缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // 设置定位的数据库路径
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        // 设置DOM storage已启用
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置webview 渲染的优先级别 为高
        webSettings.setSupportZoom(true);
        // Lets media play without a user gesture; guarded to API 17 and later, where the setter
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        webSettings.setAppCacheEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // The user agent is set before setWebViewUrl so the first request already carries it.
        opUserAgent(webSettings);
        setWebViewUrl();
    }

    // 设置useragent
    public void opUserAgent(WebSettings set) {
        // Appends a space, then fields joined by "__": fixed app tags, a version string, the
        // DIdUtil device id, system version and model. It leaves the agent unchanged while the
        // stored flag is empty or "0", the same condition under which StartActivity still offers
        // its contract dialog.
        if (set == null) {
            return;
        }
        String user_agent = set.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        String isxy = SPUserUtils.getXYMsg(mContext);
        if (ValueUtils.isStrEmpty(isxy) || isxy.equals("0")) {
           return;
        }
        set.setUserAgentString(sb.append(user_agent).append(" ").append("opcandroid").append("__")
                .append("OPCAPP").append("__")
                .append("1.1.4").append("__")
                .append(DIdUtil.getInstance().getDId(mContext)).append("__")
                .append(DeviceUtils.getSystemVersion()).append("__")
                .append(DeviceUtils.getSystemModel()).toString());
        LogUtil.e("user_agent","user_agent:" + set.getUserAgentString());
    }

    @Override
    public void initView() {
        packagewebview = (MyDWebView) findViewById(R.id.package_webview);
        iv_tob_img = (ImageView) findViewById(R.id.iv_tob_img);
    }



    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        // Hides the view and defers destroy by the system zoom-controls timeout, posting it to the
        // UI thread because a WebView must be destroyed on the thread that created it; the timer
        // cancels itself after its one run.
        if (packagewebview != null) {
            packagewebview.getSettings().setBuiltInZoomControls(true);
            packagewebview.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Log.i("time==", timeout + "");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            packagewebview.destroy();
                        }
                    });
                }
            }, timeout);

        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the web view pauses what processing it can while the activity is hidden;
        // onResume restarts it.
        if (null != packagewebview) {
            packagewebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != packagewebview) {
            packagewebview.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history one page at a time and leaves the activity only once no
        // earlier page remains.
        if (packagewebview.canGoBack()) {
            packagewebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives the URL with the scheme stripped. A first "_" token equal to ulePopView finishes
     * the activity. Every path, including a thrown exception, returns true, so native-scheme links
     * are never loaded by the web view.
     */
    protected boolean jumpNativeWgt(String content){
        try {
            String[] contents = content.split("_");
            content.split("&");
            if(contents[0].equals(popView_finish)){
                this.finish();
                return true;
            }else if(content.contains("action&&")){

            }
        }catch (Exception e){}
        return true;
    }

    /**
     * An intent url extra takes priority and is loaded only if it starts with http or file. The
     * method still returns with isFormHome false and the cover hidden even when nothing was
     * loaded.
     */
    private void setWebViewUrl() {
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            if (ValueUtils.isStrNotEmpty(url)) {
                if (url.startsWith("http") || url.startsWith("file")){
                    packagewebview.loadUrl(url);
                }
                iv_tob_img.setVisibility(View.GONE);
                isFormHome = false;
                return;
            }

        }
        // Without an extra, the stored app URL is used when saved user info exists; otherwise
        // AppConfig.isPrd picks a board page, with 0 and 1 each naming one and any other value the
        // third.
        UserMsgBean userMsgBean = SPUserUtils.getUserMsg(this);
        if(userMsgBean != null && userMsgBean.getReturnData() != null && userMsgBean.getReturnData().getUserInfo() != null &&
                ValueUtils.isStrNotEmpty(userMsgBean.getReturnData().getAppUrl())){
            packagewebview.loadUrl(userMsgBean.getReturnData().getAppUrl());
        }else{
            if(AppConfig.isPrd == 0){
                packagewebview.loadUrl("https://www.mall.example/mobileBoard/#/retail/summary?level=1");
            }else if(AppConfig.isPrd == 1){
                packagewebview.loadUrl("https://www.beta.mall.example/mobileBoard/#/retail/summary?level=1");
            }else{
                packagewebview.loadUrl("https://www.testing.mall.example/mobileBoard/#/retail/summary?level=1");
            }

        }
        // The cover image stays visible until onPageFinished hides it.
        iv_tob_img.setVisibility(View.VISIBLE);
        isFormHome = true;
    }

}
