/*
 * Holds the push API's reply as a return code and a message.
 */
package com.norvavel.ule.push.obj;

/**
 * 推送接口的返回结果
 */
public class ResultModel {
	public String returnCode;
	public String returnMessage;
}
