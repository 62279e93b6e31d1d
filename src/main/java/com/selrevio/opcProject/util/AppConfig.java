/*
 * Holds global settings as static fields. init copies debug into LogUtil and uses isPrd to pick a
 * matching pair of base addresses for host and host_vps, so set debug and isPrd before calling
 * init.
 */
package com.selrevio.opcProject.util;

import android.content.Context;

public final class AppConfig {
    public static boolean debug;
    public static int isPrd;//0 正式环境   1 beta环境  2 testing环境
    public static String prd = "https://opc.mall.example/";
    public static String beta = "https://opc.beta.mall.example/";
    public static String testing = "https://opc.testing.mall.example/";
    public static String host = "https://opc.mall.example/";
    public static String prd_vps = "https://vps-api.mall.example/";
    public static String beta_vps = "https://vps-api.beta.mall.example/";
    public static String testing_vps = "https://vps-api.testing.mall.example/";
    public static String host_vps = "https://vps-api.testing.mall.example/";
    public final static int TIMEOUT = 1000 * 15;// 超时

    public static void init(Context mContext) {
        LogUtil.isLogEnabled = debug;
        // An isPrd other than 0, 1 or 2 leaves host and host_vps with whatever they held before,
        // which before any init are their initial values.
        if(isPrd==0){
            host = prd;
            host_vps = prd_vps;
        }else if(isPrd==1){
            host = beta;
            host_vps = beta_vps;
        }else if(isPrd==2){
            host = testing;
            host_vps = testing_vps;
        }

    }

}
