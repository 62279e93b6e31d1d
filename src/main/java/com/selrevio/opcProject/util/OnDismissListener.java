/*
 * Callback with two events, one for a dismissal and one for a request to open settings.
 */
package com.selrevio.opcProject.util;

public interface OnDismissListener {
    void onDismiss();
    void onSetting();
}
