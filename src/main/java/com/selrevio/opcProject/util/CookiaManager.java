/*
 * Copies the logged-in user's cookie list, read through SPUserUtils, into the WebView cookie
 * store. writeCookie calls clearCookie first, so right after a complete run the store holds only
 * the listed cookies. A failure partway leaves the store cleared or partly filled. Exceptions in
 * either method are caught and never reach the caller.
 */
package com.selrevio.opcProject.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selrevio.opcProject.bean.CookieItemBean;

import java.util.List;

public class CookiaManager {

    public static void writeCookie(Context mContext) {
        clearCookie(mContext);
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The chained lookup throws if any step returns null. The catch below then ends the
            // method with the store already cleared.
            List<CookieItemBean> itemBeans = SPUserUtils.getUserMsg(mContext).getReturnData().getCookieList();
//先解析cookie列表，遍历并写入
            if (itemBeans != null) {
                for (int i = 0; i < itemBeans.size(); i++) {
                    CookieItemBean itemBean = itemBeans.get(i);
                    LogUtil.e("cookies---：", itemBean.getDomain() + "；" + itemBean.getKey() + ";domain=" + itemBean.getDomain());
                    // Each entry is set for its domain as one cookie string: key k, value v and
                    // domain d give k=v;domain=d.
                    cookieManager.setCookie(itemBean.getDomain(), itemBean.getKey() + "=" + itemBean.getValue() + ";domain=" + itemBean.getDomain());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OnWriteCookio onMWriteCookio;

    public static void clearCookie(Context mContext) {
        if (null == mContext) {
            return;
        }
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (cookieManager != null) {
                cookieManager.removeAllCookie();
            }
            // Sync asks the legacy CookieSyncManager to push the removal to storage rather than
            // leave it only in memory.
            CookieSyncManager.getInstance().sync(); //同步cookie
        } catch (Exception e) {
        }
    }

    public static void setOnWriteCookio(OnWriteCookio onWriteCookio) {
        onMWriteCookio = onWriteCookio;
    }

    public interface OnWriteCookio {
        void onSuccess();

        void onFial();
    }
}
