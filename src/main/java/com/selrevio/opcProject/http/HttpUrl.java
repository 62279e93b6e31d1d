/*
 * Relative endpoint paths held as implicitly static final constants that callers join to a host,
 * as TimeCheck does with AppConfig.host_vps. getContractInfo already carries a query string.
 */
package com.selrevio.opcProject.http;

public interface HttpUrl {

    String appAccountLogin="ruralOpcAdmin/app/appAccountLogin.do";
    String appOneLogin="ruralOpcAdmin/app/appOneLogin.do";
    String mobilePhoneLogin="ruralOpcAdmin/app/appPhoneLogin.do";
    String sendDaiMobile="ruralOpcAdmin/user/sendDaiMobile.do";
    String getUserInfo="ruralOpcAdmin/app/getUserInfo.do";

    String getContractInfo="yzgbasemgr/electronic/getContractInfo?type=3";
    String addContractSign="yzgbasemgr/contract/addContractSign";

    //服务器时间
    String SERVICE_TIME="app/sysTime";
}
