/*
 * Manages one horizontal progress dialog held in a static field. show replaces any dialog already
 * open, setProgress updates it, and cancel dismisses it and clears the field. The field keeps the
 * dialog, and with it its context, until cancel runs.
 */
package com.selrevio.opcProject.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条弹框（下载进度）
 */
public class HProgressDialogUtils {
    private static ProgressDialog sHorizontalProgressDialog;

    public static void showHorizontalProgressDialog(Context context, String msg, boolean isShowSize) {
        cancel();
        sHorizontalProgressDialog = new ProgressDialog(context);
        sHorizontalProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sHorizontalProgressDialog.setCancelable(false);
        sHorizontalProgressDialog.setMessage(msg);
        // The maximum is 100, so setProgress expects a percentage from 0 to 100.
        sHorizontalProgressDialog.setMax(100);
        if (!isShowSize) {
            // A null format hides the "42/100" count and leaves only the percent.
            sHorizontalProgressDialog.setProgressNumberFormat(null);
        }
        sHorizontalProgressDialog.show();
    }

    public static void setProgress(int progress) {
        // Nothing happens when no dialog is open, so progress that arrives after cancel is
        // ignored.
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sHorizontalProgressDialog != null) {
            sHorizontalProgressDialog.dismiss();
            sHorizontalProgressDialog = null;
        }
    }
}
