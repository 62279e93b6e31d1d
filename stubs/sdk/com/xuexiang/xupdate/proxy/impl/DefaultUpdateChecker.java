package com.xuexiang.xupdate.proxy.impl;

/**
 * Stand-in for XUpdate's DefaultUpdateChecker (stubs/: not served here): the hooks around a check.
 */
public class DefaultUpdateChecker {

    public void onBeforeCheck() {
    }

    public void onAfterCheck() {
    }
}
