/*
 * Request base that attaches signed headers built once in the constructor from a caller-supplied
 * timestamp. The headers are an app id, the timestamp, and an MD5 sign over app id, environment
 * key and timestamp, plus an Accept header. A device description header (uleAppUA) is added only
 * when stored XY data is present and not "0".
 */
package com.selrevio.opcProject.http;

import android.content.Context;

import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.DIdUtil;
import com.selrevio.opcProject.util.DeviceUtils;
import com.selrevio.opcProject.util.SPUserUtils;
import com.selrevio.opcProject.util.ValueUtils;

import java.util.HashMap;

/**
 * 拍享http请求的基类
 */
public class OkHttpPX extends OkHttpBase {

    public String TAG = OkHttpPX.class.toString();

    public OkHttpPX(String url, long times,Context context) {
        super(url);
        // The headers are computed once here, so every send from this object reuses the same
        // timestamp and sign.
        setHeaderMap(getPXHeaders(times,context));
    }

    /**
     * 拍享的header可以写在这里
     *
     * @return
     */
    public HashMap<String, String> getPXHeaders(long times,Context context) {

        try {
            final String appId = "YOUR_APP_ID";
            final String key_dev = "YOUR_DEV_KEY";
            final String key_prd = "YOUR_PRD_KEY";
            // AppConfig.isPrd equal to 0 selects the development key; any other value selects the
            // production key.
            String key = AppConfig.isPrd == 0 ? key_dev : key_prd;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("appId", appId);
            headers.put("timestamp", times + "");
            // The sign is the MD5 hex of appId, key and times joined with no separator, so it
            // matches only the same times value sent in timestamp.
            headers.put("sign", md5Encode(appId + key + times));
            headers.put("Accept", "application/json;charset=utf-8;_p=mall");
            //存在XY信息且不为"0"时才传入uleAppUA
            try {
                String oaId = SPUserUtils.getXYMsg(context);
                if (ValueUtils.isStrNotEmpty(oaId) && !oaId.equals("0")) {
                    headers.put("uleAppUA", "opcandroid__OPCAPP__1.1.4"
                            + "__" + DIdUtil.getInstance().getDId(context)
                            + "__" + DeviceUtils.getSystemVersion()
                            + "__" + DeviceUtils.getSystemModel());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return headers;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if building the map throws. setHeaderMap(null) then leads getHeaders to
        // send no headers at all.
        return null;
    }


}
