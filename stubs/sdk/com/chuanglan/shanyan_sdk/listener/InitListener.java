package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the one-tap login SDK (stubs/: a sign-in service, not rebuilt).
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
