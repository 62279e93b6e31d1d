package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Stand-in for XUpdate (stubs/: not served here).
 */
public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
