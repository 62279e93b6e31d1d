package com.umeng.message;

/**
 * Stand-in for the UMeng push SDK (stubs/): the answer to PushAgent.enable and disable.
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
