/*
 * Carries a push message's custom content as three plain strings.
 */
package com.norvavel.ule.push.obj;

/**
 * 推送消息的自定义内容
 */
public class PushMsgDetail {
	public String msgid;
	public String msgtype;
	public String msgparam;
}
