package com.norvavel.ule.push.tools;

import android.util.Log;

/**
 * 推送模块日志，按级别开关
 */
public class UleLog {
	private static boolean debug, error;

	/**
	 * 各级别开关：verbose, debug, info, warn, error, assert（本模块只写 debug 与 error）
	 */
	public static void setEnable(boolean v, boolean d, boolean i, boolean w, boolean e, boolean a) {
		debug = d;
		error = e;
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (error) {
			Log.e(tag, msg);
		}
	}
}
