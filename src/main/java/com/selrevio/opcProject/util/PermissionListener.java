/*
 * Single callback that reports a permission request's outcome as one boolean.
 */
package com.selrevio.opcProject.util;

public interface PermissionListener {

    void onResult(boolean result);
}
