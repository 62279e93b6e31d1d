/*
 * DWebView that adds a uleAppUA request header to each loadUrl(String) call. The header is built
 * once at construction from the device id, OS version and model.
 */
package com.selrevio.opcProject.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrevio.opcProject.util.DIdUtil;
import com.selrevio.opcProject.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class MyDWebView extends DWebView {
    /**
     * Filled once by initHeadMap, so later changes to those device values are not picked up.
     */
    Map<String, String> headMap = new HashMap<>();

    public MyDWebView(Context context) {
        super(context);
        initHeadMap(context);
    }

    public MyDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadMap(context);
    }

    private void initHeadMap(Context context) {
        String dId = DIdUtil.getInstance().getDId(context);
        String systemVersion = DeviceUtils.getSystemVersion();
        String systemModel = DeviceUtils.getSystemModel();
        headMap.put("uleAppUA", "opcandroid__OPCAPP__1.1.4__"+ dId +"__"+ systemVersion +"__"+ systemModel);
    }

    @Override
    public void loadUrl(String url) {
        // Only this one-argument overload adds the header; calls that pass their own header map go
        // straight to the superclass.
        super.loadUrl(url,headMap);
    }
}
