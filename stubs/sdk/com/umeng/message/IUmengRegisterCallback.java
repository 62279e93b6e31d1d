package com.umeng.message;

/**
 * Stand-in for the UMeng push SDK (stubs/): the answer to PushAgent.register.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
