package com.selrevio.opcProject.bean;

/**
 * 发送信息bean
 *
 */
public class SendRspBean extends RspBean {
    /**
     * 用户状态
     */
    public String userStatus;
}
