/*
 * Holds the return code and message shared by API replies.
 */
package com.selrevio.opcProject.bean;

/**
 * 接口返回的公共部分
 */
public class RspBean {
    public String returnCode;
    public String returnMessage;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }
}
