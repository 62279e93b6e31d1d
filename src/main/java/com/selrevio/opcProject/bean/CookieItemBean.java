/*
 * Holds one cookie from a login reply as domain, key and value; each getter returns its field
 * unchanged.
 */
package com.selrevio.opcProject.bean;

/**
 * 登录返回的一条cookie
 */
public class CookieItemBean {
    public String domain;
    public String key;
    public String value;

    public String getDomain() {
        return domain;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
